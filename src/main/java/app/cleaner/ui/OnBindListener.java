package app.cleaner.ui;

import androidx.documentfile.provider.DocumentFile;

import app.cleaner.listeners.FileOperator;

import com.elderex.cleaner.applications.unusedApps.unusedAppsActivity;

/**
 * Load listener of the unused-apps screen's FileOperator. The operator is made only so that it
 * starts the shared Android/data load; a finished load redraws the list.
 */
public class OnBindListener implements FileOperator.LoadListener {
    public final unusedAppsActivity activity;

    public OnBindListener(unusedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        // A load that finishes before the screen has made its adapter is skipped instead of
        // redrawing nothing.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDirectoryReady(DocumentFile documentRoot) {
        // The app list keeps no folder, so the loaded Android/data root is not needed here.
    }
}
