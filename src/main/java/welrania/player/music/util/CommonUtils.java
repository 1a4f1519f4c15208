/*
 * Stateless static helpers for sorting, hashing, restarting the app and JSON. Title comparison
 * runs both names through normalizeTitle before handing them to the default-locale Collator. Each
 * Gson adapter pair round-trips its type through a single string, TypeSong by enum name and Uri by
 * its string form, so each deserializer reads exactly what its serializer writes.
 */
package welrania.player.music.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.Collator;
import java.util.Arrays;
import java.util.List;

import welrania.player.music.R;
import welrania.player.music.model.TypeSong;

public class CommonUtils {

    /**
     * Folds the high 32 bits into the low ones with XOR, as Long.hashCode does; for example,
     * 0x100000001 becomes 0x100000000, which truncates to 0.
     */
    public static int hashLong(long value) {
        return (int)(value ^ (value >>> 32));
    }

    /**
     * Both names are normalized first, so "The Band" and "band" both become "band" and compare as
     * equal.
     */
    public static int compareNames(@Nullable String name1, @Nullable String name2) {
        return Collator.getInstance().compare(normalizeTitle(name1), normalizeTitle(name2));
    }

    public static String getRandomString(Context context) {
        List<String> randomStrings = Arrays.asList(context.getResources().getStringArray(R.array.random_array));
        // Math.random is in [0, 1), so n runs from 0 to size-1; an empty array makes get(0) throw
        // IndexOutOfBoundsException.
        int n = (int)(Math.random() * randomStrings.size());
        return randomStrings.get(n);
    }

    @NonNull
    public static String normalizeTitle(@Nullable String name) {
        if (name == null) {
            return "";
        }
        // Lower-casing comes first, so the article check ignores case and the result is always
        // lower case. Only one leading article is removed: "The A Team" becomes "a team".
        name = name.toLowerCase();
        if (name.startsWith("the ")) {
            return name.substring("the ".length());
        } else if (name.startsWith("a ")) {
            return name.substring("a ".length());
        } else {
            return name;
        }
    }

    public static void restartApp(Context context, int delayMillis) {
        // A zero delay becomes 1 ms, so the alarm time lies after the current time.
        if (delayMillis == 0) delayMillis = 1;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code 0
        // before the alarm is set.
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, activity);
        // The process exits right after scheduling, and the alarm then fires the launch intent to
        // start the app again.
        System.exit(2);
    }

    public static class TypeSongSerializer implements JsonSerializer<TypeSong> {

        @Override
        public JsonElement serialize(TypeSong src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.name());
        }
    }

    public static class TypeSongDeserializer implements JsonDeserializer<TypeSong> {

        @Override
        public TypeSong deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return readTypeSong(json, typeOfT, context);
        }

        /**
         * valueOf throws IllegalArgumentException for a string that names no TypeSong constant,
         * and the exception propagates out of Gson's deserialization.
         */
        public TypeSong readTypeSong(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return TypeSong.valueOf(json.getAsString());
        }
    }

    public static class UriSerializer implements JsonSerializer<Uri> {

        @Override
        public JsonElement serialize(Uri src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }

    public static class UriDeserializer implements JsonDeserializer<Uri> {

        @Override
        public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return readUri(json, typeOfT, context);
        }

        public Uri readUri(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return Uri.parse(json.getAsString());
        }
    }
}
