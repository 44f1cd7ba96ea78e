package app.clean.scan;

/**
 * First post of AppCacheScanTask: the app-cache search has started.
 */
public final class CacheStartRunnable implements Runnable {
    public final AppCacheScanTask task;
    public final FileScanner.ScanListener callback;
    public final int count;

    public CacheStartRunnable(AppCacheScanTask task, FileScanner.ScanListener callback) {
        this.task = task;
        this.callback = callback;
        // Read on the scanning thread when posted, so the value shown is the one at that moment.
        this.count = task.scanner.progress;
    }

    @Override
    public final void run() {
        // Sent once, before any app is reported, so the count is whatever progress held at that
        // moment.
        callback.onItemAdded(count, "正在读取应用列表", "个应用");
    }
}
