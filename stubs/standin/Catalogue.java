/*
 * Part of the stand-in server for the outside services the app calls (see StandInServer). Not part
 * of the app. Holds the catalogue read from catalogue.json and the searches the answers are computed
 * with.
 */
package standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Catalogue {

    /** Read from the file. */
    String status;
    Message message;
    List<VkOwner> vkOwners = new ArrayList<>();
    List<Artist> artists = new ArrayList<>();
    List<Playlist> playlists = new ArrayList<>();

    /** Filled after reading: every song in file order, each knowing its artist. */
    transient List<Song> songs = new ArrayList<>();

    static final class Message {
        boolean active;
        String url;
        String txt;
        String cancelable;
        String type;
    }

    static final class VkOwner {
        String id;
        String screenName;
    }

    static final class Artist {
        String name;
        List<String> tags = new ArrayList<>();
        String color;
        List<String> yahooImages = new ArrayList<>();
        List<FlickrPhoto> flickrPhotos = new ArrayList<>();
        List<Song> songs = new ArrayList<>();
    }

    static final class FlickrPhoto {
        String id;
        String secret;
        String server;
        int farm;
        String title;
    }

    static final class Song {
        String title;
        int duration;
        long date;
        Video youtube;
        Vk vk;
        transient Artist artist;
    }

    static final class Video {
        String id;
        List<Integer> itags = new ArrayList<>();
    }

    static final class Vk {
        String owner;
        String id;
    }

    static final class Playlist {
        String id;
        String title;
        String channel;
        List<String> videos = new ArrayList<>();
    }

    /** Reads stubs/standin/catalogue.json under the working directory. */
    static Catalogue load() throws IOException {
        Catalogue catalogue;
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/standin/catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = new Gson().fromJson(reader, Catalogue.class);
        }
        catalogue.songs = new ArrayList<>();
        for (Artist artist : catalogue.artists) {
            for (Song song : artist.songs) {
                song.artist = artist;
                catalogue.songs.add(song);
            }
        }
        return catalogue;
    }

    // ---- text matching: every query word must begin some word of the entry (case ignored) ----

    static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        if (text == null) {
            return words;
        }
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    static boolean matches(String query, String... texts) {
        List<String> entry = new ArrayList<>();
        for (String text : texts) {
            entry.addAll(words(text));
        }
        for (String word : words(query)) {
            boolean found = false;
            for (String candidate : entry) {
                if (candidate.startsWith(word)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static String tags(Artist artist) {
        return String.join(" ", artist.tags);
    }

    // ---- lookups ----

    Song videoSong(String videoId) {
        for (Song song : songs) {
            if (song.youtube != null && song.youtube.id.equals(videoId)) {
                return song;
            }
        }
        return null;
    }

    Song vkSong(String ownerAndId) {
        for (Song song : songs) {
            if (song.vk != null && (song.vk.owner + "_" + song.vk.id).equals(ownerAndId)) {
                return song;
            }
        }
        return null;
    }

    Playlist playlist(String id) {
        for (Playlist playlist : playlists) {
            if (playlist.id.equals(id)) {
                return playlist;
            }
        }
        return null;
    }

    // ---- searches ----

    /** YouTube video search; shortOnly keeps videos under four minutes (videoDuration=short). */
    List<Song> searchVideos(String query, boolean shortOnly) {
        List<Song> found = new ArrayList<>();
        for (Song song : songs) {
            if (song.youtube == null || (shortOnly && song.duration >= 240)) {
                continue;
            }
            if (matches(query, song.title, song.artist.name, tags(song.artist))) {
                found.add(song);
            }
        }
        return found;
    }

    /** YouTube playlist search over the title, the channel and the artists and tags of its videos. */
    List<Playlist> searchPlaylists(String query) {
        List<Playlist> found = new ArrayList<>();
        for (Playlist playlist : playlists) {
            List<String> texts = new ArrayList<>(Arrays.asList(playlist.title, playlist.channel));
            for (String videoId : playlist.videos) {
                Song song = videoSong(videoId);
                if (song != null) {
                    texts.add(song.artist.name);
                    texts.add(tags(song.artist));
                }
            }
            if (matches(query, texts.toArray(new String[0]))) {
                found.add(playlist);
            }
        }
        return found;
    }

    /** VK audio.search over artist and title. */
    List<Song> searchVk(String query) {
        List<Song> found = new ArrayList<>();
        for (Song song : songs) {
            if (song.vk != null && matches(query, song.artist.name, song.title)) {
                found.add(song);
            }
        }
        return found;
    }

    /**
     * VK owner named by a link as a user types it: "https://vk.com/club45678123", "lena.sounds".
     * Null when no owner fits.
     */
    VkOwner vkOwner(String link) {
        String name = link.substring(link.lastIndexOf('/') + 1);
        Matcher numbered = Pattern.compile("club(\\d+)").matcher(name);
        if (numbered.matches()) {
            // Communities carry negative ids.
            name = "-" + numbered.group(1);
        }
        for (VkOwner owner : vkOwners) {
            if (owner.id.equals(name) || owner.screenName.equalsIgnoreCase(name)) {
                return owner;
            }
        }
        return null;
    }

    List<Song> vkSongsOf(VkOwner owner) {
        List<Song> found = new ArrayList<>();
        for (Song song : songs) {
            if (song.vk != null && song.vk.owner.equals(owner.id)) {
                found.add(song);
            }
        }
        return found;
    }

    /** Yahoo image search: images of the artists whose name or tags match. */
    List<Artist> searchImageArtists(String query) {
        List<Artist> found = new ArrayList<>();
        if (words(query).isEmpty()) {
            return found;
        }
        for (Artist artist : artists) {
            if (!artist.yahooImages.isEmpty() && matches(query, artist.name, tags(artist))) {
                found.add(artist);
            }
        }
        return found;
    }

    /** Flickr photo search over the photo title and its artist's name and tags. */
    List<FlickrPhoto> searchPhotos(String query) {
        List<FlickrPhoto> found = new ArrayList<>();
        if (words(query).isEmpty()) {
            return found;
        }
        for (Artist artist : artists) {
            for (FlickrPhoto photo : artist.flickrPhotos) {
                if (matches(query, photo.title, artist.name, tags(artist))) {
                    found.add(photo);
                }
            }
        }
        return found;
    }

    /** The artist whose yahoo image or flickr photo this is, or null. */
    Artist imageOwner(String yahooImageId) {
        for (Artist artist : artists) {
            if (artist.yahooImages.contains(yahooImageId)) {
                return artist;
            }
        }
        return null;
    }

    Artist photoOwner(int farm, String server, String id, String secret) {
        for (Artist artist : artists) {
            for (FlickrPhoto photo : artist.flickrPhotos) {
                if (photo.farm == farm && photo.server.equals(server) && photo.id.equals(id) && photo.secret.equals(secret)) {
                    return artist;
                }
            }
        }
        return null;
    }

    /**
     * Search suggestions: artist names, song titles and "artist title" phrases, lower case, that
     * the typed words begin; at most ten.
     */
    List<String> suggestions(String query) {
        Set<String> found = new LinkedHashSet<>();
        if (words(query).isEmpty()) {
            return new ArrayList<>();
        }
        List<String> candidates = new ArrayList<>();
        for (Artist artist : artists) {
            candidates.add(artist.name);
        }
        for (Song song : songs) {
            candidates.add(song.title);
            candidates.add(song.artist.name + " " + song.title);
        }
        for (String candidate : candidates) {
            String phrase = String.join(" ", words(candidate));
            if (matches(query, phrase)) {
                found.add(phrase);
            }
            if (found.size() == 10) {
                break;
            }
        }
        return new ArrayList<>(found);
    }
}
