package app.cleaner.core.listeners;

import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import app.cleaner.core.model.FileItem;
import app.cleaner.listeners.FileOperator;
import app.launch.DocumentFileUtils;

import com.elderex.cleaner.browse.folderBrowseActivity;
import com.elderex.cleaner.browse.pathPickActivity;

import java.util.Iterator;

/**
 * Receives a folder loaded by FileOperator for folderBrowseActivity or pathPickActivity. When the
 * rows are in, the progress gives way to the list and the list returns to the place it was left
 * at in that folder. pathPickActivity picks folders only: its files are dropped and a "新建" row
 * (type 99) goes on top. A document folder under Android/data is kept by its path, so coming back
 * to it reads it through the same document.
 */
public final class FileLoadCallback implements FileOperator.LoadListener {
    private final folderBrowseActivity folderActivity;
    private final pathPickActivity pickActivity;

    /**
     * Exactly one of the two activities is non-null, and both methods branch on folderActivity.
     */
    public FileLoadCallback(folderBrowseActivity activity) {
        this.folderActivity = activity;
        this.pickActivity = null;
    }

    public FileLoadCallback(pathPickActivity activity) {
        this.folderActivity = null;
        this.pickActivity = activity;
    }

    @Override
    public void onLoaded() {
        if (folderActivity != null) {
            folderBrowseActivity activity = folderActivity;
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.fileAdapter.notifyDataSetChanged();
            // A folder never visited has no stored position and starts at the top.
            Integer position = activity.pathPositions.get(activity.currentPath);
            activity.fileList.scrollToPosition(position == null ? 0 : position);
        } else {
            pathPickActivity activity = pickActivity;
            // Iterator.remove drops rows during the walk without a
            // ConcurrentModificationException.
            Iterator<FileItem> rows = activity.files.iterator();
            while (rows.hasNext()) {
                if (rows.next().type != 10) {
                    rows.remove();
                }
            }
            // Added after the filter, so the type 99 row is not dropped. It sits at index 0, which
            // NewFolderClickListener skips when it collects names.
            FileItem newFolder = new FileItem();
            newFolder.type = 99;
            newFolder.name = "新建";
            activity.files.add(0, newFolder);
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.fileAdapter.notifyDataSetChanged();
            Integer position = activity.scrollPositions.get(activity.currentPath);
            activity.fileList.scrollToPosition(position == null ? 0 : position);
        }
    }

    /** Called on FileOperator's worker thread; the map is only read on the main thread later. */
    @Override
    public void onDirectoryReady(DocumentFile documentRoot) {
        // A null root means there is no document for this folder, and nothing is kept.
        if (documentRoot == null) {
            return;
        }
        // Keyed by the path form of the document's URI, so lookups by folder path can find it.
        String path = DocumentFileUtils.uriToPath(documentRoot.getUri().toString());
        if (folderActivity != null) {
            folderActivity.documentMap.put(path, documentRoot);
        } else {
            pickActivity.folderCache.put(path, documentRoot);
        }
    }
}
