package app.cleaner.listeners;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.google.android.material.snackbar.Snackbar;

import app.launch.SizeFormatter;
import common.result.ResultCallback;

import com.elderex.cleaner.applications.appFile.appFileManagerActivity;
import com.elderex.cleaner.database.appFile;

import java.io.File;
import java.util.List;

import org.litepal.LitePal;

/**
 * Result of the app chooser (result code 2, the packages "|"-joined under "packetName"): each
 * chosen app not yet recorded gets a row in the appFile table with its own data and media folders,
 * and joins the list.
 */
public class FileSelectCallback implements ResultCallback {
    public final appFileManagerActivity activity;

    public FileSelectCallback(appFileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object resultCode, Object data) {
        // Comparing through Integer.valueOf(2).equals also covers a null or non-Integer result
        // code without throwing.
        if (!Integer.valueOf(2).equals(resultCode) || data == null) {
            return;
        }
        String packages = ((Intent) data).getStringExtra("packetName");
        if (packages == null) {
            return;
        }
        PackageManager packageManager = activity.getPackageManager();
        String storage = Environment.getExternalStorageDirectory().getPath();
        int added = 0;
        // The bar is escaped because split takes a regex. Empty pieces from doubled or leading
        // bars are skipped below.
        for (String packageName : packages.split("\\|")) {
            if (packageName.isEmpty()) {
                continue;
            }
            // A package already in the table is skipped, so choosing it again never makes a second
            // record.
            List<appFile> recorded = LitePal.where("packetName = ?", packageName).find(appFile.class);
            if (!recorded.isEmpty()) {
                continue;
            }
            ApplicationInfo info;
            try {
                // A package that is no longer installed is skipped quietly and is not counted.
                info = packageManager.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            appFile file = new appFile();
            file.setPacketName(packageName);
            file.setName(info.loadLabel(packageManager).toString());
            // The entries follow the format appFilesBottomDialog parses: a tagged title and path,
            // each entry closed by '|'.
            file.setFolder("<title>数据目录<title><path>" + storage + "/Android/data/" + packageName + "<path>|"
                    + "<title>媒体目录<title><path>" + storage + "/Android/media/" + packageName + "<path>|");
            // The record is saved before its icon is written, so it exists even when no icon is
            // stored.
            file.save();
            // The rows show the icon from the shared icon folder, so it is saved there when missing.
            String iconPath = "/storage/emulated/0/Android/data/com.elderex.cleaner/files/icon/" + packageName + ".png";
            if (!new File(iconPath).exists()) {
                // The parent folders are created on first use, since the icon folder may not exist
                // yet.
                new File(iconPath).getParentFile().mkdirs();
                SizeFormatter.saveBitmap(SizeFormatter.toBitmap(info.loadIcon(packageManager)), iconPath);
            }
            activity.files.add(file);
            added++;
        }
        activity.adapter.notifyDataSetChanged();
        // The message is also "all recorded" when every chosen package was empty or uninstalled.
        Snackbar.make(activity.fab, added == 0 ? "所选应用都已记录" : "已添加" + added + "个应用", Snackbar.LENGTH_SHORT).show();
    }
}
