package app.cleaner.core.applications.apkManager;

import android.content.Intent;
import android.view.View;

import app.cleaner.core.data.AppSettings;

import com.elderex.cleaner.R;
import com.elderex.cleaner.applications.apkManager.apkManagerActivity;
import com.elderex.cleaner.browse.fileBrowseActivity;
import com.tencent.mmkv.MMKV;

/**
 * Shows the result card with the number of APKs found; a tap on it lists them in the file browser,
 * where they can be installed or deleted.
 */
public class ShowResultRunnable implements Runnable {
    public final apkManagerActivity activity;

    public ShowResultRunnable(apkManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.binding.resultLayout.setVisibility(View.VISIBLE);
        if (activity.apps.isEmpty()) {
            activity.binding.resultText.setText("没有找到安装包");
            // Drops the tap handler a previous non-empty result set, so an empty result card opens
            // nothing.
            activity.binding.resultLayout.setOnClickListener(null);
            return;
        }
        activity.binding.resultText.setText("共 " + activity.apps.size() + " 个安装包，点击查看");
        activity.binding.resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The browser shows this list itself, not a copy, so it is handed over right
                // before the screen starts.
                AppSettings.browseFiles = activity.apps;
                Intent intent = new Intent(activity, fileBrowseActivity.class);
                intent.putExtra("title", "安装包");
                activity.startActivity(intent);
                // The open animation plays unless activity_animal is set to false; it is on when
                // never set.
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    activity.overridePendingTransition(R.anim.activity_open_enter, 0);
                }
            }
        });
    }
}
