package app.clean.scan;

import app.cleaner.listeners.FileOperator;
import app.launch.DateUtils;
import common.cleaner.app.util.FileUtils;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;

/**
 * Finds empty files (length 0) and empty folders (no entries) anywhere under the storage root,
 * leaving out folders marked important. Each find is reported with the running count; folders
 * are reported as they are walked.
 */
public class EmptyFileScanTask extends Thread {
    public final FileScanner.ScanListener callback;
    public final ArrayList results;
    public final FileScanner scanner;

    public EmptyFileScanTask(FileScanner scanner, FileScanner.ScanListener callback, ArrayList results) {
        super();
        this.scanner = scanner;
        this.callback = callback;
        this.results = results;
    }

    @Override
    public void run() {
        super.run();
        // Folders still to be listed are kept on this stack and walked depth first, with no
        // recursion. The root itself is never reported, because only children are checked.
        ArrayDeque<File> dirs = new ArrayDeque<>();
        dirs.push(new File(AppSettings.storageRoot));
        while (!dirs.isEmpty()) {
            File dir = dirs.pop();
            File[] children = dir.listFiles();
            // Folders that cannot be listed (such as Android/data on Android 11) are passed over.
            if (children == null) {
                continue;
            }
            String dirPath = dir.getPath();
            // Each folder is reported once it lists, before its children are checked.
            scanner.uiHandler.post(() -> callback.onScanPath(dirPath));
            for (File child : children) {
                String path = child.getPath();
                // Important paths are dropped before any other check, so an important folder is
                // neither reported nor descended into.
                if (FileOperator.isImportant(path)) {
                    continue;
                }
                boolean empty;
                if (child.isDirectory()) {
                    String[] names = child.list();
                    // A folder whose list() gives null counts as not empty and is pushed. It is
                    // then passed over when its listFiles() also gives null.
                    empty = names != null && names.length == 0;
                    if (!empty) {
                        // Only folders with entries are walked further, because an empty folder
                        // has nothing below it to find.
                        dirs.push(child);
                    }
                } else {
                    empty = child.length() == 0;
                }
                if (!empty) {
                    continue;
                }
                FileItem item = new FileItem();
                item.path = path;
                item.name = child.getName();
                item.size = 0;
                item.description = FileOperator.getTypeName(path);
                item.mark = FileOperator.getMark(path);
                item.lastModified = child.lastModified();
                item.time = DateUtils.formatDate(new Date(item.lastModified), "yyyy-MM-dd HH:mm:ss");
                // Folders get type 10, while files take their type from the path.
                item.type = child.isDirectory() ? 10 : FileUtils.getFileType(path);
                results.add(item);
                scanner.progress++;
                // The count is copied right after the increment, so each posted step carries its
                // own number and not the value at the time it runs.
                int count = scanner.progress;
                scanner.uiHandler.post(() -> callback.onStep(count, path));
            }
        }
        scanner.uiHandler.post(callback::onFinished);
    }
}
