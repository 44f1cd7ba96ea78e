package app.cleaner.listeners;

import app.cleaner.core.listeners.sort.AppComparator;
import app.cleaner.core.listeners.sort.DefaultComparator;
import app.cleaner.core.listeners.sort.NameComparator;
import app.cleaner.core.listeners.sort.SizeComparator;
import app.cleaner.core.listeners.sort.TimeComparator;
import app.cleaner.core.model.FileItem;
import app.launch.DateUtils;
import app.tools.file.NameFilter;
import common.cleaner.app.util.FileUtils;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Reads one ordinary folder (not under Android/data) with java.io.File for FileOperator, builds
 * its rows the way loadItems builds document rows, sorts them by the "sort_folder" setting and
 * hands them to the operator's list on the main thread, then reports onLoaded. Names starting
 * with "." are left out unless the operator shows hidden files.
 */
public final class DirectoryLoadThread extends Thread {
    private final FileOperator operator;
    private final String path;

    public DirectoryLoadThread(FileOperator operator, String path) {
        this.operator = operator;
        this.path = path;
    }

    @Override
    public void run() {
        ArrayList<FileItem> folders = new ArrayList<>();
        ArrayList<FileItem> files = new ArrayList<>();
        // listFiles gives null when the path is missing or cannot be read. The lists then stay
        // empty, and the operator still gets an empty list and onLoaded.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                // Dot names are skipped before any row is built, so hidden entries never cost a
                // stat or an icon read.
                if (!operator.showHidden && child.getName().startsWith(".")) {
                    continue;
                }
                FileItem item = new FileItem();
                item.name = child.getName();
                item.path = child.getPath();
                item.lastModified = child.lastModified();
                // A row only draws an icon from the shared icon folder when a PNG under its exact
                // name is there, the folder FileSelectCallback writes package icons to.
                if (new File("/storage/emulated/0/Android/data/com.elderex.cleaner/files/icon/" + item.name + ".png").exists()) {
                    item.iconName = item.name;
                }
                if (child.isDirectory()) {
                    // Type 10 is what splits folders from files below. Folders report size 0, so
                    // in size order they fall among the empty files at the end.
                    item.type = 10;
                    item.size = 0;
                } else {
                    item.type = FileUtils.getFileType(item.path);
                    item.size = child.length();
                    // Only type 9 rows read an icon from the file at their path, which keeps the
                    // per-file work off the other rows.
                    if (item.type == 9) {
                        item.icon = NameFilter.getApkIcon(operator.context, item.path);
                    }
                }
                item.time = DateUtils.formatDate(new Date(item.lastModified), "yyyy-MM-dd HH:mm:ss");
                item.description = FileOperator.getTypeName(item.path);
                item.mark = FileOperator.getMark(item.path);
                if (item.type == 10) {
                    folders.add(item);
                } else {
                    files.add(item);
                }
            }
        }
        // The same orders as FileOperator.loadItems: options 0-2 keep folders first, 3 and 4 sort
        // folders and files together.
        ArrayList<FileItem> sorted = new ArrayList<>();
        // Any stored value outside 1-4 falls to DefaultComparator with folders kept first.
        int sort = MMKV.defaultMMKV().decodeInt("sort_folder", 0);
        Comparator<FileItem> comparator;
        switch (sort) {
            case 1:
                comparator = new NameComparator();
                break;
            case 2:
                comparator = new AppComparator();
                break;
            case 3:
                comparator = new SizeComparator();
                break;
            case 4:
                comparator = new TimeComparator();
                break;
            default:
                comparator = new DefaultComparator();
                break;
        }
        // For size and time the two lists are merged before sorting, so folders and files
        // interleave.
        if (sort == 3 || sort == 4) {
            sorted.addAll(folders);
            sorted.addAll(files);
            Collections.sort(sorted, comparator);
        } else {
            Collections.sort(folders, comparator);
            Collections.sort(files, comparator);
            sorted.addAll(folders);
            sorted.addAll(files);
        }
        // The operator's list is only touched on the main thread, and it is replaced whole in one
        // post, so the adapter never sees it half-filled.
        operator.mainHandler.post(() -> {
            operator.items.clear();
            operator.items.addAll(sorted);
            operator.listener.onLoaded();
        });
    }
}
