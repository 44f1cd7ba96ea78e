package app.core.main.home;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elderex.cleaner.R;
import com.elderex.cleaner.config.AppConfig;
import com.elderex.cleaner.fragment_main.MainFragment;

import common.data.storage.DocumentUtils;

/**
 * The home page's deferred start work: once the page is up, it shows the permission tip when the
 * app still lacks storage access (the Android/data grant from Android 11 on, the storage
 * permission before) and the user has not turned the tip off.
 */
public class DelayedStartTask implements Runnable {

    public final MainFragment fragment;

    public DelayedStartTask(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Context context = fragment.getContext();
        // The task runs later, so the fragment may be detached or the root view gone by then;
        // either ends the task quietly.
        if (context == null || MainFragment.rootView == null) {
            return;
        }
        View tip = MainFragment.rootView.findViewById(R.id.permission_tip);
        // The tip shows only when access is missing and the "show_permission_tip" setting, on by
        // default, has not been turned off.
        boolean show = needsStorageAccess(context) && DocumentUtils.getBoolean(context, "show_permission_tip", true);
        if (show) {
            // The text is set only when the tip shows; from API 30 it names the Android/data
            // grant.
            fragment.tipView.setText(Build.VERSION.SDK_INT >= 30 ? R.string.home_permission_tip_data : R.string.home_permission_tip_storage);
        }
        tip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Whether the app lacks the storage access its cleaning needs. */
    public static boolean needsStorageAccess(Context context) {
        // API 30 is Android 11.
        if (Build.VERSION.SDK_INT >= 30) {
            // MainActivity keeps this mark when the Android/data folder is granted (request 20).
            return !DocumentUtils.getString(context, AppConfig.authKeyPrefix + "授权", "").equals("true");
        }
        // Before API 30, the runtime write permission is what counts.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }
}
