package app.clean.scan;

import app.cleaner.core.model.FileItem;
import common.cleaner.app.util.FileUtils;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * The directory task of FileScanner.startScan: takes one top-level directory from
 * FileScanner.pendingDirs and walks everything under it, adding each file (with its type, size
 * and time) to the file index FileScanner.items and counting the files found per top-level
 * directory in pathProgress. One shared instance is submitted once per queued directory.
 */
public final class DirectoryScanRunnable implements Runnable {
    /**
     * Holds no state of its own, so the one instance can run on several threads at once; all state
     * is local or in FileScanner.
     */
    public static final DirectoryScanRunnable INSTANCE = new DirectoryScanRunnable();

    private DirectoryScanRunnable() {
    }

    @Override
    public final void run() {
        // Each run takes one queued directory; poll gives null on an empty queue, and that run
        // does nothing.
        File top = FileScanner.pendingDirs.poll();
        if (top == null) {
            return;
        }
        ArrayList<FileItem> found = new ArrayList<>();
        ArrayDeque<File> dirs = new ArrayDeque<>();
        // An explicit stack instead of recursion, so a deep tree cannot overflow the call stack;
        // the walk goes depth first.
        dirs.push(top);
        while (!dirs.isEmpty()) {
            File[] children = dirs.pop().listFiles();
            // An unreadable folder lists as null and is passed over.
            if (children == null) {
                continue;
            }
            for (File child : children) {
                // Folders themselves are never indexed, only the files under them.
                if (child.isDirectory()) {
                    dirs.push(child);
                    continue;
                }
                FileItem item = new FileItem();
                item.name = child.getName();
                item.path = child.getPath();
                item.size = child.length();
                item.lastModified = child.lastModified();
                item.type = FileUtils.getFileType(child.getPath());
                found.add(item);
            }
        }
        // Several of these run at once on the executor, so the shared list and map are written
        // under one lock.
        synchronized (FileScanner.class) {
            FileScanner.items.addAll(found);
            // Keyed by the top directory's path; the value counts its files in every subfolder,
            // e.g. 3 files in it and 2 in a subfolder give 5.
            FileScanner.pathProgress.put(top.getPath(), found.size());
        }
    }
}
