package app.clean.scan;

/**
 * Posted while ApkScanTask waits for the file index (FileScanner.startScan) to finish.
 */
public final class ApkProgressRunnable implements Runnable {
    public final ApkScanTask task;
    public final FileScanner.ScanListener callback;
    public final int count;

    public ApkProgressRunnable(ApkScanTask task, FileScanner.ScanListener callback) {
        this.task = task;
        this.callback = callback;
        // Read on the scanning thread when posted, so the value shown is the one at that moment.
        this.count = task.scanner.progress;
    }

    @Override
    public final void run() {
        // Reported through onItemAdded, not onStep, because no single path belongs to this stage.
        callback.onItemAdded(count, "正在建立文件索引", "个文件");
    }
}
