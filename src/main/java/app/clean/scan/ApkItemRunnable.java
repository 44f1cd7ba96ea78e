package app.clean.scan;

import app.cleaner.core.model.FileItem;

/**
 * Posted by ApkScanTask for each package file found: reports the running count and its path.
 */
public final class ApkItemRunnable implements Runnable {
    public final ApkScanTask task;
    public final FileScanner.ScanListener callback;
    public final int count;
    public final String path;

    public ApkItemRunnable(ApkScanTask task, FileScanner.ScanListener callback) {
        this.task = task;
        this.callback = callback;
        // Read on the scanning thread when posted, so the value shown is the one at that moment.
        this.count = task.scanner.progress;
        // The last result is the file just added, so its path is taken now, before the scan adds
        // another.
        this.path = ((FileItem) task.results.get(task.results.size() - 1)).path;
    }

    @Override
    public final void run() {
        callback.onStep(count, path);
    }
}
