package app.clean.fastclean.ui;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.R;
import com.elderex.cleaner.clean.fastClean.fastCleanActivity;
import com.elderex.cleaner.setting.dataShow.dataShowActivity;
import com.google.android.material.snackbar.Snackbar;
import com.tencent.mmkv.MMKV;

/**
 * Toolbar menu of the fast clean screen: the clean history, and syncing the cloud junk rules
 * again (refused while a scan or clean is running).
 */
public final class MenuClickListener implements Toolbar.OnMenuItemClickListener {
    public final fastCleanActivity activity;

    public MenuClickListener(fastCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_clean_history) {
            activity.startActivity(new Intent(activity, dataShowActivity.class));
            // The slide-in transition is on by default; with it off the system's own animation is
            // used.
            if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                activity.overridePendingTransition(R.anim.in_from_right, 0);
            }
            return true;
        }
        if (id == R.id.action_sync_rules) {
            // idle is false while a scan runs and cleanStarted covers a clean; syncing rewrites
            // the rule rows the rules category reads.
            if (!activity.idle || activity.cleanStarted) {
                Snackbar.make(activity.fab, "扫描或清理中，请稍后再同步", Snackbar.LENGTH_SHORT).show();
            } else {
                SyncCallback.sync(activity);
            }
            return true;
        }
        // Other ids are left to the toolbar's default handling.
        return false;
    }
}
