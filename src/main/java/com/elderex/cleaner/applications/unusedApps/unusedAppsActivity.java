/*
 * Lists the installed non-system apps with how long ago each was last opened, and lets the user
 * select them for batch uninstall or APK backup. On resume the activity checks usage-access
 * permission. Once it is granted, LoadAppsThread builds one FileItem per app from PackageManager
 * and UsageStatsManager in the background, then posts the sorted result to the main thread. There
 * it fills appList, which AppAdapter renders, plus two copies in unfilteredList and filteredList.
 * Uninstalls run as a queue in pendingUninstalls, advanced one app per onResume. BackupThread
 * copies each selected APK through CopyRunnable on its own thread and counts finished copies in
 * copyCount.
 */
package com.elderex.cleaner.applications.unusedApps;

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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cleaner.core.model.FileItem;
import app.cleaner.core.data.AppSettings;
import app.cleaner.listeners.FileOperator;
import app.cleaner.listeners.sort.AppComparator;
import app.cleaner.ui.OnSelectionClickListener;
import app.cleaner.ui.OnCheckClickListener;
import app.cleaner.ui.OnItemLongClickListener;
import app.cleaner.ui.OnItemClickListener;
import app.cleaner.ui.OnCopyDoneListener;
import app.cleaner.ui.OnLoadedListener;
import app.cleaner.ui.OnBindListener;
import app.cleaner.ui.OnScrollListener;
import app.cleaner.ui.OnQueryListener;
import app.cleaner.ui.OnSearchViewListener;
import app.cleaner.ui.OnNavigationClickListener;
import app.cleaner.ui.OnMenuItemClickListener;
import app.cleaner.ui.OnSelectionMenuClickListener;
import app.cleaner.ui.OnBackupDoneListener;
import app.cleaner.ui.OnAppsLoadedListener;
import app.clean.scan.FileScanner;
import app.launch.ConfirmDialog;
import app.launch.DateUtils;
import app.launch.AppLauncher;
import app.launch.SizeFormatter;
import app.tools.file.NameFilter;
import app.ui.util.UiUtils;
import common.ui.res.theme.ColorUtils;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import app.system.ui.bars.AlertDialogFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elderex.cleaner.R;
import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.application;
import com.tencent.mmkv.MMKV;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;
import me.zhanghai.android.fastscroll.PopupTextProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Most fields are public so the listener classes constructed with this activity can read and
 * change its state and views.
 */
public class unusedAppsActivity extends AppCompatActivity {

    public ConfirmDialog dialog;
    /**
     * appList backs the adapter; every position passed to the adapter and its listeners indexes
     * into this list.
     */
    public List<FileItem> appList = new ArrayList<>();
    /**
     * Filled with the same items as appList when loading ends, and kept in step with it when an
     * uninstalled app is removed.
     */
    public List<FileItem> filteredList = new ArrayList<>();
    /**
     * Same contents as appList after loading; an uninstalled app is removed from all three lists
     * together.
     */
    public List<FileItem> unfilteredList = new ArrayList<>();
    public AppAdapter adapter;
    public GridLayoutManager gridLayoutManager;
    public int lastPosition;
    public ConstraintLayout rootLayout;//主界面
    public boolean darkMode;//深色模式
    /**
     * When true, onBindViewHolder draws check states and wires OnSelectionClickListener, and the
     * back key leaves selection instead of closing the screen.
     */
    public boolean selectionMode = false;
    public int selectedCount = 0;
    public SimpleSearchView searchView;
    public Toolbar toolbar;
    public Toolbar selectionToolbar;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * Set to true inside LoadAppsThread.run, so a later onResume does not start a second load.
     */
    public boolean loadStarted = false;
    public FloatingActionButton fab;
    /**
     * Read by onCreateViewHolder: 1 inflates the list row layout, any other value inflates the
     * grid cell layout.
     */
    public int viewMode = 1;
    public AppBarLayout appBarLayout;

    /**
     * Created with the no-argument constructor while the activity is being built, so it posts to
     * the looper of that thread; background threads use it to reach the UI.
     */
    public Handler mainHandler = new Handler();

