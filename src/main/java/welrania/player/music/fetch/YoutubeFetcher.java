/*
 * Builds YouTube Data API request URLs for video search, playlist search and playlist items,
 * fetches them as text and maps the JSON replies with Gson into Song or Playlist objects. The
 * three public queries share buildQuery for the search text, lastSearchQuery for a random fallback
 * term and maxResults for the page size. Each query records its next page token in queryStore so
 * that a later call with loadMore continues from there. The queries are synchronized on the
 * instance, so one call's token read and update cannot interleave with another's.
 */
package welrania.player.music.fetch;

import android.content.Context;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import welrania.player.music.App;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;
import welrania.player.music.model.Playlist;
import welrania.player.music.model.Song;
import welrania.player.music.model.TypeSong;
import welrania.player.music.serialize.YouTube;
import welrania.player.music.util.CommonUtils;
import welrania.player.music.util.Logger;

/**
 * Queries the YouTube Data API for videos, playlists and playlist items. Each kind keeps its page
 * token in a PreferenceStore field of its own: the playlist songs, songs and playlists page
 * tokens.
 */
public class YoutubeFetcher {

    /**
     * Performs the GET; the text it returns goes straight to Gson.
     */
    HttpSearchClient httpFetcher;
    ViewState settings;
    /**
     * Holds the search text and the three page tokens, and is read and written on every query.
     */
    PreferenceStore queryStore;
    Context context;

    /**
     * Sent as maxResults on each of the three queries.
     */
    private int maxResults = 20;

    /**
     * Random term chosen on the last fresh query with empty search text. A load-more reuses it so
     * the next page continues the same search.
     */
    private volatile String lastSearchQuery = "";

    public YoutubeFetcher() {

        App.getAppComponent().inject(this);

    }

