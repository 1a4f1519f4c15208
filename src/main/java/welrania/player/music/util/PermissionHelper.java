/*
 * Asks the user for storage access, either as a whole document tree through the system picker or
 * as the read and write external-storage runtime permissions. Results reach the activity's result
 * callbacks under request code 144 for the tree and 123 for the permissions. The rationale dialog
 * and the direct request use the same permission code.
 */
package welrania.player.music.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import welrania.player.music.R;

public final class PermissionHelper {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void requestTreeAccess(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // The persistable flag lets the receiver keep the granted tree URI across restarts by
        // calling takePersistableUriPermission.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        activity.startActivityForResult(intent, 144);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkStoragePermission(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readExternal = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeExternal = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (readExternal == PackageManager.PERMISSION_GRANTED && writeExternal == PackageManager.PERMISSION_GRANTED) return true;

            // When the system says an explanation should be shown, the dialog is shown first;
            // otherwise the request is made directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(context);
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * The positive button issues the same request as checkStoragePermission, with code 123, so
     * both paths report under one code; cancelling the dialog requests nothing.
     */
    public static void showPermissionRationale(final Context context) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle(R.string.permission_request);
        alertBuilder.setMessage(R.string.request_permissions);
        alertBuilder.setPositiveButton(android.R.string.yes,
                (dialog, which) -> ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123));

        AlertDialog alert = alertBuilder.create();
        alert.show();
    }
}