    /**
     * Reset to zero by BackupThread before copying, then raised by one in each CopyRunnable's
     * finally block.
     */
    public int copyCount = 0;
    /**
     * Filled by BackupThread with the items that were selected when the backup started.
     */
    public ArrayList<FileItem> selectedApps = new ArrayList<>();
    /**
     * Queue of apps still to uninstall; the head is the app whose system uninstall prompt is open
     * or has just closed.
     */
    public ArrayList<FileItem> pendingUninstalls = new ArrayList<>();

    public LinearLayoutManager listLayoutManager;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Acts only when the system dark-mode state differs from the one saved in darkMode, so
        // other configuration changes leave the screen as it is.
        super.onConfigurationChanged(newConfig);
        //根据情况手动重启页面
        if (darkMode != AppLauncher.isSystemDarkMode(this)) {

            FileScanner.reset();

            //更新状态
            darkMode = AppLauncher.isSystemDarkMode(this);
            AppSettings.darkMode = darkMode;

            //刷新主体
            ((AppCompatActivity) application.mainActivity).recreate();
            //刷新本界面
            recreate();

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this line stays ahead of the
        // layout inflation.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        AppLauncher.applyTheme(this);

        //是否是从app选择进来的
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        } else {
            //设置导航栏颜色
            getWindow().setNavigationBarColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        }

        setContentView(R.layout.activity_app_browse);

        // The top bar takes the apps background colour and dark icons unless the system is in dark
        // mode; the second config uses the primary colour with dark icons.
        StatusBarConfig config = new StatusBarBuilder(this);
        config.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        config.options.fitWindow = true;
        config.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        config.apply();
        StatusBarConfig bottomConfig = AlertDialogFactory.create(this);
        bottomConfig.setColor(ColorUtils.getColor(this, R.attr.colorPrimary, Color.WHITE));
        bottomConfig.options.darkIcons = true;
        bottomConfig.apply();



        fab = findViewById(R.id.fab);
        progressBar = findViewById(R.id.progressbar);
        searchView = findViewById(R.id.searchview);
        toolbar = findViewById(R.id.toolbar);
        selectionToolbar = findViewById(R.id.selection_toolbar);
        rootLayout = findViewById(R.id.content_layout);
        recyclerView = findViewById(R.id.recycler_view);
        appBarLayout = findViewById(R.id.appbar);

        int pointColor = ColorUtils.getColor(this, R.attr.subColor, Color.BLACK);
        int colorOnPrimary = ColorUtils.getColor(this, R.attr.textColorTitle, Color.BLACK);
        int windowBackgroundColor = ColorUtils.getColor(this, R.attr.apps_bg_color, Color.BLACK);
        int themeColor = ColorUtils.getColor(this, R.attr.colorPrimary, Color.BLACK);


        // The operator only starts the shared Android/data load, which clears the list it is given
        // from its own thread, so it gets a list of its own.
        FileOperator fileOperator = new FileOperator(this, new ArrayList<>(), new OnBindListener(this));

        recyclerView.addOnScrollListener(new OnScrollListener(this));

        toolbar.setTitle("不常用的程序");


        Menu menu = toolbar.getMenu();
        // The view-type menu item is hidden, so the list layout set below stays the only layout
        // this screen switches to.
        menu.findItem(R.id.view_type).setVisible(false);

        toolbar.setOnMenuItemClickListener(new OnMenuItemClickListener(this));

        selectionToolbar.setOnMenuItemClickListener(new OnSelectionMenuClickListener(this));
        UiUtils.bindSearchMenuItem(toolbar, R.id.menu_search, searchView);

        //搜索
        searchView.setOnQueryTextListener(new OnQueryListener(this));

        //搜索打开关闭监听
        searchView.setOnSearchViewListener(new OnSearchViewListener(this));

        toolbar.setNavigationOnClickListener(new OnNavigationClickListener(this));

        // 启用基本侧边栏
        FastScrollerBuilder indexBar = new FastScrollerBuilder(recyclerView);
        indexBar.useMd2Style();
        indexBar.build();

        //保存当前的深浅色模式方便比较
        darkMode = AppSettings.darkMode;


