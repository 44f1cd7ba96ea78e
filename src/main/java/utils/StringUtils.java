package utils;

import java.io.File;

/**
 * Path checks used by the background scan.
 */
public class StringUtils {

    /** Whether something exists at the path; false for null or "". */
    public static boolean exists(String path) {
        // Short-circuits before new File, which throws on a null path.
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
