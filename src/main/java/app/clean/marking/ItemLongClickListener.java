/*
 * Long-press handler for a row in the mark-file list. It opens a popup menu anchored on the row's
 * title view and passes the chosen menu entry to a SearchMenuItemListener for the same item.
 */
package app.clean.marking;

import android.view.View;
import android.widget.PopupMenu;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.R;

import java.util.Objects;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final MarkFileDialog.FileListAdapter holder;
    public final MarkFileDialog.FileListAdapter.ItemViewHolder viewHolder;
    public final FileItem item;

    @Override
    public final boolean onLongClick(View view) {
        FileItem fileItem = this.item;
        Objects.requireNonNull(holder);
        // The popup is built on the context of the adapter's dialog, which the search listener
        // also uses to start its activity.
        PopupMenu popupMenu = new PopupMenu(holder.dialog.context, viewHolder.titleView);
        popupMenu.inflate(R.menu.menu_file_browse_item);
        popupMenu.setOnMenuItemClickListener(new SearchMenuItemListener(holder, fileItem));
        popupMenu.show();
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }

    public ItemLongClickListener(MarkFileDialog.FileListAdapter fileListAdapter, MarkFileDialog.FileListAdapter.ItemViewHolder itemViewHolder, FileItem fileItem) {
        this.holder = fileListAdapter;
        this.viewHolder = itemViewHolder;
        this.item = fileItem;
    }
}
