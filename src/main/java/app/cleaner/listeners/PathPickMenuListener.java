/*
 * Toolbar menu of the path picker. The change entry switches viewMode between 1 (list layout) and
 * 2 (grid layout), then swaps the toolbar icon and the layout manager and reattaches the adapter.
 * The sort entry builds five titled options, marks the one stored under "sort_folder" and opens a
 * bottom chooser with PathPickSortCallback.
 */
package app.cleaner.listeners;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.cleaner.core.dialog.ChooserItem;
import app.ui.util.UiUtils;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.pathPickActivity;
import com.elderex.cleaner.dialog.itemChosseBottomDialog;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

/**
 * 文件选择器Activity的工具栏菜单点击监听器
 * <p>
 * 处理排序方式选择和列表/网格视图切换。
 */
public final class PathPickMenuListener implements Toolbar.OnMenuItemClickListener {

    private final pathPickActivity activity;

    /**
     * 构造一个新的 PathPickMenuListener。
     *
     * @param activity 宿主 pathPickActivity
     */
    public PathPickMenuListener(pathPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        pathPickActivity activity = this.activity;
        switch (item.getItemId()) {
            case R.id.change:
                // 切换视图模式
                if (activity.viewMode == 1) {
                    activity.viewMode = 2;
                    UiUtils.setMenuItemIcon(activity.toolbar, R.id.change, R.drawable.ic_list_3);
                    activity.fileList.setLayoutManager(activity.gridLayoutManager);
                } else {
                    activity.viewMode = 1;
                    UiUtils.setMenuItemIcon(activity.toolbar, R.id.change, R.drawable.ic_grid);
                    activity.fileList.setLayoutManager(activity.listLayoutManager);
                }
                // Setting the adapter again after the layout manager change makes the list bind
                // its rows for the new layout.
                activity.fileList.setAdapter(activity.fileAdapter);
                activity.fileAdapter.notifyDataSetChanged();
                break;
            case R.id.sort:
                // 弹出排序方式选择对话框
                ArrayList<ChooserItem> list = new ArrayList<>();
                ChooserItem alphabetical = new ChooserItem();
                alphabetical.title = "默认字母排序";

                // Each title is set on the item that UiUtils.addAndCreateItem returns after
                // receiving the list and the previous item. Only the final entry is added through
                // list.add directly.
                ChooserItem dateDesc = UiUtils.addAndCreateItem(list, alphabetical);
                dateDesc.title = "按日期(从新到旧)";

                ChooserItem dateAsc = UiUtils.addAndCreateItem(list, dateDesc);
                dateAsc.title = "按日期(从旧到新)";

                ChooserItem sizeDesc = UiUtils.addAndCreateItem(list, dateAsc);
                sizeDesc.title = "按大小(从大到小)";

                ChooserItem sizeAsc = UiUtils.addAndCreateItem(list, sizeDesc);
                sizeAsc.title = "按大小(从小到大)";
                list.add(sizeAsc);
                // The stored index defaults to 0, the alphabetical entry, and an index past the
                // end of the list marks nothing. The MMKV value is read again on every pass of the
                // loop.
                for (int i = 0; i < list.size(); i++) {
                    if (i == MMKV.defaultMMKV().decodeInt("sort_folder", 0)) {
                        list.get(i).selected = true;
                    }
                }
                BasePopupView popupView = new itemChosseBottomDialog(activity, new PathPickSortCallback(activity), list, true, false, "排序依据");
                com.lxj.xpopup.core.PopupInfo popupInfo = new com.lxj.xpopup.core.PopupInfo();
                boolean isCenterPopup = popupView instanceof CenterPopupView;
                // A new PopupInfo is attached before show() is called.
                popupView.popupInfo = popupInfo;
                popupView.show();
                break;
            default:
                break;
        }
        // Returns false for every item id, including the ones it handled.
        return false;
    }
}
