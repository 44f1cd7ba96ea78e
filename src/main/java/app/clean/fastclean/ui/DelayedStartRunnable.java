package app.clean.fastclean.ui;

import android.view.View;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;
import com.tencent.mmkv.MMKV;

/**
 * Runs 400 ms after the screen is created: shows the action button (hidden during the entry
 * animation), then either syncs the cloud junk rules (first use, or after a failed sync, while
 * "download" is on) or, with the "auto_scan" setting on, starts the scan.
 */
public final class DelayedStartRunnable implements Runnable {
    public final fastCleanActivity activity;

    public DelayedStartRunnable(fastCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The user may have left during the delay; a finishing screen gets nothing shown or
        // started.
        if (activity.isFinishing()) {
            return;
        }
        activity.fab.setVisibility(View.VISIBLE);
        // Defaults to true, so a first use syncs; while it stays true the auto scan is never
        // started here.
        if (MMKV.defaultMMKV().decodeBool("download", true)) {
            SyncCallback.sync(activity);
        } else if (activity.autoScan) {
            activity.start(activity.fab);
        }
    }
}
