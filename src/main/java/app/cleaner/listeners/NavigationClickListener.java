package app.cleaner.listeners;

import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.applications.appFile.appFileManagerActivity;
import com.tencent.mmkv.MMKV;

/**
 * The app-files screen's back arrow: closes the screen with the exit animation when it is on.
 */
public class NavigationClickListener implements View.OnClickListener {
    public final appFileManagerActivity activity;

    public NavigationClickListener(appFileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // The setting defaults to on. Entry 0 means the screen beneath gets no animation, and only
        // this one plays its exit.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            activity.overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }
}
