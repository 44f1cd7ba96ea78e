package app.cleaner.core.pictures.similar;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.R;
import com.elderex.cleaner.pictures.similarPicture.similarPictureActivity;
import com.elderex.cleaner.pictures.similarPicture.similarPictureBrowseActivity;

/**
 * The similar-pictures toolbar menu: scans the pictures again, which replaces this screen with
 * the new result.
 */
public class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final similarPictureBrowseActivity activity;

    public ToolbarMenuListener(similarPictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.rescan) {
            // A new scan starts and this screen finishes, so going back does not return to the old
            // result.
            activity.startActivity(new Intent(activity, similarPictureActivity.class));
            activity.finish();
            return true;
        }
        // Other items are not handled here.
        return false;
    }
}
