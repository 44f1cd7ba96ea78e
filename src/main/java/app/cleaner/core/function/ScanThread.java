package app.cleaner.core.function;

import app.clean.scan.FileScanner;

import com.elderex.cleaner.file.MultiFunctionFileActivity;

/**
 * Runs beside FileScanner's index build for MultiFunctionFileActivity and shows, every 300 ms,
 * how many entries the index holds, until the index is done or the screen closes.
 */
public final class ScanThread extends Thread {
    private final MultiFunctionFileActivity activity;

    public ScanThread(MultiFunctionFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stops on either flag; the posted check below is also needed, since the index can finish
        // between a post and its run.
        while (!FileScanner.scanDone && !activity.finished) {
            final int count = FileScanner.items.size();
            activity.handler.post(() -> {
                if (!FileScanner.scanDone) {
                    activity.binding.toolbar.setSubtitle("正在建立文件索引 " + count);
                }
            });
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // An interrupt ends the loop at once.
                return;
            }
        }
    }
}
