package app.clean.scan;

/**
 * First post of ApkScanTask: the APK search has started.
 */
public final class ApkStartRunnable implements Runnable {
    public final ApkScanTask task;
    public final FileScanner.ScanListener callback;
    public final int count;

    public ApkStartRunnable(ApkScanTask task, FileScanner.ScanListener callback) {
        this.task = task;
        this.callback = callback;
        // Read on the scanning thread when posted, so the value shown is the one at that moment.
        this.count = task.scanner.progress;
    }

    @Override
    public final void run() {
        // Sent once, before any file is found, so the count is whatever progress held at that
        // moment.
        callback.onItemAdded(count, "正在查找安装包", "个文件");
    }
}
