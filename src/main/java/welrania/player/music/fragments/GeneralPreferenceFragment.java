/*
 * Shows the general settings screen and keeps each preference's summary in step with its stored
 * value. Both onCreatePreferences and the shared-preference listener go through
 * onSharedPreferenceChanged. The initializing flag lets the first pass fill in summaries without
 * restarting the screen; a later theme or album-art change reopens SettingsActivity. Choosing the
 * music directory launches the system folder picker, and onActivityResult turns the returned tree
 * URI into a file path where it can, stores it and refreshes the summary. Export and import
 * entries show a toast and forward to the playlist view model.
 */
package welrania.player.music.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceActivity;
import android.support.v14.preference.SwitchPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.Toast;

import java.io.File;
import java.util.Map;

import javax.inject.Inject;

import welrania.player.music.App;
import welrania.player.music.R;
import welrania.player.music.SettingsActivity;
import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.util.Logger;

public class GeneralPreferenceFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Inject
    public PlaylistViewModel playlistStore;
    @Inject
    public PreferenceStore settings;
    /**
     * True only during the summary pass in onCreatePreferences. While it is set, the theme and
     * album-art lists update their summary but do not reopen settings.
     */
    private boolean initializing = true;

    /**
     * Injection runs in the constructor, so settings and playlistStore are set before
     * onCreatePreferences reads settings.
     */
    public GeneralPreferenceFragment() {
        App.getAppComponent().inject(this);
    }

    private void openSettings() {
        // The new activity opens without the header list, and finish() removes the current one, so
        // only the restarted screen stays.
        Intent newActivity = new Intent(getActivity(), SettingsActivity.class);
        newActivity.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        startActivity(newActivity);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // 144: request code of the directory picker started in onPreferenceTreeClick
        if (requestCode == 144 && resultCode == Activity.RESULT_OK
                && resultData != null && resultData.getData() != null){

            Uri rootUri = resultData.getData();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                // Persisting the read and write grants lets the app keep using the chosen tree
                // after the picker's temporary grant ends.
                getActivity().getContentResolver().takePersistableUriPermission(rootUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                String treePath = rootUri.toString();
                String absPath = treePath;
                // Example: a tree ending "primary%3AMusic" decodes to "primary:Music", leaving
                // "Music", which becomes "/Music" appended to the external storage root. Picking
                // the volume root leaves an empty remainder, so no separator is added and the root
                // itself is stored.
                if(treePath.contains("tree/primary")){
                    absPath = Uri.decode(treePath);
                    Logger.logDebug(this, absPath);
                    String externalStorage = "tree/primary:";
                    int index = absPath.lastIndexOf(externalStorage);
                    if(index != -1) {
                        absPath = absPath.substring(index + externalStorage.length());
                        if(absPath.length() > 0) {
                            absPath = File.separator + absPath;
                        }
                        absPath = Environment.getExternalStorageDirectory() + absPath;
                    }
                    Logger.logDebug(this, "primary:" + absPath);

                }else if(treePath.endsWith("tree/downloads")){
                    absPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    Logger.logDebug(this, "downloads:" + absPath);
                }
                settings.setMusicDirectory(absPath);
            }
            // Runs on every platform level: it reads back whatever directory is stored, which
            // below KitKat is the value stored before.
            onSharedPreferenceChanged(settings.sharedPreferences, getString(R.string.pref_music_directory_key));
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Online mode picks the layout that includes the album-art settings.
        if(settings.isOnlineEnabled()){
            addPreferencesFromResource(R.xml.prefs_general_album_art_v2);
        }else {
            addPreferencesFromResource(R.xml.prefs_general_no_album_art_v2);
        }

        // Calls the change handler once per stored key, so each preference that has a saved value
        // gets its summary. Keys with no preference on this screen are skipped, since
        // findPreference returns null. Preferences with no stored value are left as they are.
        SharedPreferences pref = getPreferenceScreen().getSharedPreferences();
        Map<String,?> keys = pref.getAll();

        for(Map.Entry<String,?> entry : keys.entrySet()){
            onSharedPreferenceChanged(settings.sharedPreferences, entry.getKey());
        }
        initializing = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registered in onResume and removed here, so change events only update summaries while
        // the screen is in the foreground. onActivityResult pushes its change itself instead.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {

        if(preference.getKey().equals(getString(R.string.pref_music_directory_key))){
            // Below Lollipop no picker is launched. Either way, returning true marks the click as
            // handled, and super is not called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent permissionIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(permissionIntent, 144);
            }
            return true;

        }else if(preference.getKey().equals(getString(R.string.pref_export_key))){
            Toast.makeText(getContext(), getString(R.string.performing_this_action), Toast.LENGTH_LONG).show();
            // Export and import then fall through to super and return its result.
            playlistStore.requestExport();
        }else if(preference.getKey().equals(getString(R.string.pref_import_key))){
            Toast.makeText(getContext(), getString(R.string.performing_this_action), Toast.LENGTH_LONG).show();
            playlistStore.requestImport();
        }

        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        Preference updatedPref = findPreference(key);
        String val;

        if (updatedPref != null) {
            // what kind of preference is it?
            if (updatedPref instanceof ListPreference) {
                ListPreference listPref = (ListPreference) updatedPref;
                val = sharedPreferences.getString(key, "");
                // A stored value missing from the entry values gives idx -1, which leaves the
                // summary unchanged and skips the restart.
                int idx = listPref.findIndexOfValue(val);

                if(idx >= 0) {

                    updatedPref.setSummary(listPref.getEntries()[idx]);

                    boolean preferenceKeyChanged = (updatedPref.getKey().equals(getString(R.string.pref_theme_key)) ||
                            updatedPref.getKey().equals(getString(R.string.pref_album_art_key)));

                    if (preferenceKeyChanged && !initializing) {
                        openSettings();
                    }
                }

            } else if (updatedPref instanceof SwitchPreference) {
                // The summary shows "true" or "false"; a missing key counts as false.
                updatedPref.setSummary(String.valueOf(sharedPreferences.getBoolean(key, false)));

            }else {

                // Shows the text from the last '/' onward, slash included. Example: a stored URI
                // ending "tree/primary%3AMusic" decodes to "tree/primary:Music" and shows
                // "/primary:Music", while "/x/Music" shows "/Music". An empty value shows an empty
                // summary.
                if(updatedPref.getKey().equals(getString(R.string.pref_music_directory_key))){

                    val = sharedPreferences.getString(key, "");
                    Logger.logDebug(this, val);

                    if(!val.isEmpty()){
                        String decoded = Uri.decode(val);
                        Logger.logDebug(this, decoded);
                        int idx = decoded.lastIndexOf('/');
                        if(idx != -1){
                            val = decoded.substring(idx);
                        }
                    }

                    updatedPref.setSummary(val);
                }else
                    updatedPref.setSummary(sharedPreferences.getString(key, ""));

            }
        }
    }
}
