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

public class ScanShallowTask extends Thread {
    public final ArrayList results;
    public final FileScanner.ScanListener callback;
    public final FileScanner scanner;

    public ScanShallowTask(FileScanner scanner, ArrayList results, FileScanner.ScanListener callback) {
        this.scanner = scanner;
        this.results = results;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        File rootFile = new File(AppSettings.storageRoot);
        File[] files = rootFile.listFiles();
        if (files == null) {
            files = new File[0];
        }
        for (File _file : files) {
            String filename = _file.getPath();
            //普通文件 重要文件 系统文件 系统安装包
            if (FileOperator.isImportant(filename) || FileOperator.isSystemFolder(filename) || NameFilter.matches(_file.getName())) {
                continue;
            }
            FileItem fileItem = new FileItem();
            fileItem.path = filename;
            // For a directory, length() is unspecified and is not a content size; no recursive
            // size is computed.
            fileItem.size = _file.length();
            fileItem.name = _file.getName();

            fileItem.description = FileOperator.getTypeName(filename);
            fileItem.mark = FileOperator.getMark(filename);
            fileItem.lastModified = _file.lastModified();
            fileItem.time = DateUtils.formatDate(new Date(fileItem.lastModified), "yyyy-MM-dd HH:mm:ss");
            fileItem.type = FileUtils.getFileType(filename);
            results.add(fileItem);
            scanner.progress++;
            scanner.uiHandler.post(new ShallowAddedRunnable(this,callback));
        }
        scanner.uiHandler.post(callback::onFinished);
    }
}
