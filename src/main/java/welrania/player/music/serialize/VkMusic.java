/*
 * Gson models for a VK audio response, nested as VKResponse, then response, then a list of items.
 * Each item keeps every field, including duration and date, as a string, so callers parse numbers
 * themselves.
 */
package welrania.player.music.serialize;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class VkMusic {

    public static class VKResponse  {
        @Expose
        public Response response = new Response();
    }

    public static class Response  {
        @Expose
        public List<Items> items = new ArrayList<>();
    }

    public static class Items {
        @Expose
        public String id;
        @Expose
        public String date;
        @Expose
        public String artist;
        @Expose
        public String title;
        @Expose
        public String duration;
        @Expose
        public String url;
    }
}
