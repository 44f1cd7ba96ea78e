package app.cleaner.applications.manager;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;

import app.cleaner.core.model.FileItem;
import app.tools.file.NameFilter;
import common.cleaner.app.util.FileUtils;

import com.elderex.cleaner.R;
import com.elderex.cleaner.applications.AppManager.appBrowseActivity;

import java.io.File;

/**
 * The row's "more" button outside selection mode: a menu to open the app, show its details,
 * uninstall it, share its APK or export the APK to the backup folder.
 */
public class MoreClickListener implements View.OnClickListener {
    public final appBrowseActivity activity;
    public final FileItem item;
    public final int position;
    public final appBrowseActivity.AppAdapter.AppViewHolder holder;

    public MoreClickListener(appBrowseActivity activity, FileItem item, int position, appBrowseActivity.AppAdapter.AppViewHolder holder) {
        this.activity = activity;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(activity, v);
        // The menu is built anew on every tap of the button.
        popupMenu.getMenuInflater().inflate(R.menu.menu_app_item, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return onAction(menuItem.getItemId());
            }
        });
        popupMenu.show();
    }

    public final boolean onAction(int id) {
        if (id == R.id.app_open) {
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(item.packageName);
            // getLaunchIntentForPackage gives null for an app with no launchable screen. Such an
            // app gets a notice instead of a start.
            if (launch == null) {
                Snackbar.make(activity.fab, "该应用没有可打开的界面", Snackbar.LENGTH_SHORT).show();
            } else {
                activity.startActivity(launch);
            }
            return true;
        }
        if (id == R.id.app_info) {
            ItemClickListener.openAppInfo(activity, item);
            return true;
        }
        if (id == R.id.app_uninstall) {
            // onResume takes the app off the list once the system's uninstall screen returns.
            activity.pendingUninstall.add(item);
            NameFilter.uninstall(activity, item.packageName);
            return true;
        }
        if (id == R.id.app_export) {
            // The backup thread backs up the checked apps, so only this one is checked.
            item.selected = true;
            activity.new BackupThread().start();
            return true;
        }
        if (id == R.id.app_share) {
            shareApk();
            return true;
        }
        return false;
    }

    /** Copies the APK into the backup folder and then offers it to the share sheet. */
    public final void shareApk() {
        // Both paths are fixed on the calling thread before the copy thread starts.
        String apkPath = NameFilter.getApkPath(activity, item.packageName);
        // backupDir is joined with no separator, so it must end with one. For example,
        // "/x/Backup/" and the label "Notes" give "/x/Backup/Notes.apk".
        String target = activity.backupDir + item.name + ".apk";
        new Thread() {
            @Override
            public void run() {
                super.run();
                // mkdirs gives false when the folder already exists. Its result is not checked,
                // and only the copy result decides what follows.
                new File(activity.backupDir).mkdirs();
                boolean copied = FileUtils.copyFile(apkPath, target);
                // The share is started back on the main thread through the activity's handler,
                // using the copy result captured above.
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!copied) {
                            Snackbar.make(activity.fab, "安装包复制失败", Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("application/vnd.android.package-archive");
                        // getUriForFile throws unless the authority matches a provider declared
                        // for the app and the backup folder is one of that provider's paths.
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                                activity.getPackageName() + ".fileProvider", new File(target)));
                        // Without this grant, the app chosen in the share sheet can't read the APK
                        // through the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(Intent.createChooser(intent, "分享安装包"));
                    }
                });
            }
        }.start();
    }
}
