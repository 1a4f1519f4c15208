/*
 * Opens the app's SQLite database at schema version 67 and makes sure four tables exist.
 * playlist_song and last_queue carry the same song columns, with playlist_song adding playlist_id.
 * onCreate and onUpgrade run identical statements, so an upgrade only adds tables that are missing
 * and leaves existing tables and their rows untouched.
 */
package welrania.player.music.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Raising the version number runs onUpgrade on existing databases. Because every statement
        // is CREATE TABLE IF NOT EXISTS, a changed column list for a table that already exists is
        // not applied.
        super(context, "MusicMOD", null, 67);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table IF NOT EXISTS playlist (id INTEGER primary key autoincrement,name TEXT,position INTEGER);");
        sqLiteDatabase.execSQL("create table IF NOT EXISTS playlist_song (id INTEGER primary key autoincrement,song_id INTEGER ,playlist_id INTEGER,song_duration INTEGER ,song_position INTEGER ,song_link TEXT,song_web TEXT,song_type TEXT,song_name TEXT);");
        sqLiteDatabase.execSQL("create table IF NOT EXISTS viewed_playlist (id INTEGER primary key autoincrement,playlist_id TEXT,date INTEGER);");
        sqLiteDatabase.execSQL("create table IF NOT EXISTS last_queue (id INTEGER primary key autoincrement,song_id INTEGER ,song_duration INTEGER ,song_position INTEGER ,song_link TEXT,song_web TEXT,song_type TEXT,song_name TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("create table IF NOT EXISTS playlist (id INTEGER primary key autoincrement,name TEXT,position INTEGER);");
        sqLiteDatabase.execSQL("create table IF NOT EXISTS playlist_song (id INTEGER primary key autoincrement,song_id INTEGER ,playlist_id INTEGER,song_duration INTEGER ,song_position INTEGER ,song_link TEXT,song_web TEXT,song_type TEXT,song_name TEXT);");
        sqLiteDatabase.execSQL("create table IF NOT EXISTS viewed_playlist (id INTEGER primary key autoincrement,playlist_id TEXT,date INTEGER);");
        sqLiteDatabase.execSQL("create table IF NOT EXISTS last_queue (id INTEGER primary key autoincrement,song_id INTEGER ,song_duration INTEGER ,song_position INTEGER ,song_link TEXT,song_web TEXT,song_type TEXT,song_name TEXT);");
    }
}
