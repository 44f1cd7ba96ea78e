package app.cleaner.core.function;

import app.cleaner.core.model.FileItem;
import common.cleaner.app.util.FileUtils;

import com.elderex.cleaner.file.MultiFunctionFileActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Result step of the APK function. On a worker thread it goes through the file index and keeps the
 * installation packages (.apk), newest first; back on the main thread the list opens in the browse
 * screen. With hide set, hidden files are skipped.
 */
public final class ApkShowRunnable implements Runnable {
    private final MultiFunctionFileActivity activity;
    private final boolean hide;

    public ApkShowRunnable(MultiFunctionFileActivity activity, boolean hide) {
        this.activity = activity;
        this.hide = hide;
    }

    @Override
    public void run() {
        // Checked before a worker starts; showFileList checks again, since the screen may close
        // during the scan.
        if (activity.finished) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                ArrayList<FileItem> results = new ArrayList<>();
                for (File file : FunctionScans.indexedFiles(hide)) {
                    activity.scanCount++;
                    // The toolbar count is posted only every 500 files, so the handler doesn't get
                    // one message per file.
                    if (activity.scanCount % 500 == 0) {
                        FunctionScans.postCount(activity);
                    }
                    // Type 9 is the type FunctionScans.toItem also loads an APK icon for.
                    if (file.isFile() && FileUtils.getFileType(file.getName()) == 9) {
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
