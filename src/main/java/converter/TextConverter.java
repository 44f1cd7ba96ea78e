package converter;

/**
 * Path conversion for reading Android/data without a document grant: a zero-width space is put
 * before "data", the form the scan opens when path conversion is on (ScanThread does the same
 * for the WeChat folder).
 */
public class TextConverter {
    public static final String DATA_PATH = "/storage/emulated/0/Android/data";
    public static final String CONVERTED_DATA_PATH = "/storage/emulated/0/Android/\u200bdata";

    /** The converted form of the path; paths outside Android/data, and converted ones, are unchanged. */
    public static String convert(String path) {
        // The contains check keeps convert idempotent, so a second call never adds another
        // zero-width space.
        if (path == null || path.contains(CONVERTED_DATA_PATH)) {
            return path;
        }
        // Every occurrence is replaced, not just a leading one.
        return path.replace(DATA_PATH, CONVERTED_DATA_PATH);
    }
}
