package app.cleaner.core.applications.appFile;

import app.cleaner.core.model.FileItem;
import app.tools.file.NameFilter;

import com.elderex.cleaner.applications.appFile.appFileBrowseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the folders recorded for the screen's app (the appFile row's folder entries, each a
 * tagged title and path closed by '|') into the list, then redraws it on the main thread.
 */
public class FileScanThread extends Thread {
    public final appFileBrowseActivity activity;

    public FileScanThread(appFileBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        List<FileItem> found = new ArrayList<>();
        String folder = activity.currentFile.getFolder();
        if (folder != null) {
            // split drops trailing empty pieces, so the closing '|' leaves none. Empty pieces
            // elsewhere, such as from "||", are skipped below.
            for (String entry : folder.split("\\|")) {
                if (entry.isEmpty()) {
                    continue;
                }
                FileItem item = new FileItem();
                // The same tag opens and closes each value, as entry() writes it.
                item.name = NameFilter.between(entry, "<title>", "<title>");
                item.title = item.name;
                item.path = NameFilter.between(entry, "<path>", "<path>");
                // Checked once per read; a folder removed later still shows as present until the
                // next read.
                item.missing = !new File(item.path).exists();
                found.add(item);
            }
        }
        // The shared list is changed on the main thread only, where the adapter reads it.
        activity.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.files.clear();
                activity.files.addAll(found);
                activity.adapter.notifyDataSetChanged();
            }
        });
    }

    /** One folder entry in the record's format. */
    public static String entry(String title, String path) {
        // For title "a" and path "/x" this gives "<title>a<title><path>/x<path>|". Title and path
        // must not hold '|' or a tag, or the entry reads back split.
        return "<title>" + title + "<title><path>" + path + "<path>|";
    }
}
