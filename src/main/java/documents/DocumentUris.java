package documents;

import android.net.Uri;
import android.provider.DocumentsContract;

/** Storage Access Framework URIs for folders on the primary storage. */
public class DocumentUris {

    private static final String AUTHORITY = "com.android.externalstorage.documents";

    /**
     * The URI that lists the children of the folder at path (a storage path such as
     * /storage/emulated/0/Android/data), queried through the tree of that folder.
     */
    public static Uri buildRootUri(String path) {
        // Removes the primary-storage prefix. A path outside it keeps its text and only loses its
        // end slashes.
        String relative = path.replace("/storage/emulated/0", "");
        // Slashes are trimmed at both ends, so /storage/emulated/0/Android/data/ gives
        // primary:Android/data rather than primary:/Android/data/.
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        while (relative.endsWith("/")) {
            relative = relative.substring(0, relative.length() - 1);
        }
        String documentId = "primary:" + relative;
        Uri treeUri = DocumentsContract.buildTreeDocumentUri(AUTHORITY, documentId);
        // The tree and the listing use one document id, so the children listed are those of the
        // folder itself.
        return DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, documentId);
    }

    /** The tree URI of a document id such as primary:Android/data/x, naming that folder's document. */
    public static Uri buildTreeUri(String documentId) {
        Uri treeUri = DocumentsContract.buildTreeDocumentUri(AUTHORITY, documentId);
        // The document named is the tree's own root, not a child of it.
        return DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
    }
}
