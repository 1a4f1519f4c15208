/*
 * Models one playable track that moves between components as a Parcel, as a copy, or as Gson JSON
 * through its @Expose fields. buildSongList turns a MediaStore audio cursor into songs, decoding
 * titles and numbering tracks by row. The Builder fills fields directly for other sources.
 * Equality uses id, name and type, the hash uses id alone, and natural order follows names.
 */
package welrania.player.music.model;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import welrania.player.music.util.CommonUtils;

public class Song implements Parcelable, Cloneable, Comparable<Song> {

    /**
     * Required by Parcelable: it rebuilds a Song through the Parcel constructor, so that
     * constructor must read fields in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {

        @Override
        public Song createFromParcel(final Parcel source) {
            return new Song(source);
        }

        @Override
        public Song[] newArray(final int size) {
            return new Song[size];
        }
    };

    @Expose
    private long id = -1;
    @Expose
    private long duration = 0L;
    @Expose
    private String name = "";
    @Expose
    private String webId = "";
    @Expose
    private String author = "";
    /**
     * Starts as a parsed empty Uri rather than null, since PlayerService calls toString on it when
     * building metadata.
     */
    @Expose
    private Uri location = Uri.parse("");
    @Expose
    private int trackNumber = 0;
    @Expose
    private TypeSong type = TypeSong.DOWNLOADS;

    public Song() {

    }

    /**
     * Reads name, author, webId, id, duration, location, trackNumber and type, in the same order
     * writeToParcel writes them. TypeSong.valueOf throws on a name that is not a constant, and
     * writeToParcel avoids this by writing DOWNLOADS for a null type.
     */
    public Song(final Parcel source) {
        this.name = source.readString();
        this.author = source.readString();
        this.webId = source.readString();
        this.id = source.readLong();
        this.duration = source.readLong();
        this.location = source.readParcelable(Uri.class.getClassLoader());
        this.trackNumber = source.readInt();
        this.type = TypeSong.valueOf(source.readString());
    }

    /**
     * Copies each field by assignment, so the source and the copy share the same Uri and String
     * objects.
     */
    public Song(final Song source) {
        this.name = source.getName();
        this.author = source.getAuthor();
        this.id = source.getId();
        this.type = source.getType();
        this.location = source.getLocation();
        this.webId = source.getWebId();
        this.trackNumber = source.getTrackNumber();
        this.duration = source.getDuration();
    }

    /**
     * Reads every cursor row into a DOWNLOADS song, looking up each column index once by name.
     * When _ID is absent, the id comes from the Playlists.Members AUDIO_ID column instead.
     */
    public static List<Song> buildSongList(final Cursor musicCursor) {
        final List<Song> songList = new ArrayList<>(musicCursor.getCount());
        final int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
        final int durationColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
        final int dataColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
        final int artistColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
        if (idColumn == -1) {
            idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
        }
        // Moves by position instead of moveToNext, so the cursor's starting position does not
        // matter.
        for (int i = 0; i < musicCursor.getCount(); i++) {
            musicCursor.moveToPosition(i);
            final Song newSong = new Song();
            try {
                newSong.setName(musicCursor.getString(titleColumn));
                // A title containing '%' is treated as percent-encoded, so "My%20Song" becomes "My
                // Song". Any exception, as for the bare '%' of "100% Pure", falls back to the raw
                // title.
                if (newSong.getName().contains("%")) {
                    // '+' is escaped to %2B first so URLDecoder keeps it instead of turning it
                    // into a space: "A+B%20C" becomes "A%2BB%20C", which decodes to "A+B C".
                    newSong.setName(URLDecoder.decode(newSong.getName().replace("+", "%2B"), "UTF-8"));
                }
            } catch (final Exception e) {
                e.printStackTrace();
                newSong.setName(musicCursor.getString(titleColumn));
            }
            newSong.id = musicCursor.getLong(idColumn);
            // MediaStore durations are in milliseconds, but Song keeps seconds, so 215000 becomes
            // 215; PlayerService multiplies by 1000 again.
            newSong.setDuration(musicCursor.getLong(durationColumn) / 1000L);
            newSong.setLocation(Uri.parse(musicCursor.getString(dataColumn)));
            // The track number is the row position, starting at 0, not a tag read from the file.
            newSong.setTrackNumber(i);
            // A null artist gives an empty author, and MediaStore's "<unknown>" placeholder is
            // stripped to "".
            if (musicCursor.getString(artistColumn) != null) {
                newSong.setAuthor(musicCursor.getString(artistColumn).replace("<unknown>", ""));
            } else {
                newSong.setAuthor("");
            }
            newSong.type = TypeSong.DOWNLOADS;
            songList.add(newSong);
        }
        return songList;
    }

    /**
     * Orders by name alone through CommonUtils.compareNames; id and type play no part.
     */
    @Override
    public int compareTo(@NonNull final Song another) {
        return CommonUtils.compareNames(this.getName(), another.getName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All three of id, name and type must match, so a DOWNLOADS song and a VK song with the same
     * id and name are not equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && obj instanceof Song && this.id == ((Song) obj).id && this.name
                .equals(((Song) obj).getName()) && this.type == ((Song) obj).getType();
    }

    public String getAuthor() {
        return this.author;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getId() {
        return this.id;
    }

    public Uri getLocation() {
        return this.location;
    }

    public String getName() {
        return this.name;
    }

    public int getTrackNumber() {
        return this.trackNumber;
    }

    public TypeSong getType() {
        return this.type;
    }

    public String getWebId() {
        return this.webId;
    }

    /**
     * Hashes only id, which stays consistent with equals because equal songs always share an id.
     */
    @Override
    public int hashCode() {
        return CommonUtils.hashLong(this.id);
    }

    public void setAuthor(final String author) {
        this.author = author;
    }

    public void setDuration(final long duration) {
        this.duration = duration;
    }

    public void setLocation(final Uri location) {
        this.location = location;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setTrackNumber(final int trackNumber) {
        this.trackNumber = trackNumber;
    }

    /**
     * This write order is the contract that the Parcel constructor reads back. A null type is
     * written as DOWNLOADS.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.name);
        dest.writeString(this.author);
        dest.writeString(this.webId);
        dest.writeLong(this.id);
        dest.writeLong(this.duration);
        dest.writeParcelable(this.location, 0);
        dest.writeInt(this.trackNumber);
        dest.writeString((this.type != null ? this.type : TypeSong.DOWNLOADS).name());
    }

    /**
     * Sets fields directly, including id, type and webId, which Song offers no public setters for.
     * build returns the one Song created in the constructor, not a copy.
     */
    public static class Builder {
        Song buildSong;
        public Builder() {
            this.buildSong = new Song();
        }
        public Builder setName(final String input) {
            this.buildSong.name = input;
            return this;
        }

        public Builder setAuthor(final String input) {
            this.buildSong.author = input;
            return this;
        }

        public Builder setId(final long input) {
            this.buildSong.id = input;
            return this;
        }

        public Builder setDateAdded(final long input) {

            return this;
        }

        public Builder setType(final TypeSong input) {
            this.buildSong.type = input;
            return this;
        }

        public Builder setLocation(final Uri input) {
            this.buildSong.location = input;
            return this;
        }

        public Builder setWebId(final String input) {
            this.buildSong.webId = input;
            return this;
        }

        public Builder setTrackNumber(final int input) {
            this.buildSong.trackNumber = input;
            return this;
        }

        public Builder setDuration(final long input) {
            this.buildSong.duration = input;
            return this;
        }

        public Song build() {
            return this.buildSong;
        }
    }

}
