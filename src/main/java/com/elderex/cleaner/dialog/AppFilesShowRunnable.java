package com.elderex.cleaner.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.cleaner.core.model.FileItem;

import java.util.List;

/**
 * Main-thread step of appFilesBottomDialog, posted once the recorded folders have been parsed and
 * checked: puts the found entries into the dialog's list and shows it, or the empty view when none
 * of the folders exists.
 */
public class AppFilesShowRunnable implements Runnable {
    public final appFilesBottomDialog dialog;
    public final RecyclerView recyclerView;
    public final List<FileItem> found;

    public AppFilesShowRunnable(appFilesBottomDialog dialog, RecyclerView recyclerView, List<FileItem> found) {
        this.dialog = dialog;
        this.recyclerView = recyclerView;
        this.found = found;
    }

    @Override
    public void run() {
        dialog.items.addAll(found);
        boolean empty = dialog.items.isEmpty();
        dialog.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        dialog.adapter.notifyDataSetChanged();
    }
}
