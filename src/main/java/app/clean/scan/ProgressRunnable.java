package app.clean.scan;

/**
 * Posted while ScanTask waits for the folder sizes: shows the waiting count.
 */
public final class ProgressRunnable implements Runnable {
    public final ScanTask task;
    public final FileScanner.ScanListener callback;
    public final int count;

    public ProgressRunnable(ScanTask task, FileScanner.ScanListener callback) {
        this.task = task;
        this.callback = callback;
        // Read on the scanning thread when posted, so the value shown is the one at that moment.
        this.count = task.scanner.progress;
    }

    @Override
    public final void run() {
        // Only the count varies between posts. Both text arguments are fixed, so each update keeps
        // the same wording with a new number.
        callback.onItemAdded(count, "正在计算文件夹大小", "个文件");
    }
}
