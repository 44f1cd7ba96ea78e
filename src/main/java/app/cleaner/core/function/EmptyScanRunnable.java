package app.cleaner.core.function;

import com.elderex.cleaner.file.MultiFunctionFileActivity;

/**
 * First step of the empty-file function, posted before its result step: notes the scan time and shows
 * what is being looked for.
 */
public final class EmptyScanRunnable implements Runnable {
    private final MultiFunctionFileActivity activity;

    public EmptyScanRunnable(MultiFunctionFileActivity activity) {
        // Only FunctionScans.prepare runs here, and it does nothing once the activity has
        // finished.
        this.activity = activity;
    }

    @Override
    public void run() {
        FunctionScans.prepare(activity);
    }
}
