/*
 * Asks the user to rate the app on a five-smile scale that starts on the top smile. A choice above
 * 3 sends the user to the store page; lower choices reveal a comment box. Submitting a comment of
 * at least three characters sends it through MessageService on an io thread, and both paths mark
 * the app as rated in PreferenceStore. The positive button's listener is attached after show, so a
 * click can keep the dialog open while it asks for a comment.
 */
package welrania.player.music.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hsalf.smilerating.SmileRating;

import welrania.player.music.App;
import welrania.player.music.R;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.fetch.MessageService;

public class RatingDialog extends BaseDialogFragment {
    /**
     * Package-private so RatingDialogInjector can set them; both must be set before a rating
     * choice or submit uses them.
     */
    PreferenceStore settings;
    MessageService feedbackSender;

    SmileRating ratingBar;
    private EditText    commentInput;
    private TextView    messageView;
    private TextView    titleView;

    /**
     * setRated(true) is also called in openStore, so both outcomes set it. The comment is read
     * in sendFeedback, when the callback runs, not at this point.
     */
    private void submitFeedback() {
        settings.setRated (true);
        // PublishSubject does not replay, so the subscription is made before onNext; observeOn
        // moves sendFeedback onto the io scheduler, off the main thread.
        io.reactivex.subjects.PublishSubject <Boolean> subject = io.reactivex.subjects.PublishSubject.create ();
        io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable ();
        disposables.add (subject.observeOn (io.reactivex.schedulers.Schedulers.io ())
                         .subscribe (bool ->sendFeedback(disposables, bool),
                             Throwable::printStackTrace));
        subject.onNext (true);
    }

    /**
     * Smiles are numbered 0 to 4, so only level 4 (good) is above 3 and opens the store; levels 0
     * to 3 turn the dialog into a feedback form.
     */
    private void onRatingSelected(int level,
                                  boolean reselected) {
        if (level > 3) {
            openStore (getContext ());
        } else {
            commentInput.setVisibility (View.VISIBLE);
            messageView.setText (getString (R.string.your_level_is_bad));
            titleView.setText (getString (R.string.send_feedback));
        }
    }

    /**
     * Tries the market: scheme first; when no installed app handles it, ActivityNotFoundException
     * triggers the web store URL for the same package name.
     */
    private void openStore(Context context) {
        settings.setRated (true);
        String packageName = context.getPackageName ();
        try {
            startActivity (new Intent (Intent.ACTION_VIEW,
                                       Uri.parse ("market://details?id=" +
                                                  packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity (new Intent (Intent.ACTION_VIEW,
                                       Uri.parse ("https://play.google.com/store/apps/details?id=" +
                                                  packageName)));
        }
    }

    /**
     * Replacing the button's own click listener bypasses AlertDialog's auto-dismiss, so
     * onSubmitClick decides when to close. The button exists only after show, which is why this
     * runs from the show listener.
     */
    private void setupPositiveButton(DialogInterface dialogInterface) {
        Button button = ((AlertDialog) dialogInterface).getButton (AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener (this::onSubmitClick);
    }

    /**
     * Any exception thrown by dismiss is printed and swallowed.
     */
    private static void dismissDialog(DialogInterface dialogInterface,
                                      int i) {
        try {
            dialogInterface.dismiss ();
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    /**
     * Three outcomes. A selected smile above 3 opens the store and closes. With the comment box
     * showing, text longer than 2 characters (for example "ok!", length 3) sends feedback and
     * closes, while shorter text only shows a hint. Otherwise the box is revealed, as on
     * onRatingSelected's low-rating path.
     */
    private void onSubmitClick(View view) {
        if (ratingBar.getSelectedSmile () > 3) {
            openStore (getContext ());
            dismiss ();
        } else if (commentInput.getVisibility () == View.VISIBLE) {
            if (commentInput.getText ()
                            .length () > 2) {
                submitFeedback ();
                dismiss ();
            } else {
                messageView.setText (getString (R.string.must_be_more_then_5_symbols));
            }
        } else {
            commentInput.setVisibility (View.VISIBLE);
            messageView.setText (getString (R.string.your_level_is_bad));
            titleView.setText (getString (R.string.send_feedback));
        }
    }


    /**
     * Reads the comment text when the io-thread callback runs, then clears the disposables so the
     * one-shot subscription ends.
     */
    private void sendFeedback(io.reactivex.disposables.CompositeDisposable disposables, Boolean aBoolean) {
        feedbackSender.sendMessage (commentInput.getText ()
                                              .toString ());
        disposables.clear ();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        App.getAppComponent ().inject (this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setRetainInstance (true);
        View inflate = LayoutInflater.from (getContext ()).inflate (R.layout.dialog_rate,
                                                                    null);
        messageView = inflate.findViewById (R.id.text_title);
        titleView = inflate.findViewById (R.id.rating_title);
        commentInput = inflate.findViewById (R.id.leave_comment_edit_text);
        ratingBar = inflate.findViewById (R.id.smile_rating);
        // Starts on the top smile, so submitting without touching the bar takes the store path.
        ratingBar.setSelectedSmile (4);
        ratingBar.setOnRatingSelectedListener (this::onRatingSelected);
        ratingBar.setNameForSmile (4, getString (R.string.good));
        ratingBar.setNameForSmile (3, getString (R.string.okay));
        ratingBar.setNameForSmile (2, getString (R.string.don_t_like));
        ratingBar.setNameForSmile (1, getString (R.string.bad));
        ratingBar.setNameForSmile (0, getString (R.string.terrible));
        // The null positive listener is replaced in setupPositiveButton once the dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder (getContext ())
                .setView (inflate)
                .setPositiveButton (R.string.submit,
                                    null)
                .setNegativeButton (R.string.not_now, (dialogInterface, i) -> dismissDialog(dialogInterface, i))
                .create ();
        dialog.setOnShowListener (dialog1 -> setupPositiveButton (dialog1));
        return dialog;

    }
}
