/*
 * Helpers for theme colours, duration display, guessing a song's author and deciding whether album
 * art may be loaded. Author guessing stores its result on the Song only in the " - " case.
 * Album-art permission depends on a numeric mode plus the Wi-Fi state.
 */
package welrania.player.music.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import welrania.player.music.model.Song;
import welrania.player.music.model.TypeSong;

public class MusicUtils {

    public static int getThemeColor(Context c, int id, int fallback) {
        // Stays 0 if the package lookup fails; the caller's fallback is returned only when the
        // attribute is missing from the theme.
        int color = 0;

        String pkgName = c.getPackageName();
        try {
            Context pkgContext = c.createPackageContext(pkgName, 0);
            // Applies the theme declared in the manifest for this application, so the attribute
            // resolves against the app theme rather than the caller's context theme.
            pkgContext.setTheme(c.getPackageManager()
                    .getApplicationInfo(pkgName, 0).theme);
            Resources.Theme t = pkgContext.getTheme();

            int[] attrs = new int[] { id };
            TypedArray typedArray = t.obtainStyledAttributes(attrs);
            color = typedArray.getColor(0, fallback);
            typedArray.recycle();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return color;
    }

    public static String formatDuration(long duration) {
        long seconds = duration / 1000;
        // Seconds are not zero-padded: 65000 ms gives "1:5".
        return seconds / 60 + ":" + seconds % 60;
    }

    /**
     * Finds any word that contains a non-word character, a digit or a dot; such words are skipped
     * when guessing the author.
     */
    private static final Pattern nonWordPattern = Pattern.compile("\\W+|\\d+|\\.");
    /**
     * Static synchronized, so callers share the class lock. An existing author wins; otherwise the
     * text before the first " - " is stored and returned. Failing both, it joins up to four words
     * that are longer than one character and free of pattern matches, without storing them. For
     * example, "Adele Hello 2015 live" gives "Adele Hello live", since 2015 contains digits.
     */
    public static synchronized String getSongAuthor(Song song) {
        if (song.getAuthor() != null && !song.getAuthor().isEmpty()) {
            return song.getAuthor();
        }
        if (song.getName().contains(" - ")) {
            String author = song.getName().split(" - ")[0];
            song.setAuthor(author);
            return author;
        }
        String[] words = song.getName().split("\\s");
        int count = 0;
        StringBuilder author = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            Matcher matcher = nonWordPattern.matcher(words[i]);
            // we skip some rubbish items
            if (words[i].length() > 1 && !matcher.find()) {
                author.append(words[i]).append(" ");
                count++;
                if (count > 3) {
                    break;
                }
            }
        }
        return author.toString().trim();
    }

    // Checks the Wi-Fi connection only
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports false when the connectivity service is unavailable.
        if (cm == null) return false;
        // Returns null on devices without Wi-Fi, which counts as not connected.
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static boolean canLoadAlbumArt(Context context, int albumArtMode, Song song) {
        // Mode 0 and any unknown mode allow loading, 1 requires Wi-Fi, 2 allows only songs of type
        // DOWNLOADS, and 3 never allows it.
        switch (albumArtMode) {
            case 0:
                return true;
            case 1:
                return isNetworkConnected(context);
            case 2: // if downloads

                return song.getType() == TypeSong.DOWNLOADS;
            case 3:
                return false;
            default:
                return true;
        }
    }
}
