/*
 * Base for the app's alert dialogs. It keeps the built AlertDialog and a TypeDialog mode,
 * CREATE_PLAYLIST until setType changes it, for subclasses to switch on.
 */
package welrania.player.music.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import welrania.player.music.serialize.TypeDialog;

/**
 * Generic dialog super class
 */
public abstract class BaseDialogFragment  extends DialogFragment {
    AlertDialog dialog;
    TypeDialog type = TypeDialog.CREATE_PLAYLIST;

    public void setType(TypeDialog type) {
        this.type = type;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {}

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            // commitAllowingStateLoss lets the dialog be added after the host has saved its state,
            // where commit would throw; any failure is only logged.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.d("BaseDialogFragment", "Exception", e);
        }
    }
}
