package com.elderex.cleaner.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


/**
 * Main-thread step of appFilesBottomDialog, posted once the recorded folders have been parsed and
 * checked: shows the list, or the empty view when none of the folders exists.
 */
public class AppFilesShowRunnable implements Runnable {
    public final appFilesBottomDialog dialog;
    public final RecyclerView recyclerView;

    public AppFilesShowRunnable(appFilesBottomDialog dialog, RecyclerView recyclerView) {
        this.dialog = dialog;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        // Exactly one of the empty view and the list is visible.
        boolean empty = dialog.items.isEmpty();
        dialog.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // Touches views and the adapter, so it must run on the main thread.
        dialog.adapter.notifyDataSetChanged();
    }
}
