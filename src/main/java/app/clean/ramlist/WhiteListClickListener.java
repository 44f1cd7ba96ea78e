package app.clean.ramlist;

import android.view.MenuItem;
import android.view.View;

import app.model.FileItem;
import app.ui.util.UiUtils;

import com.tencent.mmkv.MMKV;

import f.b.i.r0;

/**
 * Click on the info area in normal mode; shows the same whitelist popup as the long-press handler.
 */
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

        final r0 popup = new r0(adapter.context, holder.infoLayout);
        popup.a().inflate(2131492884, popup.b);
        popup.d = new r0.a() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Same whitelist append and row removal as the long-press popup; the position is
                // the one captured at bind time.
                if (item.getItemId() == 2131231069) {
                    String oldList = MMKV.g().f("app_whiteList", "");
                    FileItem item1 = adapter.items.get(position);
                    String pn = item1.packageName;
                    String newList = UiUtils.newBuilderWithTwo(oldList, "|").append(pn).toString();
                    MMKV.g().j("app_whiteList", newList);
                    adapter.items.remove(position);
                    adapter.k(position);
                    adapter.j(position, adapter.items.size());
                }
                // Unlike the long-press popup, this returns false from the menu callback.
                return false;
            }
        };
        popup.b();
    }
}
