package welrania.player.music.fetch;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import welrania.player.music.App;

public class MessageService {

    private static final Pattern messagePattern = Pattern.compile("'url':'([^']+)','txt':'([^']+)','cancelable':'([^']+)','type':'([^']+)'");
    HttpSearchClient httpClient;

    public MessageService() {
        App.getAppComponent().inject(this);
    }

    @NonNull
    public MessageInfo fetchMessage() {
        String text = httpClient.fetchText("http://songserver.example/getmsg.php?version=48");
        MessageInfo messageInfo = new MessageInfo();

        if (text.isEmpty())
            return messageInfo;

        Matcher matcher = messagePattern.matcher(text);
        if (matcher.find()) {
            messageInfo.url = matcher.group(1);
            String txt = matcher.group(2);
            if (txt == null)
                txt = "";
            messageInfo.txt = txt;
            messageInfo.cancelable = matcher.group(3);
            messageInfo.type = matcher.group(4);
        }

        return messageInfo;
    }

    public void sendMessage(String text) {
        String user = "";
        String url = String.format("http://songserver.example/sendmsg.php?version=48&message=%s&user=%s", Uri.encode(text), user);
        httpClient.fetchText(url);
    }

    public boolean isActive() {
        String text = httpClient.fetch("http://songserver.example/status.php?version=48", 1000);
        return !text.trim().equals("stop");
    }

    public static class MessageInfo {
        public String url = "";
        public String txt = "";
        public String type = "";
        public String cancelable = "";

        @Override
        public String toString() {
            return "url - "+url+"\n"+
                    "type - "+type+"\n"+
                    "cancelable - "+cancelable+"\n"+
                    "txt - "+txt;
        }
    }

}
