package com.elderex.cleaner.helper;

import com.elderex.cleaner.appFile.AppChooseActivity;
import com.elderex.cleaner.model.AppData;

/**
 * A tap on an app in the chooser checks or unchecks it; the list is in selection mode while any
 * app is checked.
 */
public class AppItemClickListener implements AppListAdapter.OnItemClickListener {
    public final AppChooseActivity activity;

    public AppItemClickListener(AppChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        AppListAdapter adapter = activity.appAdapter;
        // A position outside the list, such as the -1 a row has while it is being removed, is
        // ignored.
        if (position < 0 || position >= adapter.list.size()) {
            return;
        }
        AppData appData = adapter.list.get(position);
        appData.selected = !appData.selected;
        // selectedCount moves by one per tap, so it only stays right while it starts in step with
        // the rows' selected flags.
        adapter.selectedCount += appData.selected ? 1 : -1;
        boolean selectMode = adapter.selectedCount > 0;
        if (selectMode != adapter.selectMode) {
            // Entering or leaving selection mode changes every row's check box.
            adapter.selectMode = selectMode;
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
    }
}
