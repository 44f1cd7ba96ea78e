package app.cleaner.core.applications.apkManager;

import app.clean.scan.FileScanner;

import com.elderex.cleaner.applications.apkManager.apkManagerActivity;

/**
 * Follows the shared storage scan that the APK screen starts when no scan result exists yet:
 * shows the folder being read, and once the scan has finished picks the APKs out of its result.
 */
public class ApkScanListener implements FileScanner.ScanListener {
    public final apkManagerActivity activity;

    public ApkScanListener(apkManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStep(int progress, String path) {
        // The progress value isn't shown; only the folder path is.
        activity.binding.scanTypeText.setText("极速扫描 " + path);
    }

    @Override
    public void onFinished() {
        // A scan result exists now, so this call picks the APKs instead of starting another scan.
        activity.startScan();
    }

    @Override
    public void onItemAdded(int count, String path, String apkPath) {
        // Only the path is shown; the count and APK path are not.
        activity.binding.scanTypeText.setText("极速扫描 " + path);
    }

    @Override
    public void onScanPath(String path) {
        activity.binding.scanTypeText.setText("极速扫描 " + path);
    }
}
