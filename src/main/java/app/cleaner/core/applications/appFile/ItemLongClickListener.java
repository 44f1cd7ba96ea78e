package app.cleaner.core.applications.appFile;

import android.view.View;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.applications.appFile.appFileBrowseActivity;

/**
 * The row's check area: checks or unchecks the folder, for taking it off the record with the
 * toolbar menu.
 */
public class ItemLongClickListener implements View.OnClickListener {
    public final appFileBrowseActivity activity;
    public final FileItem item;
    public final int position;

    public ItemLongClickListener(appFileBrowseActivity activity, FileItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only the flag changes here; the record is rewritten when removal is confirmed in the
        // menu.
        item.selected = !item.selected;
        // Redraws one row, so position must still be this item's place in the list.
        activity.adapter.notifyItemChanged(position);
    }
}
