package app.clean.scan;

import app.cleaner.core.model.FileItem;

/**
 * Posted by RuleScanTask for each existing junk-rule path: reports the running count and the path.
 */
public final class RuleAddedRunnable implements Runnable {
    public final RuleScanTask task;
    public final FileScanner.ScanListener callback;
    public final int count;
    public final FileItem item;

    public RuleAddedRunnable(RuleScanTask task, FileScanner.ScanListener callback, FileItem item) {
        this.task = task;
        this.callback = callback;
        // Read on the scanning thread when posted, so the value shown is the one at that moment.
        this.count = task.scanner.progress;
        this.item = item;
    }

    @Override
    public final void run() {
        // The item is passed in, so the right path is shown whatever else is in results. Its path
        // is read when run, not when posted.
        callback.onStep(count, item.path);
    }
}
