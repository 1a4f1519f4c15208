/*
 * Holds one playlist's id, name, web id and song list, which arrive through setters, the Builder,
 * Gson for the @Expose fields, or a Parcel. The Parcel constructor and writeToParcel must keep the
 * same field order, long first and then two strings, or every field read back shifts.
 */
package welrania.player.music.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

import welrania.player.music.util.CommonUtils;

/**
 * A playlist as a Parcelable. The id stays -1 for "no playlist"; a null webId marks a local
 * playlist. Playlists are equal when their ids match. The parcel carries id, name and webId;
 * songs are filled only for export and import.
 */
public class Playlist implements Parcelable {

    /**
     * Android looks up this public static CREATOR to rebuild a Playlist; createFromParcel
     * delegates to the Parcel constructor, so the read order lives there.
     */
    public static final Parcelable.Creator<Playlist> CREATOR = new Parcelable.Creator<Playlist>() {

        @Override
        public Playlist createFromParcel(final Parcel source) {
            return new Playlist(source);
        }

        @Override
        public Playlist[] newArray(final int size) {
            return new Playlist[size];
        }
    };

    @Expose
    private long id = -1;
    @Expose
    private String name = "";
    @Expose
    private String webId;
    @Expose
    public List<Song> songs;

    public Playlist() {

    }

    /**
     * Reads in the order writeToParcel wrote. songs stays null because the parcel never carries
     * it, and a name written as null comes back null, not the empty default.
     */
    public Playlist(final Parcel source) {
        this.id = source.readLong();
        this.name = source.readString();
        this.webId = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        // Only the id counts: two playlists with different names but the same id are equal, and
        // any two playlists still at the default id of -1 are equal too.
        return obj instanceof Playlist && this.id == ((Playlist) obj).id;
    }

    @Override
    public int hashCode() {
        // Built from the id alone, the same value equals compares, so equal playlists give equal
        // hashes.
        return CommonUtils.hashLong(this.id);
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getWebId() {
        return this.webId;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setWebId(final String webId) {
        this.webId = webId;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.webId);
    }

    /**
     * Writes straight into one Playlist made in the constructor; build returns that same object,
     * so setter calls on the Builder after build still change the playlist already handed out.
     */
    public static class Builder {
        Playlist buildPlaylist;
        public Builder() {
            this.buildPlaylist = new Playlist();
        }
        public Builder setId(final long input) {
            this.buildPlaylist.id = input;
            return this;
        }

        public Builder setName(final String input) {
            this.buildPlaylist.name = input;
            return this;
        }

        public Builder setWebId(final String input) {
            this.buildPlaylist.webId = input;
            return this;
        }

        public Playlist build() {
            return this.buildPlaylist;
        }
    }

}
