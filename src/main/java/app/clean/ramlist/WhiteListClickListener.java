/*
 * Opens the ram_white_list popup menu, anchored on a row's info area. Choosing add_white_list
 * appends the row's package name to the app_whiteList string in the default MMKV store and removes
 * that row from the adapter. The row is found by the position kept at bind time.
 */
package app.clean.ramlist;

import com.elderex.cleaner.R;
import android.view.MenuItem;
import android.view.View;

import app.cleaner.core.model.FileItem;
import app.ui.util.UiUtils;

import com.tencent.mmkv.MMKV;

import androidx.appcompat.widget.PopupMenu;

public class WhiteListClickListener implements View.OnClickListener {
    public final AppListAdapter adapter;
    public final AppListAdapter.AppViewHolder holder;
    public final int position;

    public WhiteListClickListener(AppListAdapter adapter, AppListAdapter.AppViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        final PopupMenu popup = new PopupMenu(adapter.context, holder.infoLayout);
        popup.getMenuInflater().inflate(R.menu.ram_white_list, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.add_white_list) {
                    // A missing key reads as an empty list.
                    String oldList = MMKV.defaultMMKV().decodeString("app_whiteList", "");
                    FileItem item1 = adapter.items.get(position);
                    String pn = item1.packageName;
                    // The new value is built from the stored list, the "|" separator and the
                    // package name. The package is not checked against entries already in the
                    // list.
                    String newList = UiUtils.builderOfTwo(oldList, "|").append(pn).toString();
                    MMKV.defaultMMKV().encode("app_whiteList", newList);
                    // Removing the row and then notifying from position onward rebinds the later
                    // rows, so their listeners get the shifted positions.
                    adapter.items.remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, adapter.items.size());
                }
                // Returns false for every menu item, including add_white_list.
                return false;
            }
        });
        popup.show();
    }
}
