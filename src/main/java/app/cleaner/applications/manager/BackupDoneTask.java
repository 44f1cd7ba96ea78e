package app.cleaner.applications.manager;

import com.elderex.cleaner.applications.AppManager.appBrowseActivity;

/**
 * Main-thread step posted once every backup copy has been started: the backed-up apps were
 * unselected by the backup thread, so the screen leaves selection mode and redraws the rows.
 */
public class BackupDoneTask implements Runnable {
    public final appBrowseActivity activity;

    public BackupDoneTask(appBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This runs once every copy has been started, not finished, so copies may still be running
        // when the screen leaves selection mode.
        activity.deselectAll();
    }
}
