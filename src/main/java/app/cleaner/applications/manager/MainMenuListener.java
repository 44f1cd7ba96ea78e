package app.cleaner.applications.manager;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.R;
import com.elderex.cleaner.applications.AppManager.appBrowseActivity;
import com.tencent.mmkv.MMKV;

/**
 * The app manager's toolbar menu: switches between list and grid rows, picks the sort order
 * (kept as "sort_apps" and applied by reloading the apps) and reloads the list.
 */
public class MainMenuListener implements Toolbar.OnMenuItemClickListener {
    public final appBrowseActivity activity;

    public MainMenuListener(appBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.view_type) {
            // View mode 1 is the list; the adapter is set again so every row is made anew.
            if (activity.viewMode == 1) {
                activity.viewMode = 2;
                activity.recyclerView.setLayoutManager(activity.gridLayoutManager);
            } else {
                activity.viewMode = 1;
                activity.recyclerView.setLayoutManager(activity.linearLayoutManager);
            }
            activity.recyclerView.setAdapter(activity.adapter);
            return true;
        }
        // Sort codes are name 0, time 1, unused 2, package 3 and size 4. The value is stored and
        // then read by the reload.
        int sort;
        if (id == R.id.sort_name) {
            sort = 0;
        } else if (id == R.id.sort_time) {
            sort = 1;
        } else if (id == R.id.sort_unused) {
            sort = 2;
        } else if (id == R.id.sort_package) {
            sort = 3;
        } else if (id == R.id.sort_size) {
            sort = 4;
        } else if (id == R.id.refresh) {
            // Refresh keeps the current order. It reads the stored code, which is 1 (time) when
            // none is stored, writes it back and reloads.
            sort = MMKV.defaultMMKV().decodeInt("sort_apps", 1);
        } else {
            // Other ids are not handled here, so the method reports false.
            return false;
        }
        MMKV.defaultMMKV().encode("sort_apps", sort);
        reload(activity);
        return true;
    }

    /** Loads the installed apps again; the load applies the stored sort order. */
    public static void reload(appBrowseActivity activity) {
        if (activity.selectionMode) {
            // Selection is left before loading, so no checked state or count is carried over to
            // the reloaded list.
            activity.deselectAll();
        }
        // The bar stays visible until ScanDoneTask hides it once the apps are loaded.
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.new LoadAppsThread().start();
    }
}
