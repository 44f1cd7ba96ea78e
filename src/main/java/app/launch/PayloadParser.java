package app.launch;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The wire form of the tagged payloads the app exchanges with its web service: the "key" values
 * it sends (sync, rank upload) and the rule lists it downloads. encode turns the UTF-8 text into
 * URL-safe Base64 without padding or line breaks, so it can stand in a query string as it is;
 * decode turns such text back and throws IllegalArgumentException when it is not in that form.
 */
public class PayloadParser {

    public static String encode(String text) {
        // URL_SAFE writes '-' and '_' for '+' and '/'. NO_PADDING drops the trailing '=', so "ab"
        // gives "YWI" rather than "YWI=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static String decode(String payload) {
        // trim drops a trailing newline or spaces around a downloaded payload. Text without
        // padding decodes too.
        return new String(Base64.decode(payload.trim(), Base64.URL_SAFE | Base64.NO_WRAP),
                StandardCharsets.UTF_8);
    }
}
