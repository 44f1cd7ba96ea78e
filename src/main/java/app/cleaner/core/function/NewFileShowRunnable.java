package app.cleaner.core.function;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.file.MultiFunctionFileActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Result step of the new-file function. On a worker thread it goes through the file index and
 * keeps the files changed in the last NEW_FILE_DAYS days, newest first; back on the main thread
 * the list opens in the browse screen. With hide set, hidden files are skipped.
 */
public final class NewFileShowRunnable implements Runnable {
    /** A file counts as new when it was changed within this many days. */
    public static final int NEW_FILE_DAYS = 7;

    private final MultiFunctionFileActivity activity;
    private final boolean hide;

    public NewFileShowRunnable(MultiFunctionFileActivity activity, boolean hide) {
        this.activity = activity;
        this.hide = hide;
    }

    @Override
    public void run() {
        if (activity.finished) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                ArrayList<FileItem> results = new ArrayList<>();
                // 24L makes the product long: 7 days is 604,800,000 ms, which fits an int, but 25
                // days or more would overflow one.
                long since = System.currentTimeMillis() - NEW_FILE_DAYS * 24L * 60 * 60 * 1000;
                for (File file : FunctionScans.indexedFiles(hide)) {
                    activity.scanCount++;
                    if (activity.scanCount % 500 == 0) {
                        FunctionScans.postCount(activity);
                    }
                    // A file changed exactly at the cutoff still counts as new.
                    if (file.isFile() && file.lastModified() >= since) {
                        results.add(FunctionScans.toItem(activity, file));
                    }
                }
                // Newest first: b is compared before a.
                Collections.sort(results, (a, b) -> Long.compare(b.lastModified, a.lastModified));
                activity.handler.post(() -> FunctionScans.showFileList(activity, results));
            }
        }.start();
    }
}
