package app.cleaner.core.function;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.R;
import com.elderex.cleaner.file.MultiFunctionFileActivity;
import com.elderex.cleaner.setting.scanSettingActivity;
import com.tencent.mmkv.MMKV;

/**
 * The toolbar menu of MultiFunctionFileActivity: its one item opens the scan settings, where the
 * big-file and small-picture sizes the functions read are set.
 */
public final class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    private final MultiFunctionFileActivity activity;

    public MenuItemClickListener(MultiFunctionFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.scan_setting) {
            activity.startActivity(new Intent(activity, scanSettingActivity.class));
            // The open animation plays unless the activity_animal setting turns it off; 0 gives
            // the closing screen no animation.
            if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                activity.overridePendingTransition(R.anim.activity_open_enter, 0);
            }
            return true;
        }
        // false leaves items this listener doesn't handle to others.
        return false;
    }
}
