/*
 * Tests install it under the authority "media" and seed rows; the app then reaches them through
 * its ContentResolver, and tests read changes back with query. Every Uri argument is ignored: all
 * calls go to the one audio table, with selection, arguments and sort passed straight to SQLite.
 */
package welrania.player.music;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The host's MediaStore audio table for the app under Robolectric, which has no media provider:
 * one SQLite table that answers the app's own queries, updates and deletes as written.
 */
public class HostMediaStore extends ContentProvider {

    /**
     * In-memory database made by SQLiteDatabase.create(null) in onCreate; each provider set up by
     * install starts with an empty table.
     */
    private SQLiteDatabase db;

    /** Registers the provider and adds one music row per title/artist pair; returns it. */
    public static HostMediaStore install(String... titlesAndArtists) {
        HostMediaStore store = Robolectric.setupContentProvider(HostMediaStore.class, "media");
        // Arguments come in pairs; with an odd count, for example install("A", "a", "B"), i = 2
        // reads index 3 and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titlesAndArtists.length; i += 2) {
            store.add(titlesAndArtists[i], titlesAndArtists[i + 1]);
        }
        return store;
    }

    public long add(String title, String artist) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("artist", artist);
        // The path follows the title, so "Morning Walk" gives /sdcard/Music/Morning Walk.mp3; no
        // file is created there.
        values.put("_data", "/sdcard/Music/" + title + ".mp3");
        values.put("duration", 200000);
        // date_added is in seconds, so songs seeded within the same second share one value.
        values.put("date_added", System.currentTimeMillis() / 1000);
        values.put("is_music", 1);
        // Returns the new _id; AUTOINCREMENT on a fresh table numbers the seeded rows 1, 2, 3 in
        // argument order.
        return db.insert("audio", null, values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT,"
                + " _data TEXT, duration INTEGER, date_added INTEGER, is_music INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return db.query("audio", projection, selection, args, null, null, sort);
    }

    @Override
    public String getType(Uri uri) {
        // Every row reports this one type whatever the Uri.
        return "audio/mpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the caller's Uri, the shape a content provider returns.
        return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("audio", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("audio", values, selection, args);
    }
}
