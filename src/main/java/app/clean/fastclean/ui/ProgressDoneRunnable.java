package app.clean.fastclean.ui;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;

/**
 * Posted when the progress ticker has run its full length while cleaning is still going on (a
 * finished clean stops the ticker through cancelled before this point).
 */
public final class ProgressDoneRunnable implements Runnable {
    public final fastCleanActivity activity;

    public ProgressDoneRunnable(fastCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only the status text changes; cleaning goes on, and its own end updates the screen.
        activity.statusText.setText("清理的文件较多，请耐心等待");
    }
}
