/*
 * Shows a dialog with an inflated custom view and two buttons: the positive one calls
 * PermissionHelper.requestTreeAccess on API 21 and above, and the negative one dismisses it.
 * onCreate injects the fragment through the app component before the dialog is built. Launcher
 * creates a fresh fragment on each show call and adds it under the caller's tag.
 */
package welrania.player.music.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import welrania.player.music.App;
import welrania.player.music.util.PermissionHelper;

/**
 * Options dialog
 */
public class OptionsDialog extends BaseDialogFragment {

    //Callback on negative button click
    private void onNegativeClick(DialogInterface dialogInterface, int i) {
        dismiss();
    }

    //Callback on positive button click
    private void onPositiveClick(DialogInterface dialogInterface, int i) {
        // Below API 21 the positive button does nothing beyond closing the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PermissionHelper.requestTreeAccess(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retained across configuration changes like the delete dialog, so a rotation does not
        // rebuild the fragment from scratch.
        setRetainInstance(true);
        Context context = getContext();
        // Inflated with no parent because AlertDialog attaches the view itself.
        View view = LayoutInflater.from(context).inflate(2131492920,null);
        return new AlertDialog.Builder(context)
                .setTitle(getString(2131689616))
                .setView(view)
                .setPositiveButton(2131689615, this::onPositiveClick)
                .setNegativeButton(2131689517, this::onNegativeClick)
                .show();
    }

    public static class Launcher {
        private FragmentManager fragmentManager;

        public Launcher(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public void show(String tag) {
            // A new fragment per call means two show calls put up two dialogs.
            OptionsDialog dialog = new OptionsDialog();
            dialog.show(fragmentManager, tag);
        }


    }
}
