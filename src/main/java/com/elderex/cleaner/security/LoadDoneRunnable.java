package com.elderex.cleaner.security;

import app.cleaner.core.model.group.FileGroup;

/**
 * Main-thread end of rechecking the folder the user came back from: redraws its cell, or takes
 * the folder out of the grid when none of its files is left.
 */
public final class LoadDoneRunnable implements Runnable {
    public final securityActivity activity;
    public final FileGroup group;

    public LoadDoneRunnable(securityActivity activity, FileGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public final void run() {
        // Looked up again rather than using the tapped position, since the list may have changed.
        // Returns early if the folder is gone (index < 0) or the grid was never built (adapter
        // null).
        int index = activity.folders.indexOf(group);
        if (index < 0 || activity.folderAdapter == null) {
            return;
        }
        if (group.count == 0) {
            // The item is removed from the list before notifying, so the adapter's count already
            // matches.
            activity.folders.remove(index);
            activity.folderAdapter.notifyItemRemoved(index);
        } else {
            activity.folderAdapter.notifyItemChanged(index);
        }
    }
}
