/*
 * Lists the device's installed apps in two tabs: those that are not disabled ("未冻结") and those
 * that are disabled ("已冻结"). onResume checks the usage-stats permission, then starts
 * AppLoaderThread. The thread takes the disabled set from the shell output of `pm list packages
 * -d` and fills both lists. It attaches last-used times from UsageStatsManager, sorts with a
 * stored mode and copies the result into the snapshot lists. It then posts
 * FreezeLoadFinishedRunnable to mainHandler, and that posted runnable is the point from which the
 * lists are complete. The lists, flags and handler are public fields that the listener classes
 * wired up in onCreate receive through `this`.
 */
package com.elderex.cleaner.rootManager;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.databinding.ActivityFreezeAppBinding;
import app.freeze.FreezeAppFragment;
import app.freeze.FreezeLoadFinishedRunnable;
import app.freeze.FreezeMenuClickListener;
import app.freeze.FreezeNavigationClickListener;
import app.freeze.FreezeQueryTextListener;
import app.freeze.FreezeSearchViewListener;
import app.freeze.FreezeTabSelectedListener;
import app.freeze.UsagePermissionDialogListener;
import app.launch.AppLauncher;
import app.launch.CommandResult;
import app.launch.ConfirmDialog;
import app.launch.DateUtils;
import app.launch.SizeFormatter;
import app.cleaner.listeners.sort.AppComparator;
import app.cleaner.listeners.sort.InstallTimeComparator;
import app.cleaner.listeners.sort.NameComparator;
import app.cleaner.listeners.sort.SizeComparator;
import app.cleaner.listeners.sort.UpdateTimeComparator;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.tools.file.NameFilter;
import app.system.ui.bars.AlertDialogFactory;
import app.result.ContextMenuHelper;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import common.ui.res.theme.ColorUtils;

