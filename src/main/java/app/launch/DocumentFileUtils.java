package app.launch;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import com.elderex.cleaner.application;

/**
 * Storage paths as Storage Access Framework documents and back. Folders such as Android/data are
 * reached through the tree the user granted (ANDROID_DATA_TREE_URI); the tree URI of a path under
 * it starts with the granted one, so the grant covers it.
 */
public class DocumentFileUtils {

    public static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";
    public static final String PRIMARY_STORAGE = "/storage/emulated/0/";
    public static final String ANDROID_DATA_TREE_URI = "content://" + EXTERNAL_STORAGE_AUTHORITY + "/tree/primary%3AAndroid%2Fdata";

    /** The document for a path on the primary storage, for example /storage/emulated/0/Android/data/x. */
    public static DocumentFile getDocumentFile(Context context, String path) {
        // The primary storage prefix and any slashes at either end are dropped:
        // "/storage/emulated/0/Android/data/x/" gives "primary:Android/data/x".
        String documentId = "primary:" + trimSlashes(path.replace(PRIMARY_STORAGE, ""));
        // The tree and the document share one id, so the document is the tree's root. Under
        // Android/data the tree URI starts with ANDROID_DATA_TREE_URI.
        Uri treeUri = DocumentsContract.buildTreeDocumentUri(EXTERNAL_STORAGE_AUTHORITY, documentId);
        return DocumentFile.fromTreeUri(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    public static DocumentFile getDocumentFile(String path) {
        return getDocumentFile(application.appContext, path);
    }

    /**
     * The storage path of a document URI: …/document/primary%3AAndroid%2Fdata%2Fx gives
     * /storage/emulated/0/Android/data/x (a tree URI without a document gives its tree's path).
     */
    public static String uriToPath(String uriString) {
        Uri uri = Uri.parse(uriString);
        // Only a document URI has a "document" segment; a bare tree URI has just "tree".
        String documentId = uri.getPathSegments().contains("document")
                ? DocumentsContract.getDocumentId(uri) : DocumentsContract.getTreeDocumentId(uri);
        int colon = documentId.indexOf(':');
        // Keeps what follows the first colon; with no colon, indexOf gives -1 and the whole id is
        // kept.
        return PRIMARY_STORAGE + documentId.substring(colon + 1);
    }

    private static String trimSlashes(String path) {
        // Loops, so repeated slashes also go: "//a//" gives "a".
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }
}
