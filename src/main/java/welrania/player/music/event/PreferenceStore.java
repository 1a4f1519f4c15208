/*
 * Reads and writes app settings in the default SharedPreferences, where each key is a string
 * resource resolved through the context on every call. Each public getter and setter pair shares
 * one key and goes through a typed helper. Writes use apply(), so the new value can be read at
 * once while the disk write happens later. The int, long and string readers catch any exception,
 * print it and return 0, 0 or an empty string instead of the default; the boolean reader lets
 * exceptions through.
 */
package welrania.player.music.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.StringRes;

import welrania.player.music.R;
import welrania.player.music.serialize.RepeatMode;

public class PreferenceStore {

    /**
     * Public, so other code can read or listen to the same store directly.
     */
    public SharedPreferences sharedPreferences;
    private Context context;
    public PreferenceStore(Context context) {
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * SharedPreferences.getInt throws ClassCastException when the key holds another type; in that
     * case this helper returns 0, not defValue.
     */
    private int getIntPref(@StringRes int preferenceKey, int defValue) {
        int value = 0;
        try {
            value = sharedPreferences.getInt(context.getString(preferenceKey), defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * On any exception the result is 0, not defValue.
     */
    private long getLongPref(@StringRes int preferenceKey, long defValue) {
        long value = 0;
        try {
            value = sharedPreferences.getLong(context.getString(preferenceKey), defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * On any exception the result is an empty string, not defValue.
     */
    private String getStringPref(@StringRes int preferenceKey, String defValue) {
        String value = "";
        try {
            value = sharedPreferences.getString(context.getString(preferenceKey), defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * No try block here, so a key holding a non-boolean value throws ClassCastException to the
     * caller.
     */
    private boolean getBooleanPref(@StringRes int preferenceKey, boolean defValue) {
        return sharedPreferences.getBoolean(context.getString(preferenceKey), defValue);
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk later, so a failed disk write
     * is not reported here.
     */
    private void putIntPref(@StringRes int preferenceKey, int value) {
        try {
            sharedPreferences.edit().putInt(context.getString(preferenceKey), value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void putLongPref(@StringRes int preferenceKey, long value) {
        try {
            sharedPreferences.edit().putLong(context.getString(preferenceKey), value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void putStringPref(@StringRes int preferenceKey, String value) {
        try {
            sharedPreferences.edit().putString(context.getString(preferenceKey), value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void putBooleanPref(@StringRes int preferenceKey, boolean value) {
        try {
            sharedPreferences.edit().putBoolean(context.getString(preferenceKey), value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShuffleMode(int shuffleMode) {
        putIntPref(2131689726, shuffleMode);
    }

    public void setPlaybackPosition(long playbackPosition) {
        putLongPref(2131689702, playbackPosition);
    }

    public void setSearchQuery(String query) {
        putStringPref(2131689710, query);
    }

    public void setRated(boolean rated) {
        putBooleanPref(2131689717, rated);
    }

    /**
     * Rated defaults to off, while gapless and online default to on.
     */
    public boolean isRated() {
        return getBooleanPref(2131689717, false);
    }

    public void setRepeatMode(int mode) {
        putIntPref(2131689723, mode);
    }

    public void setFilter(String filter) {
        putStringPref(2131689718, filter);
    }

    public void setGapless(boolean gapless) {
        putBooleanPref(2131689725, gapless);
    }

    public boolean isGapless() {
        return getBooleanPref(2131689725, true);
    }

    public Integer getStartPage() {
        // Stored as a string and parsed on every call; an unset key gives 0 and a non-numeric
        // value throws NumberFormatException.
        return Integer.parseInt(getStringPref(R.string.k, "0"));
    }

    public void setSortOrder(int order) {
        putIntPref(2131689722, order);
    }

    public void setSongsPageToken(String pageToken) {
        putStringPref(2131689639, pageToken);
    }

    public void setOnlineEnabled(boolean onlineEnabled) {
        putBooleanPref(2131689727, onlineEnabled);
    }

    public Integer getAlbumArtMode() {
        // Same string-to-int parsing as getStartPage, with 0 when unset.
        return Integer.parseInt(getStringPref(R.string.d, "0"));
    }

    public void setPlaylistsPageToken(String pageToken) {
        putStringPref(2131689641, pageToken);
    }

    public String getSearchQuery() {
        // When unset, a preset query string is returned rather than an empty one.
        return getStringPref(2131689710, "method=audio.search&offset=0&q=");
    }

    public void setPlaylistSongsPageToken(String pageToken) {
        putStringPref(2131689642, pageToken);
    }

    public String getFilter() {
        return getStringPref(2131689718, "");
    }

    public void setSearchText(String searchText) {
        putStringPref(2131689643, searchText);
    }

    public int getShuffleMode() {
        return getIntPref(2131689726, 0);
    }

    public void setMusicDirectory(String musicDirectory) {
        putStringPref(R.string.q, musicDirectory);
    }

    public int getRepeatMode() {
        // Unset, the repeat mode is the int value of RepeatMode.REPEAT_ALL.
        return getIntPref(2131689723, RepeatMode.REPEAT_ALL.getValue());
    }

    public boolean isOnlineEnabled() {
        return getBooleanPref(2131689727, true);
    }

    public long getPlaybackPosition() {
        return getLongPref(2131689702, 0);
    }

    public String getSongsPageToken() {
        // The three page tokens each default to an empty string when unset.
        return getStringPref(2131689639, "");
    }

    public String getPlaylistsPageToken() {
        return getStringPref(2131689641, "");
    }

    public String getPlaylistSongsPageToken() {
        return getStringPref(2131689642, "");
    }

    public String getSearchText() {
        return getStringPref(2131689643, "");
    }

    public Boolean isResumeOnPlug() {
        // The boolean is boxed into a Boolean, which defaults to true when unset.
        return getBooleanPref(R.string.m, true);
    }

    public int getSortOrder() {
        return getIntPref(2131689722, 0);
    }

    public Boolean isOpenPlayerOnPlay() {
        return getBooleanPref(R.string.p, true);
    }

    public int getThemeIndex() {
        // Both this and the accent index are stored as strings. Unset, they give 0 and 8;
        // ThemeHelper uses them as indexes 0 to 9.
        return Integer.valueOf(getStringPref(R.string.j, String.valueOf(0)));
    }

    public int getAccentIndex() {
        return Integer.valueOf(getStringPref(R.string.i, String.valueOf(8)));
    }

    public String getMusicDirectory() {
        // The default is the absolute path of external storage, computed on each call.
        return getStringPref(R.string.q, Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * Unset, the first launch is deferred: it is not counted and the first check waits.
     */
    public boolean isCheckDeferred() {
        // Written back by setCheckDeferred under the same key.
        return getBooleanPref(R.string.pref_check_deferred_key, true);
    }

    public void setCheckDeferred(boolean checkDeferred) {
        putBooleanPref(R.string.pref_check_deferred_key, checkDeferred);
    }

    public int getLaunchCount() {
        // Launch count and last check time both start at 0 when unset.
        return getIntPref(R.string.pref_launch_count_key, 0);
    }

    public void setLaunchCount(int launchCount) {
        putIntPref(R.string.pref_launch_count_key, launchCount);
    }

    public long getLastCheckTime() {
        return getLongPref(R.string.pref_last_check_time_key, 0);
    }

    public void setLastCheckTime(long lastCheckTime) {
        putLongPref(R.string.pref_last_check_time_key, lastCheckTime);
    }
}
