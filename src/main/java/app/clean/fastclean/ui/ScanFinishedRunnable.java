package app.clean.fastclean.ui;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;

/**
 * Posted shortly after the first full scan pass: signals the end with a short vibration and,
 * with the "auto_clean" setting on, starts cleaning at once.
 */
public final class ScanFinishedRunnable implements Runnable {
    public final fastCleanActivity activity;

    public ScanFinishedRunnable(fastCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.toolbar.setSubtitle("扫描完成，共" + activity.junkCount + "个垃圾");
        // A null service or a device without a vibrator skips the buzz instead of failing.
        if (activity.vibrator != null && activity.vibrator.hasVibrator()) {
            activity.vibrator.vibrate(60);
        }
        if (activity.autoClean) {
            activity.start(activity.fab);
        }
    }
}
