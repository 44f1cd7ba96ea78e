package app.cleaner.core.applications.appFile;

import androidx.documentfile.provider.DocumentFile;

import app.cleaner.listeners.FileOperator;

import com.elderex.cleaner.applications.appFile.appFileBrowseActivity;

/**
 * Load listener of the folder list's FileOperator: a finished load redraws the list.
 */
public class AdapterItemFactory implements FileOperator.LoadListener {
    public final appFileBrowseActivity activity;

    public AdapterItemFactory(appFileBrowseActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs after each finished load.
     */
    @Override
    public void onLoaded() {
        // A load can finish before the screen has made its adapter; the redraw is then skipped.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDirectoryReady(DocumentFile documentRoot) {
        // The folder list keeps the recorded paths only, so the loaded Android/data root is not
        // needed here.
    }
}
