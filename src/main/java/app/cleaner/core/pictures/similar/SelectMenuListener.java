package app.cleaner.core.pictures.similar;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.R;
import com.elderex.cleaner.pictures.similarPicture.similarPictureBrowseActivity;

/**
 * The selection toolbar's menu: check or uncheck every group, or delete the checked groups'
 * extra pictures.
 */
public class SelectMenuListener implements Toolbar.OnMenuItemClickListener {
    public final similarPictureBrowseActivity activity;

    public SelectMenuListener(similarPictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.select_all) {
            // When every group is checked, the entry reads as uncheck-all (GroupCheckListener sets
            // this), so the same test picks the action.
            if (activity.selectedCount == activity.groups.size()) {
                activity.deselectAll();
            } else {
                activity.selectAll();
            }
            return true;
        }
        if (id == R.id.delete) {
            // Deletion asks for confirmation first; nothing is removed here.
            activity.confirmDelete();
            return true;
        }
        // Other items are left to other handlers.
        return false;
    }
}
