/*
 * UI-thread task that writes the scan thread's current diffSize, formatted by SizeFormatter, into
 * the size text. The value is read when the task runs, not when it was posted.
 */
package app.clean.fastclean.ui;

import app.launch.SizeFormatter;

public final class UpdateSizeTextTask implements Runnable {
    public final CacheScanThread activity;

    public UpdateSizeTextTask(CacheScanThread cacheScanThread) {
        this.activity = cacheScanThread;
    }

    @Override
    public final void run() {
        activity.activity.sizeText.setText(SizeFormatter.format(activity.activity.diffSize));
    }
}