        adapter = new AppAdapter();
        listLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        gridLayoutManager = new GridLayoutManager(this, 3);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // The list manager is the one in use, matching the default viewMode of 1; the grid manager
        // is created but not attached here.
        recyclerView.setLayoutManager(listLayoutManager);
        recyclerView.setAdapter(adapter);


    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission check and load run only until a load has started; after that, onResume
        // only handles the uninstall queue.
        if (!loadStarted) {
            // 查询失败时按已授权处理
            boolean granted = true;
            try {
                PackageManager packageManager = getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                // Any mode other than MODE_ALLOWED, including MODE_DEFAULT, counts as not granted.
                int mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName);
                granted = (mode == AppOpsManager.MODE_ALLOWED);
            } catch (PackageManager.NameNotFoundException e) {
            }

            // Without permission a dialog sends the user to the usage-access settings; returning
            // calls onResume again, which repeats the check because loadStarted is still false.
            if (!granted) {
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.showMessage(this, "提示", "请授予使用详情权限以获取不常用的程序", "开始授权", new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        confirmDialog.dialog.dismiss();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else {
                LoadAppsThread loadAppsThread = new LoadAppsThread();
                loadAppsThread.start();
            }
        }

        //卸载之后
        if (!pendingUninstalls.isEmpty()) {
            FileItem fileItem = pendingUninstalls.get(0);
            boolean installed = NameFilter.isInstalled(this,fileItem.packageName);
            if (!installed) {
                // The same FileItem object is removed from all three lists so they stay
                // consistent.
                appList.remove(fileItem);
                filteredList.remove(fileItem);
                unfilteredList.remove(fileItem);
            } else {
                fileItem.selected = false;
            }
            // The head is popped only after its result is handled, then the next uninstall is
            // launched, so at most one prompt is open at a time.
            pendingUninstalls.remove(0);
            adapter.notifyDataSetChanged();
            if (!pendingUninstalls.isEmpty()) {
                NameFilter.uninstall(this,pendingUninstalls.get(0).packageName);
            } else {
                //完成
                deselectAll();
            }
        }
    }


    //region 选择
    public final void resetSelectionBar() {
        // Leaves selection mode: restores the select icon on the FAB, hides the selection toolbar
        // and zeroes the count, but does not clear the items' selected flags.
        fab.setImageResource(R.drawable.ic_fab_select);
        NameFilter.setNavigationColor(this,ColorUtils.getColor(this, R.attr.colorPrimary, Color.WHITE));
        selectionToolbar.setVisibility(View.INVISIBLE);
        appBarLayout.setBackgroundColor(ColorUtils.getColor(this, R.attr.colorPrimary, Color.WHITE));
        selectedCount = 0;
        selectionMode = false;
    }


    /**
     * 显示选择栏
     */
    public final void showSelectionBar() {
        // Enters selection mode visually: the FAB shows the done icon and the selection toolbar
        // becomes visible.
        selectionMode = true;
        fab.setImageResource(R.drawable.ic_fab_done);
        appBarLayout.setBackgroundColor(ColorUtils.getColor(this, R.attr.colorPrimary, Color.WHITE));

        NameFilter.setNavigationColor(this,ColorUtils.getColor(this, R.attr.colorPrimary, Color.WHITE));
        selectionToolbar.setVisibility(View.VISIBLE);
    }

    // 全选
    @SuppressLint("SetTextI18n")
    public final void selectAll() {
        MenuItem selectAllItem = selectionToolbar.getMenu().findItem(R.id.action_select);
        selectAllItem.setTitle(R.string.deselect_all);

        // getItemCount returns appList.size(), so the count matches the number of items the loop
        // marks.
        selectedCount = adapter.getItemCount();
        for (int i = 0; i < appList.size(); i++) {
            appList.get(i).selected = true;
        }
        selectionMode = true;
        showSelectionBar();
        Toolbar toolbar = selectionToolbar;
        // Sets the selection toolbar title to the selected count with its prefix and suffix, for
        // example 12 items selected.
        UiUtils.appendIntAndSetTitle(new StringBuilder("共选中"), selectedCount, "个文件", toolbar);
        adapter.notifyDataSetChanged();
    }

