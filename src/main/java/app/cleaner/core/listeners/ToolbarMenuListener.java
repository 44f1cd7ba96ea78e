package app.cleaner.core.listeners;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.cleaner.core.dialog.ChooserItem;
import app.ui.util.UiUtils;

import com.lxj.xpopup.core.BasePopupView;
import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.folderBrowseActivity;
import com.elderex.cleaner.dialog.itemChosseBottomDialog;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

/**
 * folderBrowseActivity's toolbar menu (the search entry is bound to the search bar itself):
 * the sort sheet, list/grid view, reading the folder again, and showing hidden files or not.
 */
public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    private final folderBrowseActivity activity;

    public ToolbarMenuListener(folderBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.sort) {
            // The same orders, in the same positions, as pathPickActivity's sort sheet.
            String[] titles = {"默认字母排序", "按日期(从新到旧)", "按日期(从旧到新)", "按大小(从大到小)", "按大小(从小到大)"};
            // "sort_folder" defaults to 0, the alphabetical order. It indexes titles, so a stored
            // value outside 0 to 4 marks no choice.
            int current = MMKV.defaultMMKV().decodeInt("sort_folder", 0);
            ArrayList<ChooserItem> list = new ArrayList<>();
            for (int i = 0; i < titles.length; i++) {
                ChooserItem choice = new ChooserItem();
                choice.title = titles[i];
                choice.selected = i == current;
                list.add(choice);
            }
            // FolderSortCallback gets the choice. The sheet's rows are built fresh on each open,
            // so the mark always follows the stored order.
            BasePopupView popupView = new itemChosseBottomDialog(activity, new FolderSortCallback(activity), list, true, false, "排序依据");
            popupView.popupInfo = new com.lxj.xpopup.core.PopupInfo();
            popupView.show();
            return true;
        } else if (id == R.id.change) {
            // viewMode 1 is the list. Any other value switches to list, and only 1 switches to
            // grid.
            if (activity.viewMode == 1) {
                activity.viewMode = 2;
                // The icon shows the mode the next tap switches to: the list icon while in grid.
                UiUtils.setMenuItemIcon(activity.toolbar, R.id.change, R.drawable.ic_list_3);
                activity.fileList.setLayoutManager(activity.gridLayoutManager);
            } else {
                activity.viewMode = 1;
                UiUtils.setMenuItemIcon(activity.toolbar, R.id.change, R.drawable.ic_grid);
                activity.fileList.setLayoutManager(activity.linearLayoutManager);
            }
            // Setting the adapter again makes new rows in the layout of the new view mode.
            activity.fileList.setAdapter(activity.fileAdapter);
            return true;
        } else if (id == R.id.refresh) {
            activity.refresh();
            return true;
        } else if (id == R.id.show_hidden) {
            // The flag lives on fileOperator and is stored under "isShowHideFile" so it lasts
            // beyond this screen. refresh reads the folder again with it.
            boolean show = !activity.fileOperator.showHidden;
            activity.fileOperator.showHidden = show;
            MMKV.defaultMMKV().encode("isShowHideFile", show);
            // Keeps the menu check mark in step with the flag.
            item.setChecked(show);
            activity.refresh();
            return true;
        }
        return false;
    }
}
