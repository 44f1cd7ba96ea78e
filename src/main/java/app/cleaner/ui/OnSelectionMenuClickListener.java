package app.cleaner.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import com.elderex.cleaner.R;
import com.elderex.cleaner.applications.unusedApps.unusedAppsActivity;

/**
 * The selection toolbar's menu: check or uncheck every app, back up the checked apps' APKs, or
 * uninstall the checked apps one after another.
 */
public class OnSelectionMenuClickListener implements Toolbar.OnMenuItemClickListener {
    public final unusedAppsActivity activity;

    public OnSelectionMenuClickListener(unusedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_select) {
            // The entry toggles: with every shown app checked it unchecks all, otherwise it checks
            // all.
            if (activity.selectedCount == activity.appList.size()) {
                activity.deselectAll();
            } else {
                activity.selectAll();
            }
            return true;
        }
        if (id == R.id.action_backup) {
            // A zero count is stopped here, before any thread starts; OnLoadedListener checks the
            // gathered list again.
            if (activity.selectedCount == 0) {
                Snackbar.make(activity.fab, "请先选择要备份的应用", Snackbar.LENGTH_SHORT).show();
            } else {
                activity.new BackupThread().start();
            }
            return true;
        }
        if (id == R.id.action_uninstall) {
            // In selection mode the floating button's action is the batch uninstall.
            activity.selectFile(activity.fab);
            return true;
        }
        // Other ids return false so the toolbar passes them on.
        return false;
    }
}
