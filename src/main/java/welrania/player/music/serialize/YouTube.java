/*
 * Gson models for three YouTube list responses: song search, playlist search and the items of a
 * playlist. Each response pairs a list of items with nextPageToken, the token for requesting the
 * next page. The video id is found in a different place in each kind.
 */
package welrania.player.music.serialize;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class YouTube {

    public static class SongResponse  {
        @Expose
        public List<YouTubeSong> items = new ArrayList<>();
        @Expose
        public String nextPageToken;
    }

    public static class PlaylistResponse {
        @Expose
        public List<YouTubePlaylist> items = new ArrayList<>();
        @Expose
        public String nextPageToken;
    }

    public static class PlaylistSongResponse {
        @Expose
        public List<PlaylistSong> items = new ArrayList<>();
        @Expose
        public String nextPageToken;
    }

    public static class YouTubeSong {
        /**
         * For search results, the video id is in id.videoId.
         */
        @Expose
        public SongId id;
        @Expose
        public SongSnippet snippet;
    }

    /**
     * This type has no id of its own; the video id is read from snippet.resourceId.videoId.
     */
    public static class PlaylistSong {
        @Expose
        public PlaylistSongSnippet snippet;
    }

    public static class YouTubePlaylist {
        /**
         * The playlist's id is in id.playlistId.
         */
        @Expose
        public PlaylistID id;
        @Expose
        public PlaylistsSnippet snippet;
    }

    public static class SongSnippet {
        @Expose
        public String channelTitle;
        @Expose
        public String title;
    }

    public static class PlaylistsSnippet {
        @Expose
        public String title;
    }

    public static class PlaylistID  {
        @Expose
        public String playlistId;
    }

    public static class SongId  {
        @Expose
        public String videoId;
    }

    public static class PlaylistSongSnippet {
        @Expose
        public String channelTitle;
        @Expose
        public String title;
        @Expose
        public PlaylistSongsId resourceId;
    }

    public static class PlaylistSongsId  {
        @Expose
        public String videoId;
    }
}
