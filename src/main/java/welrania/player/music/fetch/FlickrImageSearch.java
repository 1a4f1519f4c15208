package welrania.player.music.fetch;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import welrania.player.music.App;
import welrania.player.music.serialize.Flickr;
import welrania.player.music.util.Logger;

public class FlickrImageSearch {

    HttpSearchClient httpClient;

    public FlickrImageSearch() {
        App.getAppComponent().inject(this);
    }

    public String searchImage(String query) {
        final String searchUrl_part1 = "https://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&sort=relevance&content_type=1&media=photos&per_page=2&format=json&nojsoncallback=1&text=";
        String url;
        try {
            url = searchUrl_part1+URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.logError(this, " UnsupportedEncodingException "+e.getMessage());
            url = searchUrl_part1+query;
        }
        Logger.logDebug(this, " URLEncoder "+url);
        String json = httpClient.fetchText(url);

        Gson gson = new Gson();
        Flickr.Response response = null;
        try {
            response = gson.fromJson(json, Flickr.Response.class);
        } catch (Exception e) {
            Logger.logError(this, " buildSongListFromJson error" + e.getMessage());
            return null;
        }
        if (response != null && response.photos != null && response.photos.photo != null && !response.photos.photo.isEmpty()) {
            Flickr.Photo photo = response.photos.photo.get(0);
            final String finalUrl = "https://farm" + photo.farm + ".staticflickr.com/" + photo.server + "/" + photo.id + "_" + photo.secret + ".jpg";
            Logger.logDebug(this, " finalUrl " + finalUrl);
            return finalUrl;
        }
        return null;
    }
}
