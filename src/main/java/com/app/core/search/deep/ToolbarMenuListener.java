package com.app.core.search.deep;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.R;
import com.elderex.cleaner.assist.deepSearch.deepSearchActivity;

/**
 * deepSearchActivity's toolbar menu: "上次结果" opens the last search's results again, and "重置"
 * empties the search fields (the path goes back to the storage root).
 */
public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    private final deepSearchActivity activity;

    public ToolbarMenuListener(deepSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.last_result) {
            activity.gotoLastResult(activity.findViewById(R.id.toolbar));
            return true;
        } else if (id == R.id.reset) {
            // While a search runs, reset is refused and returns false, so the fields stay as that
            // search set them.
            if (activity.searching) {
                return false;
            }
            // The path goes back to the external storage root, with a trailing slash added.
            activity.pathInput.setText(android.os.Environment.getExternalStorageDirectory().getPath() + "/");
            activity.nameInput.setText("");
            activity.extInput.setText("");
            activity.excludeInput.setText("");
            activity.minSizeInput.setText("");
            activity.maxSizeInput.setText("");
            activity.caseCheckBox.setChecked(false);
            return true;
        }
        // Any other item is left unhandled.
        return false;
    }
}
