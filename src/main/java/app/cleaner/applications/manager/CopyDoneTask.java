package app.cleaner.applications.manager;

import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import com.elderex.cleaner.applications.AppManager.appBrowseActivity;
import com.elderex.cleaner.browse.folderBrowseActivity;

/**
 * Main-thread step posted when one APK copy has finished: moves the progress on, and after the
 * last copy closes the progress dialog and offers to open the backup folder.
 */
public class CopyDoneTask implements Runnable {
    public final appBrowseActivity activity;

    public CopyDoneTask(appBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog exists only when the start task showed the progress.
        if (activity.dialog == null || activity.dialog.dialog == null) {
            return;
        }
        // Each finished copy posts this step, and the progress is set to the count read when the
        // post runs.
        activity.dialog.updateProgress(activity.backupCount);
        // Until backupCount reaches the number of pending APKs, only the progress moves. With 3
        // APKs, counts 1 and 2 return here and 3 closes the dialog.
        if (activity.backupCount < activity.pendingBackup.size()) {
            return;
        }
        activity.dialog.dialog.dismiss();
        Snackbar snackbar = Snackbar.make(activity.fab, "备份完成", Snackbar.LENGTH_LONG);
        snackbar.setAction("查看", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The backup folder is read when "查看" is tapped and handed to the folder browser
                // as the "path" extra.
                Intent intent = new Intent(activity, folderBrowseActivity.class);
                intent.putExtra("path", activity.backupDir);
                activity.startActivity(intent);
            }
        });
        snackbar.show();
    }
}