    // 取消全选
    public final void deselectAll() {
        MenuItem deselectAllItem = selectionToolbar.getMenu().findItem(R.id.action_select);
        deselectAllItem.setTitle(R.string.select_all);

        // Clears every item's flag and then resets the bars, so both the data and the toolbars
        // leave selection mode.
        selectedCount = 0;
        for (int i = 0; i < appList.size(); i++) {
            appList.get(i).selected = false;
        }
        selectionMode = false;
        resetSelectionBar();
        adapter.notifyDataSetChanged();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apps, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up is reported as handled by returning true; only the back key has an action.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (selectionMode) {
                    deselectAll();
                } else {
                    finish();
                    // The close animation plays unless the MMKV flag "activity_animal" is stored
                    // as false; it defaults to true when unset.
                    if (MMKV.defaultMMKV().decodeBool("activity_animal", true))
                        overridePendingTransition(0, R.anim.activity_close_exit);
                }
                break;
        }
        return true;
    }





    /**
     * Two-step action: the first press selects all apps, and a press while in selection mode asks
     * to uninstall the selected ones.
     */
    public void selectFile(View view) {
        if (appList.isEmpty()) {
            Snackbar.make(fab, "当前没有文件", Snackbar.LENGTH_SHORT).show();
        } else {
            if (!selectionMode) {
                //开始全选
                selectAll();
            } else {
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.showConfirm(this, "提示", "是否批量卸载这些软件？", "卸载", "取消", new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        confirmDialog.dialog.dismiss();
                        // Every selected app is queued in list order, and only the first uninstall
                        // is started here; onResume starts each later one after the previous
                        // prompt closes.
                        for (FileItem fileItem : appList) {
                            if (fileItem.selected) {
                                pendingUninstalls.add(fileItem);
                            }
                        }
                        if (!pendingUninstalls.isEmpty()) {
                            NameFilter.uninstall(unusedAppsActivity.this,pendingUninstalls.get(0).packageName);
                        }
                    }

                    @Override
                    public void cancel() {
                        confirmDialog.dialog.dismiss();
                    }
                });


            }
        }
    }