    /**
     * Returns the URL-encoded search text followed by the maxResults parameter, so it must be
     * appended right after "q=". Example: text "lo fi" with maxResults 20 gives
     * "lo+fi&maxResults=20". If encoding fails, the raw text is used.
     */
    private String buildQuery(boolean loadMore) {

        String search = queryStore.getSearchText();

        if (search.isEmpty()) {

            if (loadMore) {
                search = lastSearchQuery;
            } else {
                search = CommonUtils.getRandomString(context);
                lastSearchQuery = search;
            }

        }

        try {
            search = URLEncoder.encode(search, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        search += "&maxResults=" + maxResults;

        return search;

    }

    /**
     * Lists the items of one playlist by its web id. Each song gets type YOUTUBE_PLAYLIST and
     * keeps the bare video id as both its location and its web id.
     */
    public synchronized List<Song> getPlaylistSongs(Playlist playlist, boolean loadMore) {

        String response = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&key=YOUR_YOUTUBE_API_KEY&playlistId=" +
                playlist.getWebId() + "&maxResults=" + maxResults;

        if (loadMore) {
            // An empty stored token on load-more means the last page was already reached, so an
            // empty list is returned without a request. Without loadMore no token is sent, so the
            // first page is fetched and its token then replaces the stored one.
            if (queryStore.getPlaylistSongsPageToken().isEmpty()) {
                return new ArrayList<>();
            } else {
                response += "&pageToken=" + queryStore.getPlaylistSongsPageToken();
            }
        }

        Logger.logDebug(this, "getPlaylistSongs " + response);

        response = httpFetcher.fetchText(response);

        com.google.gson.Gson gson = new com.google.gson.Gson();

        YouTube.PlaylistSongResponse respObject;

        // A parse failure, or a reply without items, gives an empty list and leaves the stored
        // token unchanged.
        try {
            respObject = gson.fromJson(response, YouTube.PlaylistSongResponse.class);
        } catch (Exception e) {
            return new ArrayList<>();
        }

        List<Song> songs = new ArrayList<>();

        if (respObject != null && respObject.items != null) {

            Logger.logDebug(this, "nextPageToken " + respObject.nextPageToken);

            // A missing token is stored as "", so the next load-more stops instead of fetching the
            // first page again.
            if (respObject.nextPageToken == null) {
                respObject.nextPageToken = "";
            }

            queryStore.setPlaylistSongsPageToken(respObject.nextPageToken);

            int i = 0;

            for (YouTube.PlaylistSong song : respObject.items) {

                // Items without a video id are skipped and do not take a track number. Example: if
                // only items 0 and 2 are valid, they get track numbers 0 and 1.
                if (song.snippet == null || song.snippet.resourceId == null || song.snippet.resourceId.videoId == null) {
                    continue;
                }

                Song.Builder builder = new Song.Builder();

                // The id is the hash code of the video id, so the same video maps to the same id
                // across pages.
                builder.setId(song.snippet.resourceId.videoId.hashCode());
                builder.setName(song.snippet.title);
                builder.setAuthor(song.snippet.channelTitle);
                builder.setLocation(Uri.parse(song.snippet.resourceId.videoId));
                builder.setWebId(song.snippet.resourceId.videoId);
                builder.setType(TypeSong.YOUTUBE_PLAYLIST);
                builder.setTrackNumber(i);
                songs.add(builder.build());

                i++;

            }

        } else {
            return new ArrayList<>();
        }

        return songs;

    }

    /**
     * Searches short videos for the text from buildQuery and pages through the songs page token,
     * with the same empty-token rule as getPlaylistSongs.
     */
    public synchronized List<Song> getSongs(boolean loadMore) {

        String response = "https://www.googleapis.com/youtube/v3/search?videoDuration=short&type=video&part=snippet&key=YOUR_YOUTUBE_API_KEY&q=" +
                buildQuery(loadMore);

        if (loadMore) {
            if (queryStore.getSongsPageToken().isEmpty()) {
                return new ArrayList<>();
            } else {
                response += "&pageToken=" + queryStore.getSongsPageToken();
            }
        }

        Logger.logDebug(this, "getSongs " + response);

        response = httpFetcher.fetchText(response);

        com.google.gson.Gson gson = new com.google.gson.Gson();

        YouTube.SongResponse respObject;

        try {
            respObject = gson.fromJson(response, YouTube.SongResponse.class);
        } catch (Exception e) {
            // Unlike the other two queries, a parse failure here returns null, so callers must
            // handle both null and an empty list.
            return null;
        }

        List<Song> songs = new ArrayList<>();

        if (respObject != null && respObject.items != null) {

            Logger.logDebug(this, "nextPageToken " + respObject.nextPageToken);

            if (respObject.nextPageToken == null) {
                respObject.nextPageToken = "";
            }

            queryStore.setSongsPageToken(respObject.nextPageToken);

            int i = 0;

            for (YouTube.YouTubeSong song : respObject.items) {

                if (song.id == null || song.id.videoId == null) {
                    continue;
                }

                Song.Builder builder = new Song.Builder();

                builder.setId(song.id.videoId.hashCode());
                builder.setName(song.snippet.title);
                builder.setAuthor(song.snippet.channelTitle);
                // Location holds the bare video id, not a URL, which is the form
                // YoutubeStreamLoader.extract turns into a watch URL.
                builder.setLocation(Uri.parse(song.id.videoId));
                builder.setWebId(song.id.videoId);
                builder.setType(TypeSong.YOUTUBE_SEARCH);
                builder.setTrackNumber(i);
                songs.add(builder.build());

                i++;

            }

            Logger.logDebug(this, "nextPageToken " + respObject.nextPageToken);

        } else {
            return new ArrayList<>();
        }

        return songs;

    }

    /**
     * Takes effect for the next URL built by any of the three queries.
     */
    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    /**
     * Paging follows the same token rules as the other two queries, using the playlists page token.
     */
    public synchronized List<Playlist> getPlaylists(boolean loadMore) {

        String response = "https://www.googleapis.com/youtube/v3/search?type=playlist&part=snippet&key=YOUR_YOUTUBE_API_KEY&q=" +
                buildQuery(loadMore);

        if (loadMore) {
            if (queryStore.getPlaylistsPageToken().isEmpty()) {
                return new ArrayList<>();
            } else {
                response += "&pageToken=" + queryStore.getPlaylistsPageToken();
            }
        }

        Logger.logDebug(this, "getPlaylists " + response);

        response = httpFetcher.fetchText(response);

        com.google.gson.Gson gson = new com.google.gson.Gson();

        YouTube.PlaylistResponse respObject;

        try {
            respObject = gson.fromJson(response, YouTube.PlaylistResponse.class);
        } catch (Exception e) {
            return new ArrayList<>();
        }

        List<Playlist> playlists = new ArrayList<>();

        if (respObject != null && respObject.items != null) {

            Logger.logDebug(this, "nextPageToken " + respObject.nextPageToken);

            if (respObject.nextPageToken == null) {
                respObject.nextPageToken = "";
            }

            queryStore.setPlaylistsPageToken(respObject.nextPageToken);

            for (YouTube.YouTubePlaylist playlist : respObject.items) {

                if (playlist.id == null || playlist.id.playlistId == null) {
                    continue;
                }

                Playlist.Builder builder = new Playlist.Builder();
                // The playlist's id is the hash code of its playlist id, and the playlist id
                // itself is kept as the web id, which getPlaylistSongs later sends as playlistId.
                builder.setId(playlist.id.playlistId.hashCode());
                builder.setName(playlist.snippet.title);
                builder.setWebId(playlist.id.playlistId);
                playlists.add(builder.build());
            }

        } else {
            return new ArrayList<>();
        }

        return playlists;

    }


}
