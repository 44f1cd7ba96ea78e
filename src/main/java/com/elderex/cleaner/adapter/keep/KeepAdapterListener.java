package com.elderex.cleaner.adapter.keep;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.UI.FileKeepBox.File_Keep_Box;

/** Taps on the marked-files list: a tap ticks or unticks the record for taking it out. */
public class KeepAdapterListener {
    public final File_Keep_Box activity;

    public KeepAdapterListener(File_Keep_Box activity) {
        this.activity = activity;
    }

    public void onItemClick(int position) {
        // A tap can arrive for a position that is no longer in the list, for example after the
        // list shrank; such taps do nothing.
        if (position < 0 || position >= activity.adapter.items.size()) {
            return;
        }
        FileItem item = activity.adapter.items.get(position);
        item.selected = !item.selected;
        // Redraws only this row, so its tick shows the new state.
        activity.adapter.notifyItemChanged(position);
    }
}