import com.google.android.material.tabs.TabLayout;
import com.elderex.cleaner.R;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreezeAppActivity extends AppCompatActivity {
    public static final String TAG = FreezeAppActivity.class.getSimpleName();
    public List<FreezeAppFragment> fragments;
    public List<FileItem> unfrozenApps; //未冻结程序
    public List<FileItem> frozenApps; //已冻结程序

    public List<FileItem> unfrozenSnapshot; //未冻结程序
    public List<FileItem> frozenSnapshot; //已冻结程序
    /**
     * Set to true by the loader thread as soon as it starts, not when it finishes, so onResume
     * does not start a second load while one is still running.
     */
    public boolean dataLoaded; //数据已经加载
    public String[] tabTitles = {"未冻结应用", "已冻结应用"};
    public int currentTab = 0;
    public Handler mainHandler;
    /**
     * Replaced with a new thread on each load that onResume starts.
     */
    public FreezeAppActivity.AppLoaderThread loadThread;
    public ActivityFreezeAppBinding binding;    // UI视图绑定
    public boolean loadCanceled;
    public boolean needsReload;

    /**
     * Runs off the main thread and writes the activity's lists directly, so those lists are in a
     * partial state until the finish runnable has been posted.
     */
    public class AppLoaderThread extends Thread {
        /**
         * Per-package flag that marks a match in the disabled-package output. It is cleared again
         * right after it is read, so it never carries over to the next package.
         */
        public boolean has;

        @Override
        public void run() {
            super.run();
            loadCanceled = false;
            unfrozenApps.clear();
            frozenApps.clear();
            Map<String, FileItem> installedApps = new HashMap<>();
            Map<String, FileItem> disabledApps = new HashMap<>();
            dataLoaded = true;
            // On R and above, GET_ACTIVITIES | GET_SERVICES is requested; on older releases
            // GET_UNINSTALLED_PACKAGES is used instead.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
                    : PackageManager.GET_UNINSTALLED_PACKAGES;

            // 获取包管理器
            PackageManager packageManager = getPackageManager();
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(flags);

            String[] split = null;
            // Splitting on "package:" yields one piece per listed package, plus the text before
            // the first marker. A piece matches an app only if it equals the package name exactly.
            CommandResult outputCom = NameFilter.runCommand("pm list packages -d", false);
            if (outputCom.exitCode == 0) {
                String output = outputCom.output;
                split = output.split("package:");
            } else {
                // Toasts need a looper, so show it on the main thread
                mainHandler.post(() -> Toast.makeText(FreezeAppActivity.this, "操作有误", Toast.LENGTH_SHORT).show());
            }
            unfrozenApps.clear();

            for (PackageInfo installedPackage : installedPackages) {
                FileItem fileItem = new FileItem();

                ApplicationInfo applicationInfo = installedPackage.applicationInfo;
                // The substring test skips this app's own package and any package whose name
                // contains it.
                if (applicationInfo.packageName.contains("com.elderex.cleaner")) {
                    continue;
                }
                // 获取应用名
                fileItem.name = applicationInfo.loadLabel(packageManager).toString();
                // The size is the byte length of the base APK only (sourceDir), or 0 if that file
                // cannot be read.
                fileItem.size = new File(applicationInfo.sourceDir).length();
                // 获取图标
                fileItem.iconPath = "/storage/emulated/0/Android/data/com.elderex.cleaner/files/" + "icon/" + applicationInfo.packageName + ".png";
                File file = new File(fileItem.iconPath);
                if (!file.exists()) {
                    Bitmap bitmap = SizeFormatter.toBitmap(applicationInfo.loadIcon(packageManager));
                    SizeFormatter.saveBitmap(bitmap, fileItem.iconPath);
                }
                // 获取包名
                fileItem.packageName = applicationInfo.packageName;
                if (split != null && split.length > 0) {
                    for (String s : split) {
                        if (s.equals(applicationInfo.packageName)) {
                            has = true;
                            fileItem.frozen = true;
                            disabledApps.put(fileItem.packageName, fileItem);
                            break;
                        }
                    }
                }
                // Each package goes into exactly one of the two maps, and both maps are keyed by
                // package name.
                if (has) {
                    has = false;
                } else {
                    installedApps.put(fileItem.packageName, fileItem);
                }


            }

            SimpleDateFormat dateFormat = DateUtils.dateFormat;
            // Monthly buckets from a fixed start time up to now. One package can appear in several
            // buckets.
            List<UsageStats> usageStatsList = mUsageStatsManager.queryUsageStats
                    (UsageStatsManager.INTERVAL_MONTHLY
                            , 1500433524L,
                            System.currentTimeMillis());
            if (usageStatsList != null) {
                for (UsageStats stats : usageStatsList) {
                    if (installedApps.containsKey(stats.getPackageName())) {
                        // Entries with no recorded use are skipped. An item that never gets a
                        // usable entry keeps its default lastUsedTime and lastUsedText.
                        if (stats.getLastTimeUsed() == 0) {
                            continue;
                        }
                        FileItem item = installedApps.get(stats.getPackageName());
                        // When a package appears in several entries, each one overwrites the
                        // values, so the entry that comes last in the returned list wins.
                        item.lastUsedTime = stats.getLastTimeUsed();
                        item.lastUsedText = DateUtils.formatDate(new Date(stats.getLastTimeUsed()), "yyyy-MM-dd HH:mm:ss");
                        installedApps.put(stats.getPackageName(), item);
                    }
                    if (disabledApps.containsKey(stats.getPackageName())) {
                        if (stats.getLastTimeUsed() == 0) {
                            continue;
                        }
                        FileItem item = disabledApps.get(stats.getPackageName());
                        item.lastUsedTime = stats.getLastTimeUsed();
                        item.lastUsedText = DateUtils.formatDate(new Date(stats.getLastTimeUsed()), "yyyy-MM-dd HH:mm:ss");
                        disabledApps.put(stats.getPackageName(), item);
                    }
                }

            }
            if (disabledApps.size() > 0) {
                frozenApps.addAll(disabledApps.values());
            }
            // Both lists come out of HashMap iteration, so their order is arbitrary until they are
            // sorted below.
            unfrozenApps.addAll(installedApps.values());
            Comparator comparator;
            // The sort mode is read from MMKV and defaults to 1 (size). Modes 0–4 map to name,
            // size, AppComparator, install time and update time. Any other value skips sorting and
            // leaves the hash order in place.
            int mode2 = MMKV.defaultMMKV().decodeInt("sort_freeze_app", 1);
            switch (mode2) {
                case 0:
                    comparator = new NameComparator();
                    Collections.sort(unfrozenApps, comparator);
                    Collections.sort(frozenApps, comparator);
                    break;
                case 1:
                    comparator = new SizeComparator();
                    Collections.sort(unfrozenApps, comparator);
                    Collections.sort(frozenApps, comparator);
                    break;
                case 2:
                    comparator = new AppComparator();
                    Collections.sort(unfrozenApps, comparator);
                    Collections.sort(frozenApps, comparator);
                    break;
                case 3:
                    comparator = new InstallTimeComparator();
                    Collections.sort(unfrozenApps, comparator);
                    Collections.sort(frozenApps, comparator);
                    break;
                case 4:
                    comparator = new UpdateTimeComparator();
                    Collections.sort(unfrozenApps, comparator);
                    Collections.sort(frozenApps, comparator);
                    break;
            }

            // The snapshots are rebuilt only here, after sorting, so they always hold the full
            // sorted result of the latest load.
            unfrozenSnapshot.clear();
            unfrozenSnapshot.addAll(unfrozenApps);
            frozenSnapshot.clear();
            frozenSnapshot.addAll(frozenApps);

            // The results are handed to the UI thread; this post is the only completion signal the
            // loader gives.
            mainHandler.post(new FreezeLoadFinishedRunnable(FreezeAppActivity.this));
        }

    }


    public FreezeAppActivity() {
        // The helper is constructed with the activity, and the returned object is not kept.
        new ContextMenuHelper(this);
        unfrozenApps = new ArrayList<>();
        frozenApps = new ArrayList<>();
        unfrozenSnapshot = new ArrayList<>();
        frozenSnapshot = new ArrayList<>();
        dataLoaded = false;
        // A Handler built without a Looper binds to the constructing thread's looper. Activities
        // are constructed on the main thread, so the posts from the loader thread run on the UI
        // thread.
        mainHandler = new Handler();
        fragments = new ArrayList<>();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is on by default (true when the key is unset) and is applied right
        // after super.finish().
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.out_left_to_right);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity recreates itself only when the system dark mode differs from the stored
        // flag. The stored flag is updated first, so the recreated instance sees a matching value
        // and does not loop.
        if (AppSettings.darkMode != AppLauncher.isSystemDarkMode(this)) {
            AppSettings.darkMode = AppLauncher.isSystemDarkMode(this);
            recreate();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before the layout is inflated, so the inflated views resolve the
        // theme attributes used below.
        AppLauncher.applyTheme(this);
        NameFilter.setStatusBarColor(this, ColorUtils.getColor(this, R.attr.color_window_bg_color, Color.WHITE));
        getWindow().setNavigationBarColor(ColorUtils.getColor(this, R.attr.color_window_bg_color, Color.WHITE));
        boolean darkMode = AppSettings.darkMode;
        this.binding = ActivityFreezeAppBinding.inflate(this.getLayoutInflater());
        setContentView(this.binding.getRoot());
        // Two bar configurations are applied one after the other. The first uses the window
        // background colour, with dark icons only in light mode. The second uses the top-bar
        // colour and always dark icons.
        StatusBarConfig config = new StatusBarBuilder(this);
        config.setColor(ColorUtils.getColor(this, R.attr.color_window_bg_color, Color.WHITE));
        config.options.fitWindow = true;
        config.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        config.apply();

        StatusBarConfig config2 = AlertDialogFactory.create(this);
        config2.setColor(ColorUtils.getColor(this, R.attr.color_top_bar_bg, Color.WHITE));
        config2.options.darkIcons = true;
        config2.apply();
        this.binding.toolbar.setOnMenuItemClickListener(new FreezeMenuClickListener(this));
        // Binds the search view to the toolbar's search menu item, so the menu item opens it.
        this.binding.searchView.setMenuItem(this.binding.toolbar.getMenu().findItem(R.id.freeze_search));

        this.binding.searchView.setOnQueryTextListener(new FreezeQueryTextListener(this));
        this.binding.toolbar.setNavigationOnClickListener(new FreezeNavigationClickListener(this));
        this.binding.searchView.setOnSearchViewListener(new FreezeSearchViewListener(this));

        // The loop count matches the two entries in tabTitles.
        for (int i = 0; i < 2; ++i) {
            TabLayout tabLayout = this.binding.tabLayout;
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitles[i]);
            tabLayout.addTab(tab);
        }
        // ViewPager2 hosts its pages in an internal RecyclerView at child 0, and turning off its
        // overscroll removes the edge glow.
        View childAt = this.binding.viewPager.getChildAt(0);
        if (childAt instanceof RecyclerView) {
            childAt.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        this.binding.tabLayout.addOnTabSelectedListener(new FreezeTabSelectedListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // granted starts as true, so if the app's own package info cannot be found, loading goes
        // ahead without the permission check.
        boolean granted = true;
        if (!dataLoaded) {
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
                // checkOpNoThrow reports a mode instead of throwing. Only MODE_ALLOWED counts as
                // granted, so default and ignored modes both bring up the dialog.
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, info.uid, info.packageName);
                granted = mode == AppOpsManager.MODE_ALLOWED;
            } catch (PackageManager.NameNotFoundException ignored) {

            }
            if (!granted) {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.show(this, "提示", "请授予使用详情权限", "授权", new UsagePermissionDialogListener(this, dialog));
                // Returning here leaves dataLoaded false, so the check runs again on the next
                // onResume, for example after coming back from granting the permission.
                return;
            }

            loadThread = new FreezeAppActivity.AppLoaderThread();
            loadThread.start();
        }

    }


    /**
     * Serves pages from a caller-supplied list of fragment instances, keeping the reference rather
     * than copying it.
     */
    public class FragmentAdapter extends FragmentStateAdapter {
        public List<FreezeAppFragment> fragments;

        public FragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<FreezeAppFragment> fragments) {
            super(fragmentManager, lifecycle);
            this.fragments = fragments;
        }

        @Override
        public int getItemCount() {
            // The page count follows the current size of the shared list.
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance for the position instead of creating a new one.
            return fragments.get(position);
        }
    }
}
