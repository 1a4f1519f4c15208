/*
 * Static helpers over two stores plus the audio files themselves. One store is the app's SQLite
 * database, opened through DatabaseHelper, with tables playlist, playlist_song and
 * viewed_playlist. The other is the MediaStore external audio table, reached through a
 * ContentResolver. Playlist membership is a copy of each song's fields in playlist_song rows keyed
 * by playlist_id and song_id, so song deletes and renames reach those rows by song id. Most
 * methods open their own helper, close it when done, and catch any exception, printing it and
 * returning -1, false, the list gathered so far, or nothing. deleteSongFile and renameSong act on
 * the file, when there is one, before updating rows.
 */
package welrania.player.music.event;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import welrania.player.music.model.Playlist;
import welrania.player.music.model.Song;
import welrania.player.music.model.TypeSong;
import welrania.player.music.util.DatabaseHelper;
import welrania.player.music.util.Logger;

public class MusicRepository {
    /**
     * Projection for the MediaStore query in querySongs. "*" requests every column, so
     * Song.buildSongList receives the full row.
     */
    private final static String[] allColumns = { "*"};


    /**
     * Stores only the playlist's web id in viewed_playlist and returns the new row id cast to int.
     * It returns -1 when the insert, or anything before it, fails. No existing row is looked for
     * first, so whether a repeat call adds a second row depends on the table's schema.
     */
    public static int addViewedPlaylist(Context context, Playlist playlist) {
        int id = -1;
        try {
            DatabaseHelper dbh = new DatabaseHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("playlist_id", playlist.getWebId());
            id = (int) db.insert("viewed_playlist", null, values);
            dbh.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static int insertPlaylist(Context context, Playlist playlist, List<Song> list, PreferenceStore preferenceStore){
        Logger.logSilent("MusicData","setDbPlaylist " + playlist.getName());
        int id = -1;
        try {
            DatabaseHelper dbh = new DatabaseHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("name", playlist.getName());
            values.put("position", playlist.getId());
            // The generated row id, not playlist.getId(), becomes playlist_id on every song row
            // below; playlist.getId() is kept only in the position column. A null song list
            // inserts just the playlist row.
            id = (int) db.insert("playlist", null, values);

            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ContentValues songValues = new ContentValues();
                    songValues.put("song_id", list.get(i).getId());
                    // song_position takes the song's track number, which SongListAdapter
                    // overwrites with the row index when the song is bound.
                    songValues.put("song_position", list.get(i).getTrackNumber());
                    songValues.put("song_duration", list.get(i).getDuration());
                    songValues.put("song_link", list.get(i).getLocation().toString());
                    songValues.put("song_name", list.get(i).getName());
                    // A null web id is stored as an empty string, so getPlaylistSongs later
                    // returns "" rather than null for these rows.
                    songValues.put("song_web", list.get(i).getWebId()!=null?list.get(i).getWebId():"");
                    songValues.put("song_type", list.get(i).getType().name());
                    songValues.put("playlist_id", id);
                    db.insert("playlist_song", null, songValues);
                }
            }
            dbh.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }



    /**
     * Returns every stored web id in the table's row order, duplicates included. A failure returns
     * the ids read so far.
     */
    public static List<String> getViewedPlaylistIds(Context context) {
        List<String> playlists = new ArrayList<>();
        try {
            DatabaseHelper dbh = new DatabaseHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();
            Cursor cursor = db.query("viewed_playlist" ,  null , null , null , null , null , null );
            if (cursor == null) {
                return playlists;
            }
            if  (cursor.moveToFirst() ) {
                int webIdIndex = cursor.getColumnIndex("playlist_id");
                do{
                    playlists.add(cursor.getString(webIdIndex));
                }while (cursor.moveToNext());
            }
            cursor.close();
            dbh.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return playlists;
    }

    /**
     * Always restricted to is_music rows, with the caller's predicate ANDed after that. The result
     * is newest _id first. nameFilter is a case-insensitive substring of the song name: "LOVE"
     * keeps "Lovely Day".
     */
    private static List<Song> querySongs(Context context, Uri uri, @Nullable String predicate, @Nullable String[] predicateParameters, String nameFilter){
        String selection = (predicate != null? "is_music != 0 AND " + predicate : "is_music != 0");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri,
                allColumns,
                selection,
                predicateParameters,
                "_id" + " DESC");
        if (cursor == null) {
            return new ArrayList<>();
        }
        // The cursor is fully read into Song objects before it is closed, and the name filter then
        // runs in memory over that list.
        List<Song> songs = Song.buildSongList(cursor);

        cursor.close();
        if (nameFilter == null || nameFilter.isEmpty()) {
            return songs;
        } else {
            List<Song> filterSongs = new ArrayList<>();
            nameFilter = nameFilter.toLowerCase();
            for (Song song: songs){
                if (song.getName().toLowerCase().contains(nameFilter)) {
                    filterSongs.add(song);
                }
            }
            return filterSongs;
        }
    }

    /**
     * filter is a case-insensitive substring of the name: "Rock" and "rock" match "Rock Hits".
     */
    public static List<Playlist> queryPlaylists(Context context, String filter, String sort){
        List<Playlist> playlists = new ArrayList<>();
        try {
            DatabaseHelper dbh = new DatabaseHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();
            // sort is passed straight to SQLite as the ORDER BY clause; null gives "id DESC",
            // newest id first.
            Cursor cursor = db.query("playlist" ,  null , null , null , null , null , sort != null ? sort : "id DESC" );
            if (cursor == null) {
                return playlists;
            }
            if  (cursor.moveToFirst() ) {
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("name");

                do{

                    // Only id and name are read. The playlist built here carries no songs;
                    // getPlaylistSongs loads them by this id.
                    Playlist playlist = new Playlist.Builder().setId(cursor.getInt(idIndex)).setName(cursor.getString(nameIndex)).build();

                    // Filtering happens in Java after each row is read, so every playlist row is
                    // scanned whatever the filter.
                    if (filter == null || filter.isEmpty()) {
                        playlists.add(playlist);
                    } else {
                        if (playlist.getName().toLowerCase().contains(filter.toLowerCase())) {
                            playlists.add(playlist);
                        }
                    }
                }while (cursor.moveToNext());
            }
            cursor.close();
            dbh.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return playlists;
    }

    public static List<Song> getMediaSongs(Context context, @Nullable String predicate, @Nullable String[] predicateParameters, String nameFilter){
        // Fixes the MediaStore external audio table as the source; predicate, parameters and
        // filter pass through to querySongs unchanged.
        return querySongs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, predicate, predicateParameters, nameFilter);
    }

    public static List<Song> getPlaylistSongs(Context context, Playlist playlist, String sort){
        // A synchronized list, so the returned songs can be read and changed from several threads
        // through the list's own methods.
        List<Song> songs = Collections.synchronizedList(new ArrayList<Song>());
        try {
            DatabaseHelper dbh = new DatabaseHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();
            Cursor cursor = db.query("playlist_song" ,
                    new String[]{"song_id", "song_duration", "song_position", "song_link", "song_name", "song_web", "song_type"} ,
                    "playlist_id = ?" , new String[]{String.valueOf(playlist.getId())} , null , null , sort );

            if (cursor == null) {
                return songs;
            }
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("song_id");
                int durationIndex = cursor.getColumnIndex("song_duration");
                int positionIndex = cursor.getColumnIndex("song_position");
                int linkIndex = cursor.getColumnIndex("song_link");
                int nameIndex = cursor.getColumnIndex("song_name");
                int webIdIndex = cursor.getColumnIndex("song_web");
                int typeIndex = cursor.getColumnIndex("song_type");

                do {
                    // TypeSong.valueOf needs song_type to hold an exact constant name. For any
                    // other value it throws, the catch ends the loop, and the songs built before
                    // that row are returned. song_web comes back as stored, so rows saved with no
                    // web id give "" here, and song_position becomes the track number.
                    songs.add(new Song.Builder().setId(cursor.getInt(idIndex))
                                    .setName(cursor.getString(nameIndex))
                                    .setLocation(Uri.parse(cursor.getString(linkIndex)))
                                    .setWebId(cursor.getString(webIdIndex))
                                    .setDuration(cursor.getLong(durationIndex))
                                    .setType(TypeSong.valueOf(cursor.getString(typeIndex)))
                                    .setTrackNumber(cursor.getInt(positionIndex))
                                    .build());
                } while (cursor.moveToNext());
            }
            cursor.close();
            dbh.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        Logger.logSilent("MusicData","getSongsDbPlaylist " + songs.size());
        return songs;
    }

    // Unless append is set, the playlist's current songs are removed first.
    public static void savePlaylistSongs(Context context, Playlist playlist, List<Song> songs, boolean append) {
        try {
            DatabaseHelper dbh = new DatabaseHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();

            // Unlike insertPlaylist, rows are linked to playlist.getId() directly, so the playlist
            // must carry its database id, as the ones from queryPlaylists do.
            long id = playlist.getId();

            if (!append) {
                // The clearing runs through its own helper and connection, before any insert here.
                // With append set, the new rows keep their own track numbers, so song_position
                // values may repeat ones already stored.
                clearPlaylistSongs(context, playlist);
            }

            if (songs != null) {
                for (int i = 0; i < songs.size(); i++) {
                    ContentValues songValues = new ContentValues();
                    songValues.put("song_id", songs.get(i).getId());
                    songValues.put("song_position", songs.get(i).getTrackNumber());
                    songValues.put("song_duration", songs.get(i).getDuration());
                    songValues.put("song_link", songs.get(i).getLocation().toString());
                    songValues.put("song_name", songs.get(i).getName());
                    songValues.put("song_web", songs.get(i).getWebId() != null ? songs.get(i).getWebId() : "");
                    songValues.put("song_type", songs.get(i).getType().name());
                    songValues.put("playlist_id", id);
                    db.insert("playlist_song", null, songValues);
                }
            }
            dbh.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the file, then the MediaStore row and every playlist row for the song id. A content
     * document that cannot be deleted, as on a SecurityException, keeps both rows.
     */
    public static void deleteSongFile(Context context, Song song) {
        try {
            String link = song.getLocation().toString();
            // Content links go through DocumentFile. If no document is found or it is not a file,
            // nothing is deleted, yet execution continues and removes the MediaStore and playlist
            // rows.
            if (link.startsWith("content://")){
                try {
                    DocumentFile documentFile = DocumentFile.fromSingleUri(context, song.getLocation());
                    Logger.logSilent("MusicData","deleteSong: " + song.getLocation());
                    if (documentFile != null && documentFile.isFile()) {
                        Logger.logSilent("MusicData","path: " + documentFile.getUri());
                        if (!documentFile.delete()) {
                            return;
                        }
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                File file = new File(link.replaceAll("file://",""));
                if (file.exists()) {
                    file.delete();
                }
            }
            // The MediaStore row is matched on the song id, and removeSongFromAllPlaylists then
            // drops every playlist row with that id.
            ContentResolver resolver = context.getContentResolver();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            resolver.delete(uri, "_id=?", new String[] {""+song.getId()});
            removeSongFromAllPlaylists(context, song);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the MediaStore row whose _ID is the song id, setting TITLE to the song name, DATA
     * to path and ARTIST to the author. renameSong passes a content URI string here in its content
     * branch and a plain file path in its file branch.
     */
    public static void updateSongPath(Context context, Song song, String path){
        try{
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            String selection = MediaStore.Audio.Media._ID + " =? ";
            String[] selectionArgs = {
                    Long.toString(song.getId())
            };
            values.put(MediaStore.Audio.Media.TITLE, song.getName());
            values.put(MediaStore.Audio.Media.DATA, path);
            values.put(MediaStore.Audio.Media.ARTIST, song.getAuthor());
            contentResolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, selection, selectionArgs);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The new name is the song name plus the old segment's extension from its last dot:
     * "track01.flac" renamed "Intro" becomes "Intro.flac". A segment without a dot gives no
     * extension.
     */
    public static void renameSong(Context context, Song song, PreferenceStore preferenceStore){
        try{
            String oldLink = song.getLocation().toString();
            String end = song.getLocation().getLastPathSegment();
            String extension = end.contains(".") ? end.substring(end.lastIndexOf('.')) : "";
            String newName = song.getName() + extension;
            // Only the link's last segment is replaced; the folders stay as they are.
            String newLink = oldLink.substring(0, oldLink.lastIndexOf('/') + 1) + newName;

            Logger.logSilent("MusicData","oldLink: " + oldLink);
            Logger.logSilent("MusicData","newLink: " + newLink);
            Logger.logSilent("MusicData","end: " + end);

            // Web links with a web id are handled without touching any file: the location becomes
            // the web id itself and only the playlist rows are rewritten, so newName goes unused.
            // A web link with no web id falls through to the file branch below.
            if (oldLink.startsWith("http") && song.getWebId() != null && !song.getWebId().isEmpty()) {
                song.setLocation(Uri.parse(song.getWebId()));
                updateSong(context, song);
                return;
            }
            if (oldLink.startsWith("content://")){
                // Below Lollipop a content link is left alone: no copy is made and no row changes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Logger.logSilent("MusicData","newName: " + newName);
                    Logger.logSilent("MusicData","oldLink: " + oldLink);
                    DocumentFile oldDocumentFile = DocumentFile.fromSingleUri(context, song.getLocation());//file on storage


                    // The copy is created in the music directory tree from preferenceStore, not
                    // necessarily beside the old document. The created file's URI therefore
                    // replaces the newLink computed above.
                    DocumentFile documentFile = DocumentFile.fromTreeUri(context,
                            Uri.parse(preferenceStore.getMusicDirectory()));

                    InputStream in = context.getContentResolver().openInputStream(song.getLocation());

                    // Names ending in "m4a" are created as audio/mp4 and every other name as
                    // audio/mpeg, so "Intro.flac" gets audio/mpeg.
                    DocumentFile newFile = documentFile.createFile(newName.endsWith("m4a") ? "audio/mp4" : "audio/mpeg", newName);
                    if (newFile != null && in != null) {
                        try {
                            OutputStream out = context.getContentResolver().openOutputStream(newFile.getUri());
                            if (out != null) {
                                int len;
                                // Copies the old document into the new one in reads of up to 1024
                                // bytes until read returns -1.
                                byte[] buf = new byte[1024];
                                while ((len = in.read(buf)) != -1) {
                                    out.write(buf, 0, len);
                                }
                                out.flush();
                                out.close();
                                newLink = newFile.getUri().toString();
                                Logger.logSilent("MusicData","newLink: " + newLink);
                                // The location is set before both updates so they store the new
                                // URI. updateSong finds the playlist rows by the unchanged song
                                // id.
                                song.setLocation(Uri.parse(newLink));
                                updateSongPath(context, song,newLink);
                                updateSong(context, song);

                                // The old document is deleted only after the copy and both
                                // updates. If the output stream could not be opened, the old
                                // document stays and no row changes.
                                if (oldDocumentFile != null) {
                                    oldDocumentFile.delete();
                                }
                            }
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                    }
                    // The input stream is closed whether or not a copy was made.
                    if (in != null) {
                        in.close();
                    }
                }
            }else {
                // A file-scheme link names the same file as its path. The song's location changes
                // only when renameTo succeeds; otherwise neither store is updated either.
                File file = new File(oldLink.replaceFirst("file://", ""));
                if (file.exists()) {
                    Logger.logSilent("MusicData", "exists: " + oldLink);
                    File renamedFile = new File(newLink.replaceFirst("file://", ""));
                    if (file.renameTo(renamedFile)) {
                        song.setLocation(Uri.parse(newLink));
                        Logger.logSilent("MusicData", "renameTo: " + newLink);
                        updateSongPath(context, song,renamedFile.getPath());
                        updateSong(context, song);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void removeSongFromPlaylist(Context context, Song song, Playlist playlist) {
        try {
            DatabaseHelper dbh = new DatabaseHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();

            // Deletes every row of this song in this playlist, so a song added twice to one
            // playlist loses both entries; other playlists keep theirs.
            db.delete("playlist_song", "song_id = ? AND playlist_id = ?",
                    new String[]{String.valueOf(song.getId()), String.valueOf(playlist.getId())});
            dbh.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean playlistNameExists(Context context, String playlistName){
        boolean exists = false;
        try {
            DatabaseHelper dbh = new DatabaseHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();
            Cursor cursor = db.query(
                    "playlist", null,
                    "name = ?",
                    new String[]{playlistName}, null, null, null);
            // The name is compared with SQL equality through a bound parameter. Any matching row
            // means true, and a failed query leaves the result false.
            exists = (cursor.getCount() > 0);
            cursor.close();
            dbh.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return exists;
    }


    /**
     * MediaStore is first narrowed by a case-insensitive substring, then exact equality is
     * required. Playlist rows are consulted only when mediaOnly is false.
     */
    public static boolean songNameExists(Context context, String songName, boolean mediaOnly){
        // Example: MediaStore holds "my song" and "Song". Asking for "Song" keeps both through the
        // substring filter, and the equality loop returns true on "Song". Asking for "song" keeps
        // both but matches neither, so with mediaOnly set the result is false, and otherwise it
        // rests on the playlist rows.
        List<Song> list = querySongs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, songName);
        if (list != null && !list.isEmpty()) {
            for (Song song : list) {
                if (song.getName().equals(songName)) {
                    return true;
                }
            }
        }
        if (!mediaOnly) {
            return songInAnyPlaylist(context, songName);
        }
        return false;
    }

    public static boolean isViewedPlaylist(Playlist playlist, Context context) {
        // A playlist without a web id is never counted as viewed. Otherwise the full id list is
        // loaded and searched.
        if (playlist.getWebId() != null) {
            return getViewedPlaylistIds(context).contains(playlist.getWebId());
        }
        return false;
    }

    public static void deletePlaylist(Context context, Playlist playlist) {
        try {
            DatabaseHelper dbh = new DatabaseHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();
            // The playlist's song rows are deleted before the playlist row itself, with the
            // numeric id written directly into both where clauses.
            db.delete("playlist_song", "playlist_id = " + playlist.getId() ,null);
            db.delete("playlist", "id = " + playlist.getId() ,null);
            dbh.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void deleteSong(Context context, Song song){
        try {
            // Unlike deleteSongFile, the audio file is not touched: only the MediaStore row and
            // every playlist row for the song id are removed.
            ContentResolver resolver = context.getContentResolver();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            resolver.delete(uri, "_id=?", new String[] {""+song.getId()});
            removeSongFromAllPlaylists(context, song);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Rows are matched on the song's current id. A non-empty newId replaces song_id. The web id is
     * written as given, null included.
     */
    public static void updatePlaylistSong(Context context, Song song, String newId) {
        try {
            DatabaseHelper dbh = new DatabaseHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();

            ContentValues values = new ContentValues();
            if (newId != null && !newId.isEmpty()) {
                values.put("song_id", newId);
            }
            values.put("song_name", song.getName());
            values.put("song_type", song.getType().name());
            values.put("song_link", song.getLocation().toString());
            values.put("song_web", song.getWebId());

            // Matches on the song's current id in every playlist at once, and leaves song_duration
            // and song_position as they are.
            db.update("playlist_song", values, "song_id = ?",
                    new String[]{String.valueOf(song.getId())});
            dbh.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean songInAnyPlaylist(Context context, String songName) {
        try {
            DatabaseHelper dbh = new DatabaseHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();

            Cursor cursor = db.query(
                    "playlist_song",
                    new String[]{"song_id", "song_duration", "song_position", "song_link", "song_name", "song_web"},
                    "song_name = ?",
                    new String[]{songName}, null, null, null);

            if (cursor == null) {
                return false;
            }

            // song_name must match exactly. The projected columns are never read: only whether a
            // first row exists decides the answer.
            boolean exists = cursor.moveToFirst();

            cursor.close();
            dbh.close();
            return exists;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void renamePlaylist(Context context, Playlist playlist) {
        try {
            DatabaseHelper dbh = new DatabaseHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", playlist.getName());

            // Only the name column changes, and no check against existing names is made here;
            // playlistNameExists is a separate call.
            db.update("playlist", values,
                    "id = ?",
                    new String[]{String.valueOf(playlist.getId())});
            dbh.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateSong(Context context, Song song) {
        // Passing null for newId keeps each row's song_id unchanged.
        updatePlaylistSong(context, song, null);
    }

    public static void clearPlaylistSongs(Context context, Playlist playlist) {
        try {
            DatabaseHelper dbh = new DatabaseHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();
            // The playlist row itself remains; only its song rows are removed.
            db.delete("playlist_song", "playlist_id = ?", new String[]{String.valueOf(playlist.getId())});
            dbh.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void removeSongFromAllPlaylists(Context context, Song song) {
        try {
            DatabaseHelper dbh = new DatabaseHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();

            // Removes the song from every playlist at once by song id.
            db.delete("playlist_song",  "song_id = ?",
                    new String[]{String.valueOf(song.getId())});
            dbh.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
