/*
 * Fetches an image search results page for a text query and returns the data-src attribute of the
 * first element with class "process", or null. Each call first waits so that calls on one instance
 * start at least two seconds apart. It then sends a GET carrying the cookies kept from earlier
 * responses, adds the new Set-Cookie values to the instance's cookie manager, reads the whole body
 * and parses it with jsoup. Every failure is logged and ends in a null result.
 */
package welrania.player.music.fetch;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import welrania.player.music.util.Logger;

public class ImageLinkFinder {

    /**
     * Keeps cookies across calls on this instance. Only its store is used, and it is filled by
     * hand from response headers rather than installed as the default cookie handler.
     */
    private CookieManager cookieJar = new CookieManager();

    /**
     * Set at construction, so even the first call waits until two seconds after the object was
     * created.
     */
    private long lastRequestTime = System.currentTimeMillis();

    public ImageLinkFinder() {
    }

    public String searchImageLink(String query) {

        // Example: if the last request started 500 ms ago, dt is 500 and the thread sleeps 1500
        // ms. An interrupt ends the sleep early and the request still goes ahead.
        long dt = System.currentTimeMillis() - lastRequestTime;

        // Keep at least two seconds between requests
        if(dt < 2000L){
            try {
                Thread.sleep(2000L - dt);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
        }

        // Stamped before the request, so the spacing is measured between request starts, not from
        // when the previous response finished.
        lastRequestTime = System.currentTimeMillis();

        String link;

        try {
            link = "https://images.search.yahoo.com/search/images;?fr=yfp-t&fr2=sb-top-images.search.yahoo.com&ei=UTF-8&p=" + URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.logError(this, " UnsupportedEncodingException " + e.getMessage());
            // This fallback sends the query unencoded, so spaces or reserved characters may make
            // the URL constructor below throw, which ends in null.
            link = "https://images.search.yahoo.com/search/images;?fr=yfp-t&fr2=sb-top-images.search.yahoo.com&ei=UTF-8&p=" + query;
        }

        Logger.logDebug(this,"Link " + link);

        StringBuilder sb = new StringBuilder();

        String imgUrl = null;

        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(link);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10 (.NET CLR 3.5.30729)");
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("pragma", "no-cache");
            urlConnection.setRequestProperty("upgrade-insecure-requests", "1");
            urlConnection.setInstanceFollowRedirects(true);

            // Every stored cookie is sent, joined with ";" from each cookie's string form.
            if (cookieJar.getCookieStore().getCookies().size() > 0) {
                urlConnection.setRequestProperty("Cookie", TextUtils.join(";", cookieJar.getCookieStore().getCookies()));
            }

            // Reading the header fields sends the request, so the Cookie header must already be
            // set at this point.
            Map<String, List<String>> headerFields = urlConnection.getHeaderFields();

            if (headerFields != null) {
                List<String> cookiesHeader = headerFields.get("Set-Cookie");

                if (cookiesHeader != null) {
                    for (String cookie : cookiesHeader) {
                        // Only the first cookie parsed from each header value is stored.
                        cookieJar.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                    }
                }
            }

            // A non-success status makes getInputStream throw, which lands in the catch below and
            // leaves imgUrl null.
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            String text;

            // Line breaks are dropped as lines are joined, and the HTML is parsed from the joined
            // text.
            while ((text = br.readLine()) != null) {

                sb.append(text);

            }

            br.close();

            org.jsoup.select.Elements elements = org.jsoup.Jsoup.parse(sb.toString()).getElementsByClass("process");

            // When no element matches, imgUrl stays null. A matching element without data-src
            // yields "" from attr.
            if (elements != null && elements.first() != null) {
                imgUrl = elements.first().attr("data-src");
            }


        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(this, "Exception " + e.getMessage());
        } finally {
            if (urlConnection != null) {
                // Releases the connection whether parsing succeeded or an exception was caught.
                urlConnection.disconnect();
            }
        }

        Logger.logDebug(this, "LINK " + imgUrl);

        return imgUrl;
    }

}
