package app.cleaner.applications.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import app.cleaner.core.model.FileItem;
import app.tools.file.NameFilter;

import com.elderex.cleaner.R;
import com.elderex.cleaner.applications.AppManager.appBrowseActivity;
import com.elderex.cleaner.apps.AppInfoActivity;
import com.elderex.cleaner.config.AppConfig;
import com.elderex.cleaner.model.AppData;
import com.tencent.mmkv.MMKV;

import java.io.File;

/**
 * A tap on an app row: in selection mode it checks or unchecks the app, otherwise it opens the
 * app's details screen.
 */
public class ItemClickListener implements View.OnClickListener {
    public final appBrowseActivity activity;
    public final FileItem item;
    public final int position;
    public final appBrowseActivity.AppAdapter.AppViewHolder holder;

    public ItemClickListener(appBrowseActivity activity, FileItem item, int position, appBrowseActivity.AppAdapter.AppViewHolder holder) {
        this.activity = activity;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectionMode) {
            // Selection mode reuses the row button's toggle, so taps and the button keep the count
            // and toolbar in step the same way.
            new SelectionMoreListener(activity, item, position, holder).onClick(v);
            return;
        }
        openAppInfo(activity, item);
    }

    /**
     * Hands the app to AppInfoActivity through AppConfig.selectedApp (label, package, icon and
     * APK size) and opens it.
     */
    public static void openAppInfo(Activity activity, FileItem item) {
        AppData appData = new AppData();
        appData.appName = item.name;
        appData.packageName = item.packageName;
        try {
            // If the package can't be found, for example after it was uninstalled, the placeholder
            // icon is shown instead of the screen failing.
            appData.icon = activity.getPackageManager().getApplicationIcon(item.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            appData.icon = activity.getDrawable(R.drawable.app_icon_placeholder);
        }
        appData.path = NameFilter.getApkPath(activity, item.packageName);
        // File.length() gives 0 when no file exists at the path, so a missing APK shows a size of
        // 0 rather than raising an error.
        appData.size = new File(appData.path).length();
        appData.lastUsed = item.lastUsedTime;
        // This is set before startActivity so it is in place when the details screen starts. The
        // next app opened replaces it.
        AppConfig.selectedApp = appData;
        activity.startActivity(new Intent(activity, AppInfoActivity.class));
        // The opening animation plays unless "activity_animal" is stored as false. It is applied
        // right after startActivity so that it covers this transition.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            activity.overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }
}
