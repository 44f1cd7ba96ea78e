package app.clean.scan;

/**
 * Posted by AppCacheScanTask (DocumentFile branch) for an app with a cache folder: reports the running count and the folder.
 */
public final class CacheItemRunnable implements Runnable {
    public final AppCacheScanTask task;
    public final FileScanner.ScanListener callback;
    public final int count;
    public final String path;

    public CacheItemRunnable(AppCacheScanTask task, FileScanner.ScanListener callback, String path) {
        this.task = task;
        this.callback = callback;
        // Read on the scanning thread when posted, so the value shown is the one at that moment.
        this.count = task.scanner.progress;
        this.path = path;
    }

    @Override
    public final void run() {
        // The app folder is passed in; "/cache" is appended only for display.
        callback.onStep(count, path + "/cache");
    }
}
