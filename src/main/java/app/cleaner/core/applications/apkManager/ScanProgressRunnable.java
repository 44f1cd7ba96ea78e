package app.cleaner.core.applications.apkManager;

import com.elderex.cleaner.applications.apkManager.apkManagerActivity;

/**
 * Main-thread step for each file looked at: shows how many files have been checked so far.
 */
public class ScanProgressRunnable implements Runnable {
    public final apkManagerActivity activity;

    public ScanProgressRunnable(apkManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * The count is read when this step runs, not when it was posted, so the newest count shows.
     */
    @Override
    public void run() {
        activity.binding.scanTypeText.setText("已检查 " + activity.scannedCount + " 个文件");
    }
}
