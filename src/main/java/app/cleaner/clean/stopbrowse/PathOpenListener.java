package app.cleaner.clean.stopbrowse;

import android.view.View;

import com.elderex.cleaner.clean.stopFile.stopBrowseActivity;

/**
 * A tap on a folder of the path bar opens that folder: the path is rebuilt from the segments up
 * to it, with the "根目录" label standing for the storage root.
 */
public class PathOpenListener implements View.OnClickListener {
    public final stopBrowseActivity.PathAdapter adapter;
    public final stopBrowseActivity.PathAdapter.PathViewHolder holder;
    public final int position;

    public PathOpenListener(stopBrowseActivity.PathAdapter adapter, stopBrowseActivity.PathAdapter.PathViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        stopBrowseActivity activity = adapter.activity;
        if (activity.selectionMode) {
            // Selection ends before another folder opens.
            activity.cancelSelection();
        }
        StringBuilder path = new StringBuilder();
        // Segment 0 adds nothing to the path. With segments [x, 根目录, Download] and position 2 the
        // path is "/storage/emulated/0/Download"; position 0 gives "". The size check keeps a
        // stale position in range.
        for (int i = 1; i <= position && i < activity.pathSegments.size(); i++) {
            String segment = activity.pathSegments.get(i);
            path.append("/").append(segment.equals("根目录") ? "storage/emulated/0" : segment);
        }
        String target = path.toString();
        // The lookup is null for folders not opened through the document tree.
        activity.loadDirectory(target, activity.savedStates.get(target));
    }
}
