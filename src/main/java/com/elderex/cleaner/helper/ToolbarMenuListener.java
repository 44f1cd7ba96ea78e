package com.elderex.cleaner.helper;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elderex.cleaner.R;
import com.elderex.cleaner.appFile.AppChooseActivity;
import com.elderex.cleaner.model.AppData;

/**
 * The chooser's toolbar menu: switches the list between rows and a grid, and checks every app
 * shown (or unchecks them all when all are checked already).
 */
public class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final AppChooseActivity activity;
    public final GridLayoutManager gridLayoutManager;
    public final LinearLayoutManager linearLayoutManager;

    public ToolbarMenuListener(AppChooseActivity activity, GridLayoutManager gridLayoutManager, LinearLayoutManager linearLayoutManager) {
        this.activity = activity;
        this.gridLayoutManager = gridLayoutManager;
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.view_type) {
            // The grid is recognised by identity. Any other layout manager switches to the grid.
            if (activity.recyclerView.getLayoutManager() == gridLayoutManager) {
                activity.recyclerView.setLayoutManager(linearLayoutManager);
            } else {
                activity.recyclerView.setLayoutManager(gridLayoutManager);
            }
            return true;
        }
        if (id == R.id.select_all) {
            AppListAdapter adapter = activity.appAdapter;
            // Select-all toggles: when every shown app is checked, it clears instead. On an empty
            // list 0 equals 0, so it clears.
            if (adapter.selectedCount == adapter.list.size()) {
                activity.clearSelection();
                return true;
            }
            for (AppData appData : adapter.list) {
                appData.selected = true;
            }
            // The count and mode are set directly, matching what AppItemClickListener keeps tap by
            // tap.
            adapter.selectedCount = adapter.list.size();
            adapter.selectMode = true;
            adapter.notifyDataSetChanged();
            return true;
        }
        // false leaves any other menu item for other handlers.
        return false;
    }
}
