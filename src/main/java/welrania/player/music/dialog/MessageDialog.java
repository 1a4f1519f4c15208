/*
 * Shows a message with an Open button that views a link, and a Cancel button whose effect depends
 * on a passive flag. The Builder gathers the link and message, and show(passive) packs them with
 * the flag into arguments, which onCreateDialog reads back. When passive is "1" the dialog is
 * cancelable and Cancel just dismisses it. Any other value makes it non-cancelable, and Cancel
 * finishes the host activity.
 */
package welrania.player.music.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import welrania.player.music.R;

public class MessageDialog extends BaseDialogFragment {

    /**
     * The flag is compared as a string. If the arguments or the flag are missing, the resulting
     * exception is printed and the dialog is dismissed instead.
     */
    private void onDismissClicked(DialogInterface dialog,
                                  int i) {
        try {
            if (getArguments ().getString ("MsgDialogFragment.PASSIVE")
                               .equals ("1")) {
                dismiss ();
            } else getActivity ().finish ();
        } catch (Exception e) {
            e.printStackTrace ();
            dismiss ();
        }
    }

    private void openLink(String link,
                          DialogInterface dialog,
                          int i) {

        // Hands the link to whichever activity handles ACTION_VIEW for this Uri.
        Uri uri = Uri.parse (link);

        startActivity (new Intent (Intent.ACTION_VIEW,
                                   uri));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog (savedInstanceState);
        setRetainInstance (true);
        View inflate = LayoutInflater.from (getContext ()).inflate (R.layout.dialog_message,
                                                                    null);
        TextView messageView = inflate.findViewById (R.id.message_view_dialog);

        // Read once here, so the Open click handler captures the link from the arguments.
        String link = getArguments ().getString ("MsgDialogFragment.LINK");
        messageView.setText (getArguments ().getString ("MsgDialogFragment.MESSAGE"));
        return new AlertDialog.Builder (getContext ())
                .setTitle (getString (R.string.founded))
                .setView (inflate)
                .setPositiveButton (R.string.open,
                                    (dialog,
                                     which) -> openLink (link,
                                                         dialog,
                                                         which))
                .setNegativeButton (R.string.cancel,
                                    this::onDismissClicked)
                .show ();
    }

    public static class Builder {
        private FragmentManager fragmentManager;
        private String link;
        private String message;
        private String resultFragment;

        public Builder(AppCompatActivity activity) {
            this.fragmentManager = activity.getSupportFragmentManager ();
            resultFragment = null;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * passive must be non-null, since equals is called on it, and it also becomes the fragment
         * tag; this Builder always stores RESULT_FRAGMENT as null.
         */
        public void show(String passive) {
            Bundle args = new Bundle ();
            args.putString ("MsgDialogFragment.LINK",
                            link);
            args.putString ("MsgDialogFragment.MESSAGE",
                            message);
            args.putString ("MsgDialogFragment.RESULT_FRAGMENT",
                            resultFragment);
            args.putString ("MsgDialogFragment.PASSIVE",
                            passive);
            MessageDialog fragment = new MessageDialog();
            // Only "1" leaves the dialog cancelable by back press or an outside touch; any other
            // value leaves its buttons as the only way out.
            if (!passive.equals ("1")) {
                fragment.setCancelable (false);
            } else fragment.setCancelable (true);
            fragment.setArguments (args);
            fragment.show (fragmentManager,
                           passive);
        }
    }
}
