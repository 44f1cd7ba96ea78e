/*
 * Click handler for one row of the mark-file list. Each click flips the row item's selected flag
 * and asks the adapter to rebind only that row, so its check state redraws.
 */
package app.clean.marking;

import android.view.View;

import app.cleaner.core.model.FileItem;

import java.util.Objects;

public final class CheckToggleListener implements View.OnClickListener {
    public final MarkFileDialog.FileListAdapter adapterHolder;
    public final FileItem item;
    public final int position;

    @Override
    public final void onClick(View view) {
        int pos = this.position;
        Objects.requireNonNull(adapterHolder);
        item.selected = !item.selected;
        // The range covers one row, starting at the position stored when the listener was built.
        // The null payload asks for a full rebind of that row.
        adapterHolder.notifyItemRangeChanged(pos, 1, null);
    }

    public CheckToggleListener(MarkFileDialog.FileListAdapter fileListAdapter, FileItem fileItem, int i) {
        this.adapterHolder = fileListAdapter;
        this.item = fileItem;
        this.position = i;
    }
}
