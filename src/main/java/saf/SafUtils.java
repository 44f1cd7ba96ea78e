package saf;

import android.net.Uri;

import documents.DocumentUris;

/**
 * Storage Access Framework forms of storage paths.
 */
public class SafUtils {

    /** The document id of a primary-storage path: /storage/emulated/0/Android/data/x gives primary:Android/data/x. */
    public static String toDocumentPath(String path) {
        // This trims the same way as DocumentUris.buildRootUri. Keep the two in step so their ids
        // match.
        String relative = path.replace("/storage/emulated/0", "");
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        while (relative.endsWith("/")) {
            relative = relative.substring(0, relative.length() - 1);
        }
        // The storage root itself gives "primary:" with nothing after it.
        return "primary:" + relative;
    }

    /** The tree URI naming the folder at path, from which its children can be listed. */
    public static Uri toTreeUri(String path) {
        return DocumentUris.buildTreeUri(toDocumentPath(path));
    }
}
