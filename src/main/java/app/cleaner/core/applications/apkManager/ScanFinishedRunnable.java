package app.cleaner.core.applications.apkManager;

import app.launch.DateUtils;

import com.elderex.cleaner.applications.apkManager.apkManagerActivity;
import com.tencent.mmkv.MMKV;

/**
 * Main-thread step when the APKs have been picked out: the scan ends, its time is kept as
 * "time_apk_file" and shown, and the result is shown.
 */
public class ScanFinishedRunnable implements Runnable {
    public final apkManagerActivity activity;

    public ScanFinishedRunnable(apkManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Cleared first, so the screen is no longer in the scanning state while the result is
        // shown.
        activity.scanning = false;
        long now = System.currentTimeMillis();
        // The same millisecond value is stored and shown, so the saved time and the displayed one
        // agree.
        MMKV.defaultMMKV().encode("time_apk_file", now);
        activity.binding.lastScanText.setText("最近扫描 " + DateUtils.formatDate(now));
        activity.binding.scanButton.setText("重新扫描");
        activity.binding.scanTypeText.setText("找到 " + activity.apps.size() + " 个安装包");
        activity.hasPendingResult = true;
        // Called directly rather than posted, as this already runs on the main thread.
        new ShowResultRunnable(activity).run();
    }
}
