/*
 * Starts a shallow scan for the clean screen. It empties the activity's item list, then has the
 * settings object fill that same list and report to a new OpenBrowserCallback.
 */
package app.clean.marking;

import com.elderex.cleaner.clean.superClean.superCleanActivity;

public final class StartScanRunnable implements Runnable {
    public final superCleanActivity.ScanThread task;

    @Override
    public final void run() {
        superCleanActivity superCleanActivity = task.activity;
        // Clearing first keeps entries from an earlier scan out of the new result.
        superCleanActivity.ignoredItems.clear();
        superCleanActivity.settings.scanShallow(superCleanActivity.ignoredItems, new OpenBrowserCallback(superCleanActivity));
    }

    public StartScanRunnable(superCleanActivity.ScanThread scanThread) {
        this.task = scanThread;
    }
}
