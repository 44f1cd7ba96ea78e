package app.launch;

import app.cleaner.core.model.FileItem;
import common.cleaner.app.util.FileUtils;

import java.util.ArrayList;

/**
 * Deletes the given rows' files and folders off the main thread, after the lists have already
 * dropped them: through the row's document under Android/data, otherwise by path (folders with
 * everything in them). Each path SizeFormatter.deleteItem noted is let go once it is done.
 */
public class FileDeleteTask extends Thread {
    private final ArrayList<FileItem> items;

    public FileDeleteTask(ArrayList<FileItem> items) {
        // A copy, so the caller may change its own list while this thread runs.
        this.items = new ArrayList<>(items);
    }

    @Override
    public void run() {
        for (FileItem item : items) {
            if (item.documentFile != null) {
                item.documentFile.delete();
            } else {
                FileUtils.delete(item.path);
            }
            // paths is shared with other threads, so it is locked on the list itself. remove drops
            // the first equal entry only.
            synchronized (SizeFormatter.paths) {
                SizeFormatter.paths.remove(item.path);
            }
        }
    }
}
