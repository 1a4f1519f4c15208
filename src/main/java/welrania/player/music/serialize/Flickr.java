/*
 * Gson models for a Flickr photo listing, nested as Response, then photos, then a list of Photo
 * entries. Each entry holds its id, secret, server and farm as strings.
 */
package welrania.player.music.serialize;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Flickr {

    public static class Response  {
        @Expose
        public Photos photos;
    }

    public static class Photos  {
        @Expose
        public List<Flickr.Photo> photo;
    }

    public static class Photo {
        @Expose
        public String id;
        @Expose
        public String secret;
        @Expose
        public String server;
        @Expose
        public String farm;
    }
}
