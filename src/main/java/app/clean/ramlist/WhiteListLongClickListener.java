/*
 * Long-press version of the whitelist popup. It shows ram_white_list at the row's info area, and
 * on add_white_list it appends the row's package to app_whiteList in the default MMKV store and
 * then drops the row from the adapter's list.
 */
package app.clean.ramlist;

import com.elderex.cleaner.R;
import android.view.MenuItem;
import android.view.View;

import app.cleaner.core.model.FileItem;
import app.ui.util.UiUtils;

import com.tencent.mmkv.MMKV;

import androidx.appcompat.widget.PopupMenu;

public class WhiteListLongClickListener implements View.OnLongClickListener {
    public final AppListAdapter adapter;
    public final AppListAdapter.AppViewHolder holder;
    public final int position;

    public WhiteListLongClickListener(AppListAdapter adapter, AppListAdapter.AppViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {

        final PopupMenu popup = new PopupMenu(adapter.context, holder.infoLayout);
        popup.getMenuInflater().inflate(R.menu.ram_white_list, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.add_white_list) {
                    String oldList = MMKV.defaultMMKV().decodeString("app_whiteList", "");
                    FileItem item1 = adapter.items.get(position);
                    String pn = item1.packageName;
                    // Builds the new value from the stored list, the "|" separator and the package
                    // name. A package already present gets a second entry, because nothing checks
                    // for it.
                    String newList = UiUtils.builderOfTwo(oldList, "|").append(pn).toString();
                    MMKV.defaultMMKV().encode("app_whiteList", newList);
                    // position is the index kept when the row was bound. Notifying from there
                    // rebinds the later rows with their new indices.
                    adapter.items.remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, adapter.items.size());
                }
                return true;
            }
        });
        popup.show();
        // Returns false, so the long press is reported as not consumed. The menu listener above
        // returns true for any item.
        return false;
    }
}
