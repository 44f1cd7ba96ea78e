/*
 * Sorts the top-level entries of the storage root into junk items and small suspicious items for
 * the listener. The thread polls sizesDone every 50 ms until calculateSizes has filled sizeCache,
 * then lists the root once. Entries whose type name or mark is '垃圾文件' are reported with size 0.
 * Other entries are skipped if important, a system folder or matched by NameFilter, and the rest
 * are kept only when their size is at most 5 MiB. Each hit is appended to results and posted to
 * the listener, and onFinished comes last.
 */
package app.clean.scan;

import app.cleaner.listeners.FileOperator;
import app.launch.DateUtils;
import common.cleaner.app.util.FileUtils;
import app.tools.file.NameFilter;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ScanTask extends Thread {
    public final ArrayList results;
    public final FileScanner.ScanListener listener;
    public final FileScanner scanner;

    public ScanTask(FileScanner scanner, FileScanner.ScanListener listener, ArrayList results) {
        this.scanner = scanner;
        this.listener = listener;
        this.results = results;
    }

    @Override
    public void run() {
        super.run();
        // calculateSizes must already have been started for this wait to end; progress is not
        // reset afterwards, so item counts continue from the polling ticks.
        while (!scanner.sizesDone) {
            try {
                scanner.progress++;
                scanner.uiHandler.post(new ProgressRunnable(this,listener));
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        File rootFile = new File(AppSettings.storageRoot);
        File[] files = rootFile.listFiles();
        if (files == null) {
            files = new File[0];
        }
        for (File _file : files) {
            String filename = _file.getPath();
            // Junk entries are reported before the importance checks, so a junk-marked path is
            // listed even if it would otherwise count as important.
            if (FileOperator.getTypeName(filename).equals("垃圾文件") || FileOperator.getMark(filename).equals("垃圾文件")) {
                FileItem fileItem = new FileItem();
                fileItem.path = filename;
                fileItem.size = 0;
                fileItem.description = FileOperator.getMarkSummary(filename);
                fileItem.mark = "";
                fileItem.lastModified = new File(filename).lastModified();
                fileItem.time = DateUtils.formatDate(new Date(fileItem.lastModified), "yyyy-MM-dd HH:mm:ss");
                fileItem.name = _file.getName();
                fileItem.type = FileUtils.getFileType(filename);
                results.add(fileItem);
                scanner.progress++;
                scanner.uiHandler.post(new JunkAddedRunnable(this,listener));
                continue;
            }

            //其他文件评估大小
            if (FileOperator.isImportant(filename) ||
                    FileOperator.isSystemFolder(filename) ||
                    NameFilter.matches(_file.getName())) {
                continue;
            }
            long file_size = 0;
            // sizeCache holds sizes only for entries calculateSizes did not skip; a miss is
            // measured now, and a failed folder measurement leaves the size at 0, which passes the
            // limit below.
            if (FileScanner.sizeCache.containsKey(filename)) {
                file_size = FileScanner.sizeCache.get(filename);
            } else {
                if (_file.isFile()) {
                    file_size = _file.length();
                } else {
                    try {
                        file_size = FileUtils.getFolderSize(_file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // 5 * 1024 * 1024 is 5,242,880 bytes, so a 6 MB folder is dropped and a 4 MB one is
            // reported as suspicious.
            if (file_size > 5 * 1024 * 1024) {
                continue;
            }
            //可疑
            FileItem fileItem = new FileItem();
            fileItem.path = filename;
            fileItem.size = file_size;
            fileItem.description = FileOperator.getMarkSummary(filename);
            fileItem.mark = "";
            fileItem.lastModified = new File(filename).lastModified();
            fileItem.time = DateUtils.formatDate(new Date(fileItem.lastModified), "yyyy-MM-dd HH:mm:ss");
            fileItem.name = _file.getName();
            fileItem.type = FileUtils.getFileType(filename);
            results.add(fileItem);
            scanner.progress++;
            scanner.uiHandler.post(new FileAddedRunnable(this,listener));
        }
        scanner.uiHandler.post(listener::onFinished);
    }
}
