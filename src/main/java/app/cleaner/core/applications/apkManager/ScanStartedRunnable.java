package app.cleaner.core.applications.apkManager;

import com.elderex.cleaner.applications.apkManager.apkManagerActivity;

/**
 * Main-thread step when the APKs start being picked out of the scan result: the button and the
 * line below it say so, and an earlier result is hidden.
 */
public class ScanStartedRunnable implements Runnable {
    public final apkManagerActivity activity;

    public ScanStartedRunnable(apkManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.binding.scanButton.setText("正在扫描");
        activity.binding.scanTypeText.setText("筛选安装包");
        // Run directly rather than posted, since this step is already on the main thread; the old
        // result hides at once.
        new HideResultRunnable(activity).run();
    }
}
