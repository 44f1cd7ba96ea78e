package app.cleaner.core.function;

import android.content.Intent;

import app.clean.scan.FileScanner;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.listeners.FileOperator;
import app.launch.DateUtils;
import app.tools.file.NameFilter;
import common.cleaner.app.util.FileUtils;

import com.elderex.cleaner.browse.fileBrowseActivity;
import com.elderex.cleaner.file.MultiFunctionFileActivity;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * The steps the six functions of MultiFunctionFileActivity share: preparing a scan, reading the
 * file index FileScanner built, turning a file into a list row and handing a file list to the
 * browse screen.
 */
final class FunctionScans {

    private FunctionScans() {
    }

    /**
     * Runs on the main thread before a function's scan: notes the scan time under the function's
     * key (the status line reads it) and shows what is being looked for.
     */
    static void prepare(MultiFunctionFileActivity activity) {
        // The scan can be posted after the screen has closed; then nothing is written.
        if (activity.finished) {
            return;
        }
        // Written before the scan, so finish shows when this scan began, not when it ended.
        MMKV.defaultMMKV().encode(activity.scanTimeKey, System.currentTimeMillis());
        // Cleared for every function; only the duplicate scan sets them again.
        activity.pendingCount = 0;
        activity.processedCount = 0;
        activity.binding.toolbar.setSubtitle("正在查找" + activity.typeName);
    }

    /**
     * The files and folders of the index, as File objects. With hide set, entries whose name or a
     * parent folder's name starts with "." are left out; entries marked important are always left
     * out, since these lists are for cleaning.
     */
    static ArrayList<File> indexedFiles(boolean hide) {
        // Works on a copy of FileScanner.items, so the loop goes over a fixed list.
        ArrayList<FileItem> index = new ArrayList<>(FileScanner.items);
        ArrayList<File> files = new ArrayList<>();
        for (FileItem item : index) {
            if (item == null || item.path == null) {
                continue;
            }
            if (hide && isHidden(item.path)) {
                continue;
            }
            if (FileOperator.isImportant(item.path)) {
                continue;
            }
            File file = new File(item.path);
            // Entries deleted since the index was built are dropped here.
            if (file.exists()) {
                files.add(file);
            }
        }
        return files;
    }

    private static boolean isHidden(String path) {
        // Only the part below storageRoot is checked, so a dot in the root path hides nothing.
        // With root /sdcard, /sdcard/.thumbs/a.jpg leaves /.thumbs/a.jpg, which contains "/.".
        String relative = path.startsWith(AppSettings.storageRoot) ? path.substring(AppSettings.storageRoot.length()) : path;
        return relative.startsWith(".") || relative.contains("/.");
    }

    /** A list row for the file, filled the way the folder loaders fill theirs. */
    static FileItem toItem(MultiFunctionFileActivity activity, File file) {
        FileItem item = new FileItem();
        item.name = file.getName();
        item.path = file.getPath();
        item.lastModified = file.lastModified();
        item.time = DateUtils.formatDate(new Date(item.lastModified), "yyyy-MM-dd HH:mm:ss");
        if (file.isDirectory()) {
            // Folders get type 10 and size 0; only files are measured and may get an APK icon.
            item.type = 10;
            item.size = 0;
        } else {
            item.type = FileUtils.getFileType(item.path);
            item.size = file.length();
            if (item.type == 9) {
                item.icon = NameFilter.getApkIcon(activity, item.path);
            }
        }
        item.description = FileOperator.getTypeName(item.path);
        item.mark = FileOperator.getMark(item.path);
        return item;
    }

    /** Shows the running count in the toolbar, from a worker thread. */
    static void postCount(MultiFunctionFileActivity activity) {
        // Copied before posting, since the worker keeps counting.
        final int count = activity.scanCount;
        activity.handler.post(() -> activity.binding.toolbar.setSubtitle("已扫描 " + count + " 项"));
    }

    /**
     * Main thread, after a scan: the results become the browse screen's list, the status line
     * shows the scan time, and the activity returns to idle, which opens the browse screen.
     */
    static void showFileList(MultiFunctionFileActivity activity, ArrayList<FileItem> results) {
        if (activity.finished) {
            return;
        }
        activity.scanResults = results;
        AppSettings.browseFiles = results;
        Intent intent = new Intent(activity, fileBrowseActivity.class);
        intent.putExtra("title", activity.typeName);
        activity.pendingIntent = intent;
        finish(activity);
    }

    /** Writes the status line from the stored scan time and puts the screen back to idle. */
    static void finish(MultiFunctionFileActivity activity) {
        // Falls back to now when no time is stored under the key.
        long time = MMKV.defaultMMKV().decodeLong(activity.scanTimeKey, System.currentTimeMillis());
        activity.binding.statusText.setText("最近扫描 " + DateUtils.formatDate(time));
        MultiFunctionFileActivity.resetToIdle(activity);
    }
}
