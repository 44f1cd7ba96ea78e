package app.cleaner.ui;

import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import com.elderex.cleaner.applications.unusedApps.unusedAppsActivity;
import com.elderex.cleaner.browse.folderBrowseActivity;

/**
 * Main-thread step posted when one APK copy has finished: moves the progress on, and after the
 * last copy closes the progress dialog and offers to open the backup folder.
 */
public class OnCopyDoneListener implements Runnable {
    public final unusedAppsActivity activity;

    public OnCopyDoneListener(unusedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog exists only when the start step showed the progress.
        if (activity.dialog == null || activity.dialog.dialog == null) {
            return;
        }
        // copyCount is read when this step runs, so copies that finish close together may move the
        // bar on by more than one at once.
        activity.dialog.updateProgress(activity.copyCount);
        // Only the step that sees every selected APK copied closes the dialog; with 3 apps, counts
        // 1 and 2 only move the bar.
        if (activity.copyCount < activity.selectedApps.size()) {
            return;
        }
        activity.dialog.dialog.dismiss();
        Snackbar snackbar = Snackbar.make(activity.fab, "备份完成", Snackbar.LENGTH_LONG);
        snackbar.setAction("查看", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, folderBrowseActivity.class);
                intent.putExtra("path", activity.backupDirectory);
                activity.startActivity(intent);
            }
        });
        snackbar.show();
    }
}
