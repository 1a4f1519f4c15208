package welrania.player.music.fetch;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpSearchClient {

    private static final Pattern suggestionPattern = Pattern.compile("\\[.+,\\[(.+)\\]\\]");

    public HttpSearchClient() {}

    public String fetch(String url, int timeout) {
        StringBuilder buffer = new StringBuilder();
        // Local to the call: the one app-wide client serves several threads at once.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10 (.NET CLR 3.5.30729)");
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;

            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return buffer.toString();
    }

    public List<String> suggest(String query) {
        final String searchUrl_part1 = "http://suggestqueries.google.com/complete/search?client=youtube&ds=yt&client=firefox&q=";
        List<String> suggestions = new ArrayList<>();
        String url;
        try {
            url = searchUrl_part1+URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            url = searchUrl_part1+query;
        }
        String json = fetchText(url);
        Matcher suggestionMatcher = suggestionPattern.matcher(json);
        if (suggestionMatcher.find()) {
            String[] suggestArr = suggestionMatcher.group(1).split(",");
            for (String s : suggestArr)
                suggestions.add(s.replaceAll("\"", ""));
        }
        return suggestions;
    }

    public String fetchText(String url) {
        StringBuilder buffer = new StringBuilder();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10 (.NET CLR 3.5.30729)");
            connection.setRequestMethod("GET");
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;

            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return buffer.toString();
    }
}
