package app.cleaner.core.function;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.listeners.FileOperator;

import com.elderex.cleaner.file.MultiFunctionFileActivity;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Result step of the empty-file function. On a worker thread it takes the empty files (0 bytes)
 * from the file index and walks the storage folders for empty folders, sorted by path; back on the
 * main thread the list opens in the browse screen. With hide set, hidden files are skipped.
 */
public final class EmptyShowRunnable implements Runnable {
    private final MultiFunctionFileActivity activity;
    private final boolean hide;

    public EmptyShowRunnable(MultiFunctionFileActivity activity, boolean hide) {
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
                for (File file : FunctionScans.indexedFiles(hide)) {
                    activity.scanCount++;
                    if (activity.scanCount % 500 == 0) {
                        FunctionScans.postCount(activity);
                    }
                    // isFile comes first because a folder's length is not its content size.
                    if (file.isFile() && file.length() == 0) {
                        results.add(FunctionScans.toItem(activity, file));
                    }
                }
                // The index holds files only, so empty folders are looked for by walking the
                // folders themselves.
                for (File folder : emptyFolders(new File(AppSettings.storageRoot), hide)) {
                    results.add(FunctionScans.toItem(activity, folder));
                }
                // Plain, case-sensitive String order, so the empty files and folders mix in folder
                // order.
                Collections.sort(results, (a, b) -> a.path.compareTo(b.path));
                activity.handler.post(() -> FunctionScans.showFileList(activity, results));
            }
        }.start();
    }

    /**
     * The empty folders under root (root itself not included); with hide set, folders whose name
     * starts with "." are neither listed nor entered. Folders marked important are left out.
     */
    private static ArrayList<File> emptyFolders(File root, boolean hide) {
        ArrayList<File> empty = new ArrayList<>();
        // An explicit stack instead of recursion, so a deep folder tree can't overflow the call
        // stack.
        ArrayDeque<File> pending = new ArrayDeque<>();
        pending.push(root);
        while (!pending.isEmpty()) {
            File[] children = pending.pop().listFiles();
            // listFiles gives null for a folder that can't be read; it is skipped.
            if (children == null) {
                continue;
            }
            for (File child : children) {
                if (!child.isDirectory() || (hide && child.getName().startsWith("."))) {
                    continue;
                }
                String[] inside = child.list();
                // Only folders with nothing inside count: a folder holding just empty folders is
                // not listed itself. A null list is not taken as empty; that folder is pushed and
                // dropped when listFiles also fails.
                if (inside != null && inside.length == 0) {
                    if (!FileOperator.isImportant(child.getPath())) {
                        empty.add(child);
                    }
                } else {
                    pending.push(child);
                }
            }
        }
        return empty;
    }
}