//endregion


    public class AppAdapter extends RecyclerView.Adapter implements PopupTextProvider {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewMode is read when a holder is created, so a change applies only to holders
            // created after it.
            int i = viewMode;
            LayoutInflater inflater = LayoutInflater.from(unusedAppsActivity.this);
            View view;
            if (i == 1) {
                view = inflater.inflate(R.layout.item_app_list, parent, false);
            } else {
                view = inflater.inflate(R.layout.item_app_grid, parent, false);
            }

            return new AppViewHolder(view);
        }

        @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables", "NonConstantResourceId"})
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder rawViewHolder, int position) {
            AppViewHolder appViewHolder = (AppViewHolder) rawViewHolder;

            FileItem fileItem = appList.get(position);
            appViewHolder.titleText.setText(fileItem.name);
            // A null or empty lastUsedText means no usage record set it, so the row shows the
            // long-unused label instead.
            if (fileItem.lastUsedText == null || fileItem.lastUsedText.isEmpty()) {
                appViewHolder.timeText.setText("很久没打开过");
            } else {
                appViewHolder.timeText.setText(fileItem.lastUsedText);
            }
            appViewHolder.sizeText.setText("");
            appViewHolder.subtitleText.setText("");
            // A new click listener is made on every bind, so it holds this item and its current
            // position.
            appViewHolder.itemLayout.setOnClickListener(new OnItemClickListener(unusedAppsActivity.this, fileItem, position, appViewHolder));

            // 如果文件名以"."开头，则显示divider
            if (fileItem.name.startsWith(".")) {
                appViewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                appViewHolder.divider.setVisibility(View.INVISIBLE);
            }
            appViewHolder.uninstallIcon.setVisibility(View.VISIBLE);
            appViewHolder.hiddenIcon.setVisibility(View.INVISIBLE);

            appViewHolder.itemLayout.setOnLongClickListener(new OnItemLongClickListener(unusedAppsActivity.this, fileItem, position, appViewHolder));

            // 根据长按事件的更改设置图标的可见性或状态
            if (selectionMode) {
                // In selection mode the row background and check icon show the item's selected
                // flag; outside it the icon shows the more button and a tap goes to
                // OnCheckClickListener.
                if (fileItem.selected) {
                    appViewHolder.itemLayout.setBackgroundResource(R.drawable.item_bg_selected);
                    appViewHolder.checkIcon.setImageResource(R.drawable.ic_checked);
                } else {
                    appViewHolder.itemLayout.setBackgroundResource(R.drawable.item_bg_normal);
                    appViewHolder.checkIcon.setImageResource(R.drawable.ic_unchecked);
                }
                appViewHolder.iconContainer.setOnClickListener(new OnSelectionClickListener(unusedAppsActivity.this, fileItem, position, appViewHolder));
            } else {
                appViewHolder.itemLayout.setBackgroundResource(R.drawable.item_bg_normal);
                appViewHolder.checkIcon.setImageResource(R.drawable.ic_more);
                //点击选择
                appViewHolder.iconContainer.setOnClickListener(new OnCheckClickListener(unusedAppsActivity.this,  position, fileItem, appViewHolder));


            }


            if (viewMode == 1) {
                // A placeholder matching the layout is loaded first; the request on the cached
                // icon path below targets the same view, and Glide replaces the earlier request
                // with it.
                Glide.with(unusedAppsActivity.this).load(getDrawable(R.drawable.app_icon_placeholder)).apply(RequestOptions.bitmapTransform(new RoundedCorners( 15))).into(appViewHolder.iconView);
            } else {
                Glide.with(unusedAppsActivity.this).load(getDrawable(R.drawable.app_icon_placeholder_grid)).apply(RequestOptions.bitmapTransform(new RoundedCorners( 15))).into(appViewHolder.iconView);
            }
            appViewHolder.uninstallIcon.setVisibility(View.INVISIBLE);

            UiUtils.applyRoundedCorners(15, Glide.with(unusedAppsActivity.this).load(fileItem.iconPath)).into(appViewHolder.iconView);


        }


        @Override
        public int getItemCount() {
            return appList.size();
        }


        /**
         * Shared by both row layouts, so each ID looked up here has to exist in item_app_list and
         * item_app_grid.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {

            public TextView subtitleText;
            public TextView titleText;
            public TextView sizeText;
            public TextView timeText;
            public ConstraintLayout iconContainer;
            public ImageView iconView;
            public ConstraintLayout itemLayout;
            public ImageView checkIcon;
            public ImageView uninstallIcon;
            public ImageView hiddenIcon;
            public View divider;

            /**
             * Some fields reuse IDs from other layouts: divider is hidden_badge, uninstallIcon is
             * loading and iconContainer is morebutton.
             */
            public AppViewHolder(View app) {
                super(app);
                ProgressBar progress = app.findViewById(R.id.progressbar);
                subtitleText = app.findViewById(R.id.path);
                titleText = app.findViewById(R.id.title);
                sizeText = app.findViewById(R.id.size);
                timeText = app.findViewById(R.id.time);
                iconContainer = app.findViewById(R.id.morebutton);
                iconView = app.findViewById(R.id.icon);
                itemLayout = app.findViewById(R.id.item_layout);
                divider = app.findViewById(R.id.hidden_badge);
                checkIcon = app.findViewById(R.id.check);
                uninstallIcon = app.findViewById(R.id.loading);
                hiddenIcon = app.findViewById(R.id.image_file_icon);

            }
        }

        @Override
        public String getPopupText(int position) {
            return appList.get(position).name.substring(0, 1);
        }
    }

    public class LoadAppsThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Set at the start of the background run instead of before start(), so onResume reads
            // it only after this thread has begun.
            loadStarted = true;

            int sdkVersion = Build.VERSION.SDK_INT;

            PackageManager packageManager = getPackageManager();
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);

            List<PackageInfo> packageInfos;
            // On API 30 and above, packages are listed with activity and service details; older
            // versions pass GET_UNINSTALLED_PACKAGES instead.
            if (sdkVersion >= 30) {
                packageInfos = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            } else {
                packageInfos = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            }

            // Keyed by package name, so each package yields one item, and usage stats can be
            // matched to it by name.
            Map<String, FileItem> packageInfoMap = new HashMap<>();

            for (PackageInfo packageInfo : packageInfos) {

                FileItem fileItem = new FileItem();

                ApplicationInfo applicationInfo = packageInfo.applicationInfo;

                // Packages without ApplicationInfo and those with FLAG_SYSTEM are skipped, so only
                // user-installed apps reach the list.
                if (applicationInfo != null) {

                    // 检查应用是否为系统应用
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                        continue; // 跳过系统应用
                    }
                    fileItem.name = applicationInfo.loadLabel(packageManager).toString();
                    // Size is the length of the base APK file at sourceDir.
                    fileItem.size = new File(applicationInfo.sourceDir).length();
                    fileItem.iconPath = UiUtils.appendTwoToString(new StringBuilder("/storage/emulated/0/Android/data/com.elderex.cleaner/files/icon/")
                            , applicationInfo.packageName, ".png");

                    // Icons are cached as PNG files named after the package; an icon is rendered
                    // and saved only when its file is missing, so later loads reuse it.
                    if (!new File(fileItem.iconPath).exists()) {
                        Bitmap iconBitmap = SizeFormatter.toBitmap(applicationInfo.loadIcon(packageManager));
                        SizeFormatter.saveBitmap(iconBitmap, fileItem.iconPath);
                    }
                    fileItem.packageName = applicationInfo.packageName;

                    packageInfoMap.put(fileItem.packageName, fileItem);
                }
            }

            SimpleDateFormat simpleDateFormat = DateUtils.dateFormat;

            // Usage is asked for in monthly buckets up to now, so one package can appear in
            // several entries; each matching entry overwrites the item's time and text, and the
            // last one processed wins.
            List<UsageStats> statsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_MONTHLY, 1500433524, System.currentTimeMillis());

            if (statsList != null) {
                // start is the current time and is fixed for the whole loop; end is one reused
                // Date set to each entry's last-used time.
                Date start = new Date(System.currentTimeMillis());
                Date end = new Date();
                for (UsageStats usageStats : statsList) {
                    if (packageInfoMap.containsKey(usageStats.getPackageName())) {
                        // Entries with a last-used time of zero are skipped, leaving lastUsedText
                        // unset so the adapter shows the long-unused label.
                        if (usageStats.getLastTimeUsed() == 0) {
                            continue;
                        }
                        //不常用的程序
                        FileItem fileItem = packageInfoMap.get(usageStats.getPackageName());
                        fileItem.lastUsedTime = usageStats.getLastTimeUsed();
                        end.setTime(usageStats.getLastTimeUsed());
                        // The day gap from the last use to now builds the text; for example, a
                        // last use five days ago gives 5 followed by the "opened days ago" suffix.
                        fileItem.lastUsedText = DateUtils.daysBetween(end, start) + "天前打开过";
                        // A gap of zero days is shown as "最近用过" instead of "0天前打开过".
                        if (fileItem.lastUsedText.equals("0天前打开过")) {
                            fileItem.lastUsedText = "最近用过";
                        }
                        packageInfoMap.put(usageStats.getPackageName(), fileItem);
                    }
                }
            }
            // HashMap values have no defined order, so the list is sorted with AppComparator
            // before display.
            final List<FileItem> loadedList = new ArrayList<>(packageInfoMap.values());

            AppComparator appComparator = new AppComparator();
            Collections.sort(loadedList, appComparator);

            // 切换到主线程来显示RecyclerView
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    appList.clear();
                    appList.addAll(loadedList);

                    unfilteredList.clear();
                    unfilteredList.addAll(appList);

                    filteredList.clear();
                    filteredList.addAll(appList);

                    // Runs on the main thread directly after the three lists are filled, so it
                    // sees the complete data.
                    new OnAppsLoadedListener(unusedAppsActivity.this).run();
                }
            });
        }
    }

    /**
     * 备份APK文件
     */
    public final String backupDirectory = UiUtils.appendExternalStoragePath(new StringBuilder(), "/backups/apks/");
    /**
     * Builds the target path as the backup directory plus the app name plus ".apk", then calls
     * run() directly, so the copy happens on the calling thread. Two apps with the same label map
     * to the same file, and the later copy replaces the earlier one.
     */
    public static void backupApk(unusedAppsActivity unused, String name, String path) {
        // 设置备份目录
        String backupPath = unused.backupDirectory + name + ".apk";
        // 在调用的备份线程中逐个复制
        unused.new CopyRunnable(path, backupPath, name).run();
    }
    /**
     * Copies one file from path to backupPath; the name argument is taken but not stored.
     */
    public class CopyRunnable implements Runnable {
        public String path;
        public String backupPath;
        public CopyRunnable(String path, String backupPath, String name) {
            this.path = path;
            this.backupPath = backupPath;

        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void run() {
            try {
                // Missing parent directories are created, and an existing target is deleted and
                // recreated, so each backup starts from an empty file.
                if (!Objects.requireNonNull(new File(backupPath).getParentFile()).exists()) {
                    Objects.requireNonNull(new File(backupPath).getParentFile()).mkdirs();
                }

                File dstFile = new File(backupPath);
                if (dstFile.exists())
                    dstFile.delete();
                dstFile.createNewFile();
                FileInputStream uploadSubFileNews;
                uploadSubFileNews = new FileInputStream(new File(path));
                FileOutputStream head1NewsOut = new FileOutputStream(dstFile);

                FileChannel fileInputChannel_userHead = uploadSubFileNews.getChannel();
                FileChannel fileOutputChannel_userHead = head1NewsOut.getChannel();

                final int maxCount = 1024 * 1024;
                long size = 0;
                // Copies in chunks of at most 1 MiB; a 2.5 MiB file goes as 1 MiB, 1 MiB, then 0.5
                // MiB.
                while (fileInputChannel_userHead.position() != fileInputChannel_userHead.size()) {
                    size = fileInputChannel_userHead.size() - fileInputChannel_userHead.position() < maxCount ? fileInputChannel_userHead.size() - fileInputChannel_userHead.position() : maxCount;
                    // transferTo with an explicit position does not move the input channel, so the
                    // next line advances it by hand; without that the loop would never end.
                    fileInputChannel_userHead.transferTo(fileInputChannel_userHead.position(), size, fileOutputChannel_userHead);
                    fileInputChannel_userHead.position(fileInputChannel_userHead.position() + size);
                }
                fileInputChannel_userHead.close();
                fileOutputChannel_userHead.close();

            } catch (Exception e) {
                // A failed copy is only logged; the finally block still counts it and notifies the
                // main thread.
                Log.e("TAG", e.toString());
            } finally {
                // Counted once the copy has ended, failed or not.
                copyCount++;
                // 通知主线程更新ProgressBar
                mainHandler.post(new OnCopyDoneListener(unusedAppsActivity.this));
            }
        }
    }

    /**
     * Gathers the selected apps, clears their flags, then copies each APK one after another on
     * this thread.
     */
    public class BackupThread extends Thread {
        @Override
        public void run() {
            super.run();
            dialog = new ConfirmDialog();
            selectedApps.clear();
            for (FileItem file : appList) {
                // Interruption stops only the gathering loop; the copy loop below still runs over
                // the apps gathered so far.
                if (isInterrupted()) {
                    break;
                }
                if (file.selected) {
                    selectedApps.add(file);
                    file.selected = false;
                }

            }
            // Posted after the selection is gathered and before any copy starts, so the main
            // thread can prepare for the backup.
            mainHandler.post(new OnLoadedListener(unusedAppsActivity.this));



            // The counter resets before the copies start. Each CopyRunnable adds one as it ends,
            // and posts its own message to the main thread.
            copyCount = 0;

            for (FileItem file : selectedApps) {
                // Each call blocks until its copy ends, because backupApk runs CopyRunnable on
                // this thread.
                backupApk(unusedAppsActivity.this, file.name, NameFilter.getApkPath(unusedAppsActivity.this,file.packageName));

            }
            // This is posted once all copies have finished.
            mainHandler.post(new OnBackupDoneListener(unusedAppsActivity.this));
        }
    }

}
