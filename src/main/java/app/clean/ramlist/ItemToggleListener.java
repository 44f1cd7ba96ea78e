/*
 * Handles a row click in AppListAdapter by flipping the item's selected flag and keeping the
 * adapter's shared selection state in step. selectedCount moves by one, totalSize moves by
 * item.size, and the new count goes to the adapter's listener, which must be a SelectionUiUpdater.
 * Only the first selection and the deselection that brings the count to zero change selectionMode
 * and rebind every row. All other clicks update only this row's views.
 */
package app.clean.ramlist;

import com.elderex.cleaner.R;
import android.view.View;

import app.cleaner.core.model.FileItem;

import java.util.Objects;

public class ItemToggleListener implements View.OnClickListener {
    public final AppListAdapter adapter;
    public final FileItem item;
    public final int position;
    public final AppListAdapter.AppViewHolder holder;

    public ItemToggleListener(AppListAdapter adapter, FileItem item, int position, AppListAdapter.AppViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        item.selected = !item.selected;
        // Writes the same object back at its bind-time position, which must still index this item
        // in items.
        adapter.items.set(position, item);
        if (item.selected) {
            holder.rootLayout.setBackgroundResource(R.drawable.item_bg_selected);
            adapter.selectedCount++;
            adapter.totalSize += item.size;
            ((SelectionUiUpdater) adapter.listener).onSelectionChanged(adapter.selectedCount);
            if (adapter.selectedCount == adapter.getItemCount()) {
                Objects.requireNonNull((SelectionUiUpdater) adapter.listener);
            }
            holder.checkView.setImageResource(R.drawable.ic_checked);
            if (adapter.selectionMode) {
                return;
            }
            Objects.requireNonNull((SelectionUiUpdater) adapter.listener);
            // Example: with nothing selected, the first click takes selectedCount from 0 to 1,
            // turns selectionMode on and falls through to the full rebind, which gives every row a
            // check icon.
            adapter.selectionMode = true;
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.item_bg_normal);
            adapter.selectedCount--;
            adapter.totalSize -= item.size;
            Objects.requireNonNull((SelectionUiUpdater) adapter.listener);
            ((SelectionUiUpdater) adapter.listener).onSelectionChanged(adapter.selectedCount);
            holder.checkView.setImageResource(R.drawable.ic_unchecked);
            // Example: deselecting the last selected row brings the count to 0, turns
            // selectionMode off and rebinds every row back to the more icon.
            if (adapter.selectedCount != 0) {
                return;
            }
            Objects.requireNonNull((SelectionUiUpdater) adapter.listener);
            adapter.selectionMode = false;
        }
        adapter.notifyDataSetChanged();
    }
}
