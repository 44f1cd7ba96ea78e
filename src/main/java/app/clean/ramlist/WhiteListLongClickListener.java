package app.clean.ramlist;

import android.view.MenuItem;
import android.view.View;

import app.model.FileItem;
import app.ui.util.UiUtils;

import com.tencent.mmkv.MMKV;

import f.b.i.r0;

/**
 * Long-press on a row opens a popup whose one handled entry adds the app to the whitelist and
 * removes its row.
 */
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

        final r0 popup = new r0(adapter.context, holder.infoLayout);
        popup.a().inflate(2131492884, popup.b);
        popup.d = new r0.a() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 2131231069) {
                    // The whitelist is one string of package names, each joined with a "|"
                    // separator; a missing key reads as empty.
                    String oldList = MMKV.g().f("app_whiteList", "");
                    FileItem item1 = adapter.items.get(position);
                    String pn = item1.packageName;
                    String newList = UiUtils.newBuilderWithTwo(oldList, "|").append(pn).toString();
                    MMKV.g().j("app_whiteList", newList);
                    // The list entry is removed before the remove and range-change notifications,
                    // so the adapter sees the new size.
                    adapter.items.remove(position);
                    adapter.k(position);
                    adapter.j(position, adapter.items.size());
                }
                return true;
            }
        };
        popup.b();
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
