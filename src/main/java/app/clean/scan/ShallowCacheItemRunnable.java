package app.clean.scan;

import java.io.File;

/**
 * Posted by AppCacheScanTask (File branch) for an app with a cache folder: reports the running count and the folder.
 */
public final class ShallowCacheItemRunnable implements Runnable {
    public final AppCacheScanTask task;
    public final FileScanner.ScanListener callback;
    public final int count;
    public final File file;

    public ShallowCacheItemRunnable(AppCacheScanTask task, FileScanner.ScanListener callback, File file) {
        this.task = task;
        this.callback = callback;
        // Read on the scanning thread when posted, so the value shown is the one at that moment.
        this.count = task.scanner.progress;
        this.file = file;
    }

    @Override
    public final void run() {
        // The path is built only when run, by adding "/cache" to the app folder passed in. The
        // file itself stays the app folder, not its cache child.
        callback.onStep(count, file.getPath() + "/cache");
    }
}
