package app.cleaner.core.function;

import com.elderex.cleaner.file.MultiFunctionFileActivity;

/**
 * First step of the APK function, posted before its result step: notes the scan time and shows
 * what is being looked for.
 */
public final class ApkScanRunnable implements Runnable {
    private final MultiFunctionFileActivity activity;

    public ApkScanRunnable(MultiFunctionFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shared with the other first steps; it does nothing once the activity has finished.
        FunctionScans.prepare(activity);
    }
}
