/*
 * Lists the top-level entries of the storage root and turns each into a FileItem with its name,
 * path, mark description and folder size, appending them to the activity's item list. It then
 * posts a task through the activity's handler that runs a shallow scan filling the activity's
 * ignored list. When that scan finishes, a new thread adds to selectedItems each listed item whose
 * path is not in the ignored list, fills the scan presenter's two lists and posts
 * ScanDoneRunnable. The activity's items, ignoredItems and selectedItems lists are shared across
 * these threads and steps.
 */
package app.clean.marking;

import app.cleaner.listeners.FileOperator;
import app.clean.scan.FileScanner;
import common.cleaner.app.util.FileUtils;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.clean.superClean.superCleanActivity;

import java.io.File;

public class FileScanThread extends Thread {
    /**
     * Gives the nested task, callback and thread access to the activity's lists, settings, handler
     * and presenter.
     */
    public final superCleanActivity activity;

    public FileScanThread(superCleanActivity activity) {
        this.activity = activity;
    }

    /**
     * The step posted back to the main thread after the folder listing; it starts the shallow
     * scan with a ScanCallback, whose ResultThread sorts the results and posts ScanDoneRunnable.
     */
    public abstract class ScanTask implements Runnable {
        /**
         * Together with the fields in ScanCallback and ResultThread, this lets ScanDoneRunnable,
         * which is given the ResultThread, walk back through middle, inner and scanner to this
         * thread and its activity.
         */
        public final FileScanThread scanner = FileScanThread.this;

        public abstract class ScanCallback implements FileScanner.ScanListener {
            public final ScanTask inner = ScanTask.this;

            public class ResultThread extends Thread {
                public final ScanCallback middle = ScanCallback.this;
            }
        }
    }

    @Override
    public void run() {
        super.run();
        // listFiles returns null if the directory is missing or unreadable; that is treated as
        // an empty listing.
        File[] files = new File(AppSettings.storageRoot).listFiles();
        if (files == null) {
            files = new File[0];
        }
        // Raised before any item is built; nothing in this class lowers it.
        activity.isScanning = true;
        for (File file : files) {
            FileItem item = new FileItem();
            item.name = file.getName();
            item.path = file.getPath();
            item.description = FileOperator.getMarkDescription(item.path);
            // The folder size is computed for each entry on this thread, so large folders delay
            // the posting of the scan task.
            item.size = FileUtils.getFolderSize(file.getPath());
            activity.items.add(item);
        }
        activity.handler.post(new ScanTask() {
            @Override
            public void run() {
                activity.settings.scanShallow(activity.ignoredItems, new ScanCallback() {
                    @Override
                    public void onScanPath(String path) {
                    }

                    @Override
                    public void onStep(int step, String title) {
                    }

                    @Override
                    public void onItemAdded(int id, String layer, String path) {
                    }

                    @Override
                    public void onFinished() {
                        new ResultThread() {
                            @Override
                            public void run() {
                                super.run();
                                for (FileItem item : activity.items) {
                                    boolean seized = false;
                                    // Matching is by exact path string, with one pass over the
                                    // ignored list per item; for example items /a and /b with an
                                    // ignored entry /b leave only /a in selectedItems.
                                    for (FileItem ignoredItem : activity.ignoredItems) {
                                        if (ignoredItem.path.equals(item.path)) {
                                            seized = true;
                                            break;
                                        }
                                    }
                                    if (!seized) {
                                        activity.selectedItems.add(item);
                                    }
                                }
                                // The presenter gets the selected items and, separately, the whole
                                // ignored list.
                                activity.scanPresenter.items.addAll(activity.selectedItems);
                                activity.scanPresenter.files.addAll(activity.ignoredItems);
                                activity.handler.post(new ScanDoneRunnable(this));
                            }
                        }.start();
                    }
                });
            }
        });
    }
}
