package app.cleaner.applications.manager;

import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.applications.AppManager.appBrowseActivity;
import com.tencent.mmkv.MMKV;

/**
 * The toolbar's back arrow: like the back key, it first leaves selection mode and only closes
 * the screen when nothing is being selected.
 */
public class BackNavigationListener implements View.OnClickListener {
    public final appBrowseActivity activity;

    public BackNavigationListener(appBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectionMode) {
            activity.deselectAll();
            // Leaving selection mode uses up the tap, so a second tap is needed to close the
            // screen.
            return;
        }
        activity.finish();
        // The closing animation plays unless "activity_animal" is stored as false. It is applied
        // right after finish() so that it covers this exit.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            activity.overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }
}
