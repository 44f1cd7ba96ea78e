package app.cleaner.clean.stopbrowse;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.clean.stopFile.stopBrowseActivity;

import java.util.ArrayList;

/**
 * Background worker that picks the entries for one filter choice from the backup copy, then posts
 * them to the activity's handler, which shows them.
 */
public class FilterThread extends Thread {

    public final int filterType;
    public final stopBrowseActivity activity;
    /** The entries to show, handed to the shown list on the main thread. */
    public final ArrayList<FileItem> filtered = new ArrayList<>();

    public FilterThread(stopBrowseActivity fileBrowseActivity, int filterType) {
        this.activity = fileBrowseActivity;
        this.filterType = filterType;
    }

    @Override
    public void run() {
        super.run();
        // The first run snapshots the unfiltered list, so later filters always start from the full
        // set rather than an already filtered one.
        if (activity.backupItems.isEmpty()) {
            activity.backupItems.addAll(activity.fileItems);
        }
        // Filter 0 restores everything, but only when it is not already the active choice.
        if (filterType == 0 && activity.sortOrder != filterType) {
            activity.sortOrder = filterType;
            filtered.addAll(activity.backupItems);
            activity.handler.post(new ShowAllRunnable(this));
        } else {
            // Picking the current filter again is a no-op and posts nothing to the UI.
            if (filterType == activity.sortOrder) {
                return;
            }
            activity.sortOrder = filterType;
            // Map the selected filter to the item type it keeps; 7 is the fallback
            int filterposter = 7;
            switch (filterType) {
                case 1:
                    filterposter = 4;
                    break;
                case 2:
                    filterposter = 5;
                    break;
                case 3:
                    filterposter = 8;
                    break;
                case 4:
                    filterposter = 9;
                    break;
                case 5:
                    filterposter = 2;
                    break;
                case 6:
                    filterposter = 6;
                    break;
            }
            // The shown list changes only in the posted runnable, on the main thread.
            for (FileItem fileItem : activity.backupItems) {
                if (fileItem.type == filterposter) {
                    filtered.add(fileItem);
                }
            }
            activity.handler.post(new ShowFilteredRunnable(this));
        }
    }
}
