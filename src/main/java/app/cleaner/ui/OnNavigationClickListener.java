package app.cleaner.ui;

import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.applications.unusedApps.unusedAppsActivity;
import com.tencent.mmkv.MMKV;

/**
 * The toolbar's back arrow: like the back key, it first leaves selection mode and only closes
 * the screen when nothing is being selected.
 */
public class OnNavigationClickListener implements View.OnClickListener {
    public final unusedAppsActivity activity;

    public OnNavigationClickListener(unusedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // In selection mode a back tap only clears the selection; a second tap closes the screen.
        if (activity.selectionMode) {
            activity.deselectAll();
            return;
        }
        activity.finish();
        // The "activity_animal" setting defaults to on; when off, the system's normal close
        // transition plays.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            activity.overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }
}
