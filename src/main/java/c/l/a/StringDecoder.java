package c.l.a;

/**
 * Stands where the app's texts were hidden behind an encoding. It decodes nothing: decode hands
 * back the text it is given, so a hidden text stays as it is written at the call.
 */
public class StringDecoder {

    /**
     * Returns the very same reference it was given, null included.
     */
    public static String decode(String text) {
        return text;
    }
}
