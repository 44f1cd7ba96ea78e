package app.cleaner.core.function;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.file.MultiFunctionFileActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Result step of the big-file function. On a worker thread it goes through the file index and
 * keeps the files of at least bigSizeLimit bytes (the "size_big" setting), largest first; back on
 * the main thread the list opens in the browse screen. With hide set, hidden files are skipped.
 */
public final class BigFileShowRunnable implements Runnable {
    private final MultiFunctionFileActivity activity;
    private final boolean hide;

    public BigFileShowRunnable(MultiFunctionFileActivity activity, boolean hide) {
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
                // Read once, so one list never mixes two limits if the setting changes during the
                // scan.
                long limit = activity.bigSizeLimit;
                for (File file : FunctionScans.indexedFiles(hide)) {
                    activity.scanCount++;
                    if (activity.scanCount % 500 == 0) {
                        FunctionScans.postCount(activity);
                    }
                    // isFile leaves out the folders the index holds; a file of exactly the limit
                    // is kept.
                    if (file.isFile() && file.length() >= limit) {
                        results.add(FunctionScans.toItem(activity, file));
                    }
                }
                // Largest first; Long.compare avoids the overflow a subtraction of two sizes could
                // give.
                Collections.sort(results, (a, b) -> Long.compare(b.size, a.size));
                activity.handler.post(() -> FunctionScans.showFileList(activity, results));
            }
        }.start();
    }
}
