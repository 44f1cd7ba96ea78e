package app.cleaner.core.function;

import com.elderex.cleaner.file.MultiFunctionFileActivity;

/**
 * First step of the new-file function, posted before its result step: notes the scan time and shows
 * what is being looked for.
 */
public final class NewFileScanRunnable implements Runnable {
    private final MultiFunctionFileActivity activity;

    public NewFileScanRunnable(MultiFunctionFileActivity activity) {
        // Only FunctionScans.prepare runs here, and it does nothing once the activity has
        // finished.
        this.activity = activity;
    }

    @Override
    public void run() {
        FunctionScans.prepare(activity);
    }
}
