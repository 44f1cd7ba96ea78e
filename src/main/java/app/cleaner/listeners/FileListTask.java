package app.cleaner.listeners;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.browse.fileBrowseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Goes through the rows of a fileBrowseActivity page off the main thread and drops those whose
 * file no longer exists (deleted by another screen), then has EmptyStateUpdater redraw the list
 * and its empty view on the main thread.
 */
public final class FileListTask extends Thread {
    public final fileBrowseActivity page;

    public FileListTask(fileBrowseActivity page) {
        this.page = page;
    }

    @Override
    public void run() {
        ArrayList<FileItem> gone = new ArrayList<>();
        // The loop works on a copy, so changes to page.files on the main thread during the scan
        // cannot break the iteration.
        for (FileItem item : new ArrayList<>(page.files)) {
            // Rows backed by a document are checked through it, and the rest by their path.
            boolean exists = item.documentFile != null ? item.documentFile.exists() : new File(item.path).exists();
            if (!exists) {
                gone.add(item);
            }
        }
        page.handler.post(() -> {
            // The rows are removed on the main thread and from all three lists, so switching lists
            // does not bring them back.
            page.files.removeAll(gone);
            page.backupFiles.removeAll(gone);
            page.recentFiles.removeAll(gone);
            new EmptyStateUpdater(this).run();
        });
    }
}
