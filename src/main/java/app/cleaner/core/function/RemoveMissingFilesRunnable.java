package app.cleaner.core.function;

import com.elderex.cleaner.file.MultiFunctionFileActivity;

/**
 * Main thread, after onResume has dropped the results whose files are gone: the status line shows
 * how many results are left.
 */
public final class RemoveMissingFilesRunnable implements Runnable {
    private final MultiFunctionFileActivity activity;

    public RemoveMissingFilesRunnable(MultiFunctionFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // scanResults is read when this runs, so it must be posted after the missing files are
        // removed.
        activity.binding.statusText.setText("剩余 " + activity.scanResults.size() + " 个" + activity.typeName);
    }
}
