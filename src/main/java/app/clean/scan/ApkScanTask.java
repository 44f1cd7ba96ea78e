/*
 * Collects package files from the shared file index once the storage walk has finished, and
 * reports them to a ScanListener through the UI handler. The thread posts a start runnable, then
 * polls FileScanner.scanDone every 200 ms and bumps progress so the listener sees movement. Only
 * after scanDone is set does it walk FileScanner.items. Each match is filled in, appended to the
 * caller's list and announced, and onFinished is posted last.
 */
package app.clean.scan;

import app.cleaner.listeners.FileOperator;
import app.launch.DateUtils;
import common.cleaner.app.util.FileUtils;
import app.tools.file.NameFilter;
import app.cleaner.core.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ApkScanTask extends Thread {
    public final FileScanner.ScanListener callback;
    public final ArrayList results;
    public final FileScanner scanner;

    public ApkScanTask(FileScanner scanner, FileScanner.ScanListener callback, ArrayList results) {
        super();
        this.scanner = scanner;
        this.callback = callback;
        this.results = results;
    }

    @Override
    public void run() {
        super.run();
        scanner.progress++;
        scanner.uiHandler.post(new ApkStartRunnable(this,callback));
        while (true) {
            if (FileScanner.scanDone) {
                scanner.progress = 0;
                break;
            } else {
                try {
                    // Each 200 ms tick adds 400, so a one-second wait raises progress by about
                    // 2000; the value is zeroed once the index is ready, so the per-item count
                    // starts from 0.
                    scanner.progress += 400;
                     scanner.uiHandler.post(new ApkProgressRunnable(this,callback));
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        int i = 0;
        // Reads FileScanner.items, the file index startScan builds (the top-level entries and
        // every file below them), so packages in subfolders are found as well.
        while (i < FileScanner.items.size()) {
            FileItem fileItem = FileScanner.items.get(i);
            // Null entries are skipped and only names FileUtils.getFileType classifies as 9 are
            // kept; entries whose file has gone since indexing are dropped by the exists check.
            if (fileItem != null && FileUtils.getFileType(fileItem.name) == 9) {
                File file = new File(fileItem.path);
                if (file.exists()) {
                    // The FileItem from the shared index is changed in place and that same object
                    // is added to results, so both lists see the filled-in fields.
                    fileItem.description = FileOperator.getMark(file.getPath());
                    fileItem.type = 9;
                    fileItem.icon = NameFilter.getApkIcon(scanner.context, fileItem.path);
                    fileItem.lastModified = file.lastModified();
                    fileItem.time = DateUtils.formatDate(new Date(fileItem.lastModified), "yyyy-MM-dd HH:mm:ss");
                    results.add(fileItem);
                    scanner.progress++;
                    scanner.uiHandler.post(new ApkItemRunnable(this,callback));
                }
            }
            i++;
        }
        // Posted to the same handler after every item runnable, so the listener receives
        // onFinished after the last item.
        scanner.uiHandler.post(callback::onFinished);
    }
}
