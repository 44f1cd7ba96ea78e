package app.cleaner.core.function;

import com.elderex.cleaner.file.MultiFunctionFileActivity;

/**
 * First step of the small-picture function, posted before its result step: notes the scan time and shows
 * what is being looked for.
 */
public final class SmallPictureScanRunnable implements Runnable {
    private final MultiFunctionFileActivity activity;

    public SmallPictureScanRunnable(MultiFunctionFileActivity activity) {
        // Only FunctionScans.prepare runs here, and it does nothing once the activity has
        // finished.
        this.activity = activity;
    }

    @Override
    public void run() {
        FunctionScans.prepare(activity);
    }
}
