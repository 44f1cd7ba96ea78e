package app.cleaner.core.pictures.similar;

import android.view.View;

import app.cleaner.core.model.group.FileGroup;

import com.elderex.cleaner.pictures.similarPicture.similarPictureBrowseActivity;

/**
 * Main-thread step after a group was checked again on return from its picture list: a group left
 * with fewer than two pictures has nothing alike any more and leaves the list; otherwise its row
 * shows the new count and size.
 */
public class SizeUpdateTask implements Runnable {
    public final similarPictureBrowseActivity activity;
    public final FileGroup group;

    public SizeUpdateTask(similarPictureBrowseActivity activity, FileGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void run() {
        int index = activity.groups.indexOf(group);
        // The group may have left the list since this task was posted, and then nothing is done.
        if (index < 0) {
            return;
        }
        if (group.items.size() < 2) {
            // A checked group that leaves must lower selectedCount, or the selection bar would
            // still count it.
            if (group.selected) {
                group.selected = false;
                activity.selectedCount--;
            }
            // The group is removed by index and announced with notifyItemRemoved, so the rows
            // below move up.
            activity.groups.remove(index);
            activity.adapter.notifyItemRemoved(index);
            if (activity.groups.isEmpty()) {
                activity.recyclerView.setVisibility(View.INVISIBLE);
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.fab.hide();
            }
        } else {
            activity.adapter.notifyItemChanged(index);
        }
    }
}
