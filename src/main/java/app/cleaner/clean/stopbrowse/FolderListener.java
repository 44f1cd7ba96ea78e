package app.cleaner.clean.stopbrowse;

import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import app.cleaner.listeners.FileOperator;
import app.launch.DocumentFileUtils;

import com.elderex.cleaner.clean.stopFile.stopBrowseActivity;

/**
 * Folder loads of the stop-file browser: once a folder's entries are in the list, the spinner
 * goes, the list shows from the top with no filter, and its snapshot for the filters is taken. A
 * folder opened through the document tree is remembered, so going back reopens it the same way.
 */
public class FolderListener implements FileOperator.LoadListener {
    /**
     * The browser this listener updates; both callbacks act only on its fields.
     */
    public final stopBrowseActivity activity;

    public FolderListener(stopBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        activity.loadingBar.setVisibility(View.INVISIBLE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        // Load resets the filter choice to none, matching the class rule that a fresh folder shows
        // unfiltered.
        activity.sortOrder = 0;
        activity.fileAdapter.notifyDataSetChanged();
        activity.fileRecycler.scrollToPosition(0);
        // The snapshot is taken after every load, so a later filter works on the folder now shown.
        new CopyListThread(activity).start();
    }

    /** Runs on the loader's worker thread. */
    @Override
    public void onDirectoryReady(DocumentFile documentRoot) {
        if (documentRoot == null) {
            return;
        }
        // Trailing slash dropped so the key matches the paths PathOpenListener and NewFileListener
        // look up, which never end in "/".
        String path = DocumentFileUtils.uriToPath(documentRoot.getUri().toString());
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        // A separate final copy is needed because the lambda can't capture the reassigned path.
        String key = path;
        // Called on the worker thread; the map write is posted so it happens on the handler's
        // thread, where the click handlers read it.
        activity.handler.post(() -> activity.savedStates.put(key, documentRoot));
    }
}
