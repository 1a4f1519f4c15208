package welrania.player.music.fetch;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import welrania.player.music.util.Logger;

public class YoutubeLinkResolver {

    private HttpURLConnection connection;
    private BufferedReader reader;

    private static CookieManager cookieManager = new CookieManager();
    private static final Pattern convertFramePattern = Pattern.compile("convertFrame\"\\s?src=\"([^\"]+)");
    private static final Pattern clipIdPattern = Pattern.compile("cs=([0-9]+)");
    private static final Pattern idKeyPattern = Pattern.compile("id=([^&]+)&key=([^&]+)");

    public synchronized String resolveLink(String fileID) {
        String returnLink = "";
        String cs = "";

        Logger.logDebug(this, fileID);

        try {
            String videoURL = "https://www.youtube.com/watch?v=" + fileID;
            String urlWeb = "http://convert2mp3.net/en/index.php?url=" + URLEncoder.encode(videoURL, "UTF-8");

            Logger.logDebug(this, videoURL);

            URL url = new URL(urlWeb);
            connection = (HttpURLConnection) url.openConnection();
            Map<String, List<String>> map = connection.getHeaderFields();
            if (map.get("Set-Cookie") != null) {
                for (String cookie : map.get("Set-Cookie")) {
                    HttpCookie httpCookie = HttpCookie.parse(cookie).get(0);
                    cookieManager.getCookieStore().add(null, httpCookie);
                }
            }
            connection.disconnect();

            url = new URL(urlWeb);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10 (.NET CLR 3.5.30729)");

            if (cookieManager.getCookieStore().getCookies().size() > 0) {
                connection.setRequestProperty("Cookie", TextUtils.join(";", cookieManager.getCookieStore().getCookies()));
            }

            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            // sum of the numbers on the marked script lines, sent with the convert request
            String line;
            int code = 0;
            while ((line = reader.readLine()) != null) {
                if (!line.contains("_0xcf59")) {
                    if (line.contains("_0xa3bd")) {
                        line = line.replaceAll("(_0xa3bd)|(_0x2879)", "");
                        code += Integer.parseInt(line.replaceAll("[^0-9]+", ""));

                    } else if (line.contains("_0x2879")) {
                        line = line.replace("_0x2879", "");
                        code += Integer.parseInt(line.replaceAll("[^0-9]+", ""));
                    }
                }
            }

            reader.close();
            connection.disconnect();

            url = new URL("http://convert2mp3.net/en/index.php?p=convert");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10 (.NET CLR 3.5.30729)");

            if (cookieManager.getCookieStore().getCookies().size() > 0) {
                connection.setRequestProperty("Cookie", TextUtils.join(";", cookieManager.getCookieStore().getCookies()));
            }


            String queryString = String.format("url=%s&format=mp3&quality=1&9di2n3=%s", URLEncoder.encode(videoURL, "UTF-8"), code);
            connection.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.writeBytes(queryString);
            wr.flush();
            wr.close();

            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String songURL = "";
            while ((line = reader.readLine()) != null) {
                if (line.contains("convertFrame")) {
                    Matcher m = convertFramePattern.matcher(line);
                    if (m.find()) {
                        songURL = m.group(1);
                        Logger.logDebug(this, "convertFrame " + songURL);
                    }
                }
            }

            reader.close();
            connection.disconnect();

            Matcher clipIdMatcher = clipIdPattern.matcher(songURL);
            if (clipIdMatcher.find()) {
                cs = clipIdMatcher.group(1);
            }

            url = new URL(songURL);
            connection = (HttpURLConnection) url.openConnection();

            if (cookieManager.getCookieStore().getCookies().size() > 0) {
                connection.setRequestProperty("Cookie", TextUtils.join(";", cookieManager.getCookieStore().getCookies()));
            }

            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10 (.NET CLR 3.5.30729)");
            connection.setRequestProperty("Connection", "keep-alive");
            connection.setRequestProperty("referer", "http://convert2mp3.net/en/index.php?p=convert");
            connection.setConnectTimeout(60000);
            connection.setInstanceFollowRedirects(true);
            connection.connect();

            connection.getInputStream();

            Matcher m = idKeyPattern.matcher(songURL);
            if (m.find()) {
                String idSong = m.group(1);
                String keySong = m.group(2);
                returnLink = String.format("http://cdl%s.convert2mp3.net/download.php?id=%s&key=%s&d=y", cs, idSong, keySong);
                Logger.logDebug(this, "idSong " + idSong);
                Logger.logDebug(this, "keySong " + keySong);
            }

            Logger.logDebug(this, "returnLink " + returnLink);
            connection.disconnect();

            return returnLink;

        } catch (Exception e) {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            return returnLink;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }
}
