package app.cleaner.core.listeners;

import android.view.View;

import com.elderex.cleaner.browse.folderBrowseActivity;

/**
 * A folder name in folderBrowseActivity's path bar: that folder opens. Its path is the names up
 * to the tapped one, with the "根目录" label standing for the storage root.
 */
public final class PathClickListener implements View.OnClickListener {
    private final folderBrowseActivity.PathAdapter adapter;
    private final folderBrowseActivity.PathAdapter.PathHolder holder;
    private final int position;

    public PathClickListener(folderBrowseActivity.PathAdapter adapter, folderBrowseActivity.PathAdapter.PathHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        folderBrowseActivity activity = (folderBrowseActivity) v.getContext();
        // Any selection is cleared first, so it does not carry into the folder opened.
        if (activity.selectMode) {
            activity.unselectAll();
        }
        StringBuilder path = new StringBuilder();
        // Entry 0 adds nothing, and position is kept inside the list. Tapping 2 in [x, 根目录, DCIM,
        // Camera] gives "/根目录/DCIM", which becomes "/storage/emulated/0/DCIM".
        for (int i = 1; i <= position && i < activity.pathSegments.size(); i++) {
            path.append('/').append(activity.pathSegments.get(i));
        }
        String target = path.toString().replace("/根目录", "/storage/emulated/0");
        // get returns null when no document was kept for that path.
        activity.loadPath(target, activity.documentMap.get(target));
    }
}
