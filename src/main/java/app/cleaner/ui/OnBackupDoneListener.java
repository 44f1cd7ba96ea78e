package app.cleaner.ui;

import com.elderex.cleaner.applications.unusedApps.unusedAppsActivity;

/**
 * Main-thread step posted once every backup copy has been started: the backed-up apps were
 * unchecked by the backup thread, so the screen leaves selection mode and redraws the rows.
 */
public class OnBackupDoneListener implements Runnable {
    public final unusedAppsActivity activity;

    public OnBackupDoneListener(unusedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the main thread, so rows whose checks the backup thread already cleared are
        // redrawn here.
        activity.deselectAll();
    }
}
