package app.cleaner.core.pictures.similar;

import androidx.documentfile.provider.DocumentFile;

import app.cleaner.listeners.FileOperator;

import com.elderex.cleaner.pictures.similarPicture.similarPictureBrowseActivity;

/**
 * Load listener of the similar-pictures screen's FileOperator. The operator is made only so that
 * it starts the shared Android/data load; a finished load redraws the groups.
 */
public class FileOpListener implements FileOperator.LoadListener {
    public final similarPictureBrowseActivity activity;

    public FileOpListener(similarPictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        // The load may finish before the adapter exists, and then nothing is redrawn.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDirectoryReady(DocumentFile documentRoot) {
        // The groups hold their own pictures, so the loaded Android/data root is not needed here.
    }
}
