package app.cleaner.core.function;

import app.clean.scan.FileScanner;

import com.elderex.cleaner.file.MultiFunctionFileActivity;

/**
 * Listens to FileScanner while it builds the file index for MultiFunctionFileActivity: progress
 * and paths go to the toolbar subtitle, and once the index is done the chosen function's own scan
 * starts.
 */
public final class ScanCallback implements FileScanner.ScanListener {
    private final MultiFunctionFileActivity activity;

    public ScanCallback(MultiFunctionFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStep(int progress, String path) {
        activity.binding.toolbar.setSubtitle("已扫描 " + progress + " 项");
    }

    @Override
    public void onFinished() {
        // The index may finish after the screen closed; then no function scan starts.
        if (!activity.finished) {
            activity.startScanByType();
        }
    }

    @Override
    public void onItemAdded(int count, String path, String apkPath) {
        // The function scans keep counting from this value, so their toolbar count continues from
        // the index total.
        activity.scanCount = count;
    }

    @Override
    public void onScanPath(String path) {
        activity.binding.toolbar.setSubtitle(path);
    }
}
