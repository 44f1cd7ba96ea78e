package app.cleaner.core.listeners;

import android.view.View;

import com.elderex.cleaner.browse.pathPickActivity;

/**
 * A folder name in pathPickActivity's path bar: that folder opens. Its path is the names up to
 * the tapped one, with the "根目录" label standing for the storage root.
 */
public final class CrumbClickListener implements View.OnClickListener {
    private final pathPickActivity.PathCrumbAdapter adapter;
    private final pathPickActivity.PathCrumbAdapter.CrumbViewHolder holder;
    private final int position;

    public CrumbClickListener(pathPickActivity.PathCrumbAdapter adapter, pathPickActivity.PathCrumbAdapter.CrumbViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        pathPickActivity activity = (pathPickActivity) v.getContext();
        StringBuilder path = new StringBuilder();
        // Entry 0 adds nothing, and position is kept inside the list. Tapping 2 in [x, 根目录, DCIM,
        // Camera] gives "/根目录/DCIM", which becomes "/storage/emulated/0/DCIM".
        for (int i = 1; i <= position && i < activity.crumbs.size(); i++) {
            path.append('/').append(activity.crumbs.get(i));
        }
        String target = path.toString().replace("/根目录", "/storage/emulated/0");
        // get returns null when no document was kept for that path.
        activity.openPath(target, activity.folderCache.get(target));
    }
}
