package app.freeze;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.R;
import com.elderex.cleaner.rootManager.FreezeAppActivity;
import com.tencent.mmkv.MMKV;

/**
 * The freeze screen's toolbar menu: picks the sort order (kept as "sort_freeze_app") or reloads;
 * either way the apps are loaded again, and the load applies the order.
 */
public class FreezeMenuClickListener implements Toolbar.OnMenuItemClickListener {
    public final FreezeAppActivity activity;

    public FreezeMenuClickListener(FreezeAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        int sort;
        if (id == R.id.sort_name) {
            sort = 0;
        } else if (id == R.id.sort_size) {
            sort = 1;
        } else if (id == R.id.sort_unused) {
            sort = 2;
        } else if (id == R.id.sort_install) {
            sort = 3;
        } else if (id == R.id.sort_update) {
            sort = 4;
        } else if (id == R.id.refresh) {
            // Refresh keeps the stored order (1 when none is kept) and writes it back unchanged.
            sort = MMKV.defaultMMKV().decodeInt("sort_freeze_app", 1);
        } else {
            // Items not handled here return false, so other handlers can take them.
            return false;
        }
        // The order is written before the loader starts, so the new load sorts by it.
        MMKV.defaultMMKV().encode("sort_freeze_app", sort);
        activity.loadThread = activity.new AppLoaderThread();
        activity.loadThread.start();
        return true;
    }
}
