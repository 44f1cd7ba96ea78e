package app.cleaner.core.applications.appFile;

import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.applications.appFile.appFileBrowseActivity;
import com.tencent.mmkv.MMKV;

/**
 * The folder list's back arrow: closes the screen with the exit animation when it is on.
 */
public class NavigationClickListener implements View.OnClickListener {
    public final appFileBrowseActivity activity;

    public NavigationClickListener(appFileBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            // Set after finish(), and only when activity_animal is not set to false.
            activity.overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }
}
