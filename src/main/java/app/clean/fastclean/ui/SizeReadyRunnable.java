package app.clean.fastclean.ui;

import android.view.View;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;

/**
 * Posted once the storage has been measured before cleaning (totalSize is set): swaps the scan
 * animation for the clean animation and starts CleanThread from the first scanned category.
 */
public final class SizeReadyRunnable implements Runnable {
    public final fastCleanActivity activity;

    public SizeReadyRunnable(fastCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Stopped, not only hidden, so the scan animation stops running behind the clean one.
        activity.scanAnimView.cancelAnimation();
        activity.scanAnimView.setVisibility(View.INVISIBLE);
        activity.cleanAnimView.setVisibility(View.VISIBLE);
        activity.cleanAnimView.playAnimation();
        // Reset before CleanThread starts, so the count covers only this clean.
        activity.cleanedCount = 0;
        fastCleanActivity.resumeFromLast(activity);
    }
}
