/*
 * Lists installed apps with their sizes and last-used times, sorts them by a saved preference, and
 * lets the user select apps to back up their APKs or to copy (and optionally delete) selected
 * paths. onCreate wires the views and listeners, checks usage access and starts LoadAppsThread,
 * which refills appList and posts message 0. Background threads never touch views; they post
 * message codes 0, 1 or 2 to handler, which updates the UI on the main thread. Selection state
 * lives in the adapter's selectionMode and selectedCount and in each item's selected flag, which
 * the enter, exit and reset methods keep in step.
 */
package com.elderex.cleaner.apps;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;
import com.lxj.xpopup.core.BasePopupView;
import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.elderex.cleaner.bottom_dialog.bottomDialog_multiple_choice;
import com.elderex.cleaner.browse.folderBrowseActivity;

import androidx.appcompat.app.AppCompatActivity;

import common.data.storage.DocumentUtils;
import com.elderex.cleaner.model.AppData;
import base.cleaner.app.manager.AppAdapter;
import base.cleaner.app.manager.AppItemListener;
import base.cleaner.app.manager.AppSizeCallback;
import base.cleaner.app.manager.AppSizeStats;
import base.cleaner.app.manager.LayoutSwitchListener;
import base.cleaner.app.manager.SearchCloseListener;
import base.cleaner.app.manager.SearchOpenListener;
import base.cleaner.app.manager.SearchQueryListener;
import base.cleaner.app.manager.SelectionMenuListener;
import base.cleaner.app.sort.InstallTimeSortComparator;
import base.cleaner.app.sort.LastUsedSortComparator;
import base.cleaner.app.sort.NameSortComparator;
import base.cleaner.app.sort.PackageSortComparator;
import base.cleaner.app.sort.SizeSortComparator;
import com.elderex.cleaner.config.AppConfig;
import com.elderex.cleaner.config.GlobalState;
import app.launch.ConfirmDialog;
import app.launch.DateUtils;
import common.cleaner.app.util.FileUtils;
import app.tools.file.NameFilter;
import common.cleaner.app.util.ThemeUtils;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppManagerActivity extends AppCompatActivity {
    public SearchView searchView;
    public RecyclerView recyclerView;
    public Toolbar mainToolbar;

    public AppAdapter adapter;
    public LottieAnimationView scanAnimation;
    /**
     * Read from the isGetAppSize preference in onCreate; when false, LoadAppsThread skips the size
     * lookup and each size keeps AppData's default.
     */
    public boolean fetchAppSize = true;
    /**
     * One shared list: onCreate stores it in GlobalState.appList and gives it to the adapter, and
     * LoadAppsThread clears and refills it in place, so all three see the same object.
     */
    public ArrayList<AppData> appList = new ArrayList<>();
    public bottomDialog_multiple_choice bottomDialog;


    public TextView selectionCountText;
    public Toolbar selectionToolbar;
    public BasePopupView popupView;
    public ConfirmDialog loadingDialog;

    @SuppressLint({"SetTextI18n", "HandlerLeak"})
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    recyclerView.setVisibility(View.VISIBLE);
                    scanAnimation.cancelAnimation();
                    scanAnimation.setVisibility(View.INVISIBLE);
                    // Nulled after the load so onResume knows it must look the view up again.
                    scanAnimation = null;
                    findViewById(R.id.no_item).setVisibility(View.INVISIBLE);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    progressDialog.dialog.dismiss();
                    exitSelectionMode();
                    Snackbar snackbar = Snackbar.make(mainToolbar, R.string.apps_backup_file_size_success, Snackbar.LENGTH_LONG);
                    snackbar.setAction(R.string.open, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the folder browser on the same directory that backupDir points
                            // to.
                            Intent intent = new Intent(AppManagerActivity.this, folderBrowseActivity.class);
                            intent.putExtra("path", Environment.getExternalStorageDirectory() + "/backups/apks");
                            startActivity(intent);
                        }
                    });
                    snackbar.show();
                    break;
                case 2:
                    // exitSelectionMode calls resetSelectionMode again, so the selection toolbar
                    // ends hidden and every item's flag is cleared.
                    resetSelectionMode();
                    exitSelectionMode();
                    loadingDialog.dialog.dismiss();
                    Snackbar.make(messageView, R.string.delete_complete, Snackbar.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Anchor view for the delete-complete snackbar in handler case 2; assigned in onCreate.
     */
    public static TextView messageView;
    public ConfirmDialog progressDialog = new ConfirmDialog();

    public void back(View view) {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than the stored AppConfig.orientation recreates the screen. On a
        // night-mode change the stored mode is updated first, so the next check compares against
        // the new value, and then both this activity and the main activity are recreated.
        if (newConfig.orientation != AppConfig.orientation) {
            recreate();
        }
        if (AppConfig.nightMode != ThemeUtils.getNightMode(this)) {
            AppConfig.nightMode = ThemeUtils.getNightMode(this);
            recreate();
            ((AppCompatActivity) application.mainActivity).recreate();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Theme types 1 and 15 get dark system bars; every other type, for example 0 or 2, gets
        // light ones.
        int theme = ThemeUtils.getThemeType(this);
        if (theme != 1 && theme != 15) {
            ThemeUtils.setLightSystemBars(this);
        } else {
            ThemeUtils.setDarkSystemBars(this);
        }
        setContentView(R.layout.activity_app_manager);

        fetchAppSize = this.getSharedPreferences("Preferences", 0).getBoolean("isGetAppSize", true);
        scanAnimation = findViewById(R.id.scanAnimation);
        mainToolbar = findViewById(R.id.toolbar);
        selectionToolbar = findViewById(R.id.selection_toolbar);
        messageView = findViewById(R.id.message_view);
        selectionCountText = findViewById(R.id.selection_count);

        //常规模式
        GlobalState.appList = appList;
        recyclerView = findViewById(R.id.recycler_view);
        // The screen starts as a one-column vertical list. The three-column grid is only handed to
        // LayoutSwitchListener, which swaps between the two managers.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(AppManagerActivity.this, 1, false);
        GridLayoutManager linearLayoutManager2 = new GridLayoutManager(AppManagerActivity.this, 3);
        recyclerView.setLayoutManager(linearLayoutManager1);
        // The fall-down layout animation is used only when the switch_transform preference is on.
        if (this.getSharedPreferences("Preferences", 0).getBoolean("switch_transform", false)) {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
            recyclerView.setLayoutAnimation(controller);
        }
        // The adapter receives the same list object as appList, so LoadAppsThread's refill appears
        // once handler calls notifyDataSetChanged.
        adapter = new AppAdapter(this, GlobalState.appList, new AppItemListener(this));
        recyclerView.setAdapter(adapter);

        FastScrollerBuilder fastScrollerHelper = new FastScrollerBuilder(recyclerView);
        fastScrollerHelper.useMd2Style();
        fastScrollerHelper.build();

        MenuItem menuItem = mainToolbar.getMenu().findItem(R.id.search);
        searchView = (SearchView) menuItem.getActionView();
        // Swaps the search icon and clears the search plate's background.
        ImageView magImage = searchView.findViewById(R.id.search_button);
        magImage.setImageResource(R.drawable.ic_search_24dp);

        View plate = searchView.findViewById(R.id.search_plate);
        if (plate != null) {
            plate.setBackgroundColor(Color.TRANSPARENT);
        }

        searchView.setQueryHint(getString(R.string.search_apps));

        searchView.setOnCloseListener(new SearchCloseListener(this));
        searchView.setOnSearchClickListener(new SearchOpenListener(this));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        mainToolbar.setOnMenuItemClickListener(new LayoutSwitchListener(this, linearLayoutManager2, linearLayoutManager1));
        selectionToolbar.setOnMenuItemClickListener(new SelectionMenuListener(this));

        // Starts as true, so a NameNotFoundException for this app's own package still lets the
        // load go ahead. Only a mode other than MODE_ALLOWED counts as denied.
        boolean granted = true;
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName);
            granted = mode == AppOpsManager.MODE_ALLOWED;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // Without usage access, the user is sent to the system usage-access settings and this
        // screen closes. Apps load only when access is already granted, so the user must reopen
        // the screen after granting it.
        if (!granted) {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            finish();
        } else {
            new LoadAppsThread().start();
        }
    }


    /**
     * Builds the list off the main thread. It makes one AppData per package that has an
     * ApplicationInfo and keys each by package name in sizeMap, so every package appears once. It
     * then fills in lastUsed from usage stats, copies the map values into appList, sorts them and
     * posts message 0.
     */
    public class LoadAppsThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Below API 26, the size is the length of the APK at publicSourceDir. From API 26, it
            // is the sum of the data, code and cache sizes from DocumentUtils.getAppSize, or 0 on
            // failure.
            boolean useFileSize = Build.VERSION.SDK_INT < 26;
            PackageManager packageManager = getPackageManager();
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            // On API 30 and up, packages are queried with activity and service info. Older
            // versions use GET_UNINSTALLED_PACKAGES, which also returns apps uninstalled with
            // their data kept.
            List<PackageInfo> packageInfos =  Build.VERSION.SDK_INT >= 30 ? packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES): packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            Map<String, AppData> sizeMap = new HashMap<>();
            // Cleared first so the list holds only this scan's results.
            appList.clear();
            for (PackageInfo packageInfo : packageInfos) {
                AppData app = new AppData();
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                if (applicationInfo == null) {
                    continue;
                }
                app.appName = applicationInfo.loadLabel(packageManager).toString();
                app.icon = applicationInfo.loadIcon(packageManager);
                app.packageName = applicationInfo.packageName;
                if (fetchAppSize) {
                    if (useFileSize) {
                        try {
                            File file = new File(getPackageManager().getApplicationInfo(app.packageName, 0).publicSourceDir);
                            app.size = file.length();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // The app is added even if the lookup threw, with its size left unchanged.
                        sizeMap.put(app.packageName, app);
                    } else {
                        //这项需要usage access权限
                        DocumentUtils.getAppSize(AppManagerActivity.this, app.packageName, new AppSizeCallback() {
                            @Override
                            public void onFailure(AppSizeStats stats, int errorCode) {
                                app.size = 0;
                                sizeMap.put(app.packageName, app);
                            }

                            @Override
                            public void onSuccess(AppSizeStats stats) {
                                // Example: data 10 MB, code 40 MB and cache 5 MB give a size of 55
                                // MB.
                                app.size = stats.dataSize + stats.codeSize + stats.cacheSize;
                                sizeMap.put(app.packageName, app);
                            }
                        });
                    }
                } else {
                    sizeMap.put(app.packageName, app);
                }
            }
            SimpleDateFormat sdf = DateUtils.dateFormat;
            // Monthly buckets from a fixed start time up to now. A package can appear in several
            // buckets; the last matching entry in the list sets lastUsed.
            List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_MONTHLY, 1500433524, System.currentTimeMillis());

            if (stats != null) {
                for (UsageStats usageStats : stats) {
                    // Packages with no entry, or with lastTimeUsed 0, keep their default lastUsed.
                    if (sizeMap.containsKey(usageStats.getPackageName()) && usageStats.getLastTimeUsed() != 0) {
                        AppData app = sizeMap.get(usageStats.getPackageName());
                        app.lastUsed = usageStats.getLastTimeUsed();
                        sizeMap.put(usageStats.getPackageName(), app);
                    }
                }
            }
            // HashMap values come out in no fixed order, so the sort below decides what the user
            // sees.
            appList.addAll(sizeMap.values());
            adapter.items = appList;
            // The sort_apps preference string defaults to "1" (install time). 0 sorts by name, 2
            // by package, 3 by size and 4 by last used. Any other number leaves the map order, and
            // a non-numeric value makes parseInt throw NumberFormatException on this thread.
            int mode = Integer.parseInt(getSharedPreferences("Preferences", 0).getString("sort_apps", "1"));
            switch (mode) {
                case 0:
                    NameSortComparator nameSortComparator = new NameSortComparator();
                    Collections.sort(adapter.items, nameSortComparator);
                    break;
                case 1:
                    InstallTimeSortComparator timeSortComparator = new InstallTimeSortComparator();
                    Collections.sort(adapter.items, timeSortComparator);
                    break;
                case 2:
                    PackageSortComparator packageSortComparator = new PackageSortComparator();
                    Collections.sort(adapter.items, packageSortComparator);
                    break;
                case 3:
                    SizeSortComparator sizeSortComparator = new SizeSortComparator();
                    Collections.sort(adapter.items, sizeSortComparator);
                    break;
                case 4:
                    LastUsedSortComparator lastUsedComparator = new LastUsedSortComparator();
                    Collections.sort(adapter.items, lastUsedComparator);
                    break;
            }
            // The list is complete; handler shows it on the main thread.
            Message message = Message.obtain();
            message.what = 0;
            handler.sendMessage(message);

        }
    }
    /**
     * Target folder for APK backups. Names are appended right after the trailing slash, so an app
     * labelled Notes is saved as backupDir + "Notes.apk".
     */
    public final String backupDir = Environment.getExternalStorageDirectory() + "/backups/apks/";

    public void hide(View view) {

        // Leaves selection mode and clears every selection flag.
        exitSelectionMode();
    }

    /**
     * Turns selection off, zeroes the count, shows selection_menu and hides the selection toolbar.
     * It does not clear the items' selected flags; exitSelectionMode does that.
     */
    public final void resetSelectionMode() {

        adapter.selectionMode = false;
        adapter.selectedCount = 0;

        findViewById(R.id.selection_menu).setVisibility(View.VISIBLE);
        selectionToolbar.setVisibility(View.INVISIBLE);

    }

    @SuppressLint("SetTextI18n")
    public final void enterSelectionMode() {
        selectionToolbar.getMenu().findItem(R.id.action_select).setTitle(R.string.deselect_all);
        adapter.selectedCount = adapter.getItemCount();
        for (int i = 0; i < adapter.items.size(); i++) {
            AppData file = adapter.items.get(i);
            file.selected = true;
            adapter.items.set(i, file);
        }
        adapter.selectionMode = true;
        selectionToolbar.setVisibility(View.VISIBLE);
        findViewById(R.id.selection_menu).setVisibility(View.INVISIBLE);
        selectionCountText.setText(getString(R.string.selected) + adapter.getItemCount() + getString(R.string.app));
        adapter.notifyDataSetChanged();
    }

    /**
     * The reverse of enterSelectionMode: clears each item's flag and the count, restores the
     * select-all title, then resetSelectionMode swaps the toolbars back.
     */
    public final void exitSelectionMode() {
        selectionToolbar.getMenu().findItem(R.id.action_select).setTitle(R.string.select_all);

        adapter.selectedCount = 0;
        for (int i = 0; i < adapter.items.size(); i++) {
            AppData file = adapter.items.get(i);
            file.selected = false;
            adapter.items.set(i, file);
        }
        adapter.selectionMode = false;
        resetSelectionMode();
        adapter.notifyDataSetChanged();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adapter.selectionMode) {
                exitSelectionMode();

            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handler case 0 nulls scanAnimation after loading, so the view is fetched again before
        // use.
        if (scanAnimation == null) {
            scanAnimation = findViewById(R.id.scanAnimation);
        }
        scanAnimation.setAnimation("scaning_day.json");
        // Shows the animation at its last frame.
        scanAnimation.setProgress(1f);
    }

    public void fab_click(View view) {
    }

    /**
     * 批量备份app
     */
    public class BackupAppsThread extends Thread {

        /**
         * Starts one FileCopyTask thread for each selected app and posts message 1 after the loop
         * has started them, without waiting for the copies to finish. If this thread is
         * interrupted, the remaining items are skipped, but message 1 is still sent.
         */
        @Override
        public void run() {
            super.run();

            for (AppData item : adapter.items) {
                if (!this.isInterrupted()) {
                    if (item.selected) {
                        // The backup file is named after the app label, so two apps with the same
                        // label write to the same file.
                        new Thread(new FileCopyTask(NameFilter.getApkPath(AppManagerActivity.this, item.packageName), backupDir + item.appName + ".apk", item.appName)).start();
                    }
                }
            }
            Message message = Message.obtain();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Copies each selected item's path into the given folder under its own name, using a folder
     * copy for directories and a file copy otherwise. The source is deleted only when keepSource
     * is false and the copy returned true. Message 2 is posted at the end. Its backupDir field
     * hides the activity's field of the same name.
     */
    public class DeleteFilesThread extends Thread {
        public String backupDir;
        public boolean keepSource;

        public DeleteFilesThread(String dst_path, boolean keepSource) {
            this.backupDir = dst_path;
            this.keepSource = keepSource;
        }

        @Override
        public void run() {
            super.run();

            for (AppData item : adapter.items) {
                if (item.selected) {
                    String path = item.path;
                    File file = new File(path);
                    boolean copied;
                    if (file.isDirectory()) {
                        copied = FileUtils.copyFolder(path, backupDir + "/" + file.getName());
                    } else {
                        // 说明是文件，直接复制
                        copied = FileUtils.copyFile(path, backupDir + "/" + file.getName());
                    }
                    // 删除原始文件（只在复制成功后）
                    if (!keepSource && copied) {
                        FileUtils.delete(path);
                    }
                }
            }
            Message message = Message.obtain();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    /**
     * Copies one file from srcPath to destPath. It creates missing parent folders and replaces any
     * existing file at the destination.
     */
    public class FileCopyTask implements Runnable {

        public String srcPath;
        public String destPath;

        public FileCopyTask(String src, String dest, String label) {
            super();
            this.srcPath = src;
            this.destPath = dest;
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void run() {
            try {
                if (!new File(destPath).getParentFile().exists()) {
                    new File(destPath).getParentFile().mkdirs();
                }
                File dest = new File(destPath);
                if (dest.exists()) {
                    dest.delete();
                }
                dest.createNewFile();
                FileInputStream fis = new FileInputStream(new File(srcPath));
                FileOutputStream fos = new FileOutputStream(dest);
                FileChannel inputChannel = fis.getChannel();
                FileChannel outputChannel = fos.getChannel();
                // copy in chunks of at most 1 MB
                while (inputChannel.position() != inputChannel.size()) {
                    // Copies at most 1,048,576 bytes per pass; for example, a 2,621,440-byte APK
                    // goes as 1,048,576 + 1,048,576 + 524,288. The position is moved by hand
                    // because transferTo with an explicit position does not change the channel's
                    // own position.
                    int count = (inputChannel.size() - inputChannel.position()) < 1048576L
                            ? (int) (inputChannel.size() - inputChannel.position())
                            : 1048576;
                    inputChannel.transferTo(inputChannel.position(), count, outputChannel);
                    inputChannel.position(inputChannel.position() + count);
                }
                inputChannel.close();
                outputChannel.close();
            } catch (Exception e) {
                // Any failure, such as a missing source, is only logged. Because the destination
                // was created earlier, it can be left empty or partly written.
                Log.e("TAG", e.toString());
            }
        }
    }
}
