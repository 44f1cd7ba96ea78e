package app.clean.scan;

/**
 * Posted by FileScanner.startScan when every directory task has ended: marks the file index as
 * complete (ApkScanTask waits for this) and tells the listener.
 */
public final class ScanFinishedRunnable implements Runnable {
    public final FileScanner.ScanListener listener;

    public ScanFinishedRunnable(FileScanner.ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // This flag is set before the listener is told, so anything run from onFinished already
        // sees the scan as done.
        FileScanner.scanDone = true;
        listener.onFinished();
    }
}
