/*
 * Lists installed apps with their last-used time in a RecyclerView, and lets the user select apps
 * to back up their APK files or to uninstall them one at a time. onResume checks usage-access
 * permission and, once it is granted, LoadAppsThread reads packages and usage stats off the main
 * thread, sorts them by a stored sort key and posts the result back to fill apps, displayedApps
 * and initialApps. The adapter binds rows from apps. Selection lives in each FileItem's selected
 * flag plus selectionMode and selectedCount, which selectAll, deselectAll, showSelectionToolbar
 * and resetToolbar keep in step. BackupThread gathers the selected items and copies each APK
 * through CopyApkTask, posting its start, per-copy and done tasks through handler, while batch
 * uninstall keeps a queue in pendingUninstall that advances by one entry each time the activity
 * resumes.
 */
package com.elderex.cleaner.applications.AppManager;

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
import android.graphics.drawable.Drawable;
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

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cleaner.applications.manager.BackNavigationListener;
import app.cleaner.applications.manager.BackupDoneTask;
import app.cleaner.applications.manager.BackupStartTask;
import app.cleaner.applications.manager.CopyDoneTask;
import app.cleaner.applications.manager.FileOperatorListener;
import app.cleaner.applications.manager.ItemClickListener;
import app.cleaner.applications.manager.ItemLongClickListener;
import app.cleaner.applications.manager.MainMenuListener;
import app.cleaner.applications.manager.MoreClickListener;
import app.cleaner.applications.manager.ScanDoneTask;
import app.cleaner.applications.manager.ScrollListener;
import app.cleaner.applications.manager.SearchQueryListener;
import app.cleaner.applications.manager.SearchViewListener;
import app.cleaner.applications.manager.SelectionMenuListener;
import app.cleaner.applications.manager.SelectionMoreListener;
import app.cleaner.listeners.FileOperator;
import app.cleaner.listeners.sort.AppComparator;
import app.cleaner.listeners.sort.NameComparator;
import app.cleaner.listeners.sort.PackageComparator;
import app.cleaner.listeners.sort.SizeComparator;
import app.cleaner.listeners.sort.TimeComparator;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.clean.scan.FileScanner;
import app.launch.AppLauncher;
import app.launch.ConfirmDialog;
import app.launch.DateUtils;
import app.launch.SizeFormatter;
import app.tools.file.NameFilter;
import app.ui.util.UiUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.elderex.cleaner.R;
import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.application;
import com.tencent.mmkv.MMKV;

import androidx.appcompat.app.AppCompatActivity;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;
import me.zhanghai.android.fastscroll.PopupTextProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

public class appBrowseActivity extends AppCompatActivity {
    /**
     * Decides how rows are drawn: when true, rows show checked or unchecked icons and the more
     * button gets SelectionMoreListener. It also decides whether the back key clears the selection
     * or closes the screen.
     */
    public boolean selectionMode = false; // 是否处于选择模式
    /**
     * Count shown in the selection toolbar title; selectAll sets it to adapter.getItemCount(),
     * which is apps.size().
     */
    public int selectedCount = 0;

    /**
     * List the adapter reads for binding, item count and popup text. The shown code replaces its
     * contents only on the main thread, through the runnable LoadAppsThread posts, and removes
     * uninstalled entries in onResume.
     */
    public List<FileItem> apps = new ArrayList<>();
    /**
     * Copy of the loaded list in its sorted order; onResume removes uninstalled apps from it as
     * well.
     */
    public List<FileItem> initialApps = new ArrayList<>();
    /**
     * Filled from apps after each load and kept in step on uninstall, like initialApps.
     */
    public List<FileItem> displayedApps = new ArrayList<>();
    public RecyclerView recyclerView;
    public AppAdapter adapter;
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    public FloatingActionButton fab;
    public ProgressBar progressBar;
    public ConstraintLayout contentLayout;
    public SimpleSearchView searchView;
    public Toolbar toolbar;
    public Toolbar selectionToolbar;
    public AppBarLayout appBarLayout;
    /**
     * Set true by LoadAppsThread as soon as it starts, so onResume starts a load only while no
     * load has begun.
     */
    public boolean usageLoaded = false;
    public int loadedCount;
    /**
     * Theme flag read from AppSettings in onCreate; onConfigurationChanged compares it with the
     * system setting to decide whether to rebuild.
     */
    public boolean darkMode;

    /**
     * 显示模式：1 为列表
     */
    public int viewMode = 1;
    /**
     * Replaced with a new ConfirmDialog each time BackupThread runs.
     */
    public ConfirmDialog dialog;
    /**
     * FIFO queue for batch uninstall: the head is the app whose uninstall was started last, and
     * onResume removes one head per resume.
     */
    public ArrayList<FileItem> pendingUninstall = new ArrayList<>();

    /**
     * Created by the field initializer while the activity is constructed on the main thread, so it
     * posts to the main looper; worker threads use it for every UI update.
     */
    public Handler handler = new Handler();
    /**
     * Reset to 0 by BackupThread before copying and raised once per copy attempt, whether it
     * succeeded or not.
     */
    public int backupCount = 0;
    /**
     * Filled by BackupThread with the apps that were selected when the backup began.
     */
    public ArrayList<FileItem> pendingBackup = new ArrayList<>();

    // 备份目录
    public final String backupDir = UiUtils.appendExternalStoragePath(new StringBuilder(), "/backups/apks/");


    /**
     * 复制APK文件的线程
     */
    public class CopyApkTask implements Runnable {
        public String sourcePath;
        public String targetPath;

        public CopyApkTask(String sourcePath, String targetPath, String name) {
            this.sourcePath = sourcePath;
            this.targetPath = targetPath;
        }

        /**
         * A failure at any step, such as a missing source file or a path with no parent, is only
         * logged and the remaining steps are skipped; the finally block still counts the attempt
         * and posts CopyDoneTask.
         */
        @Override
        @SuppressLint("StringFormatInvalid")
        public void run() {
            try {
                //检查目录是否存在
                File f = new File(targetPath).getParentFile();
                // Throws when the target path has no parent directory, which lands in the catch
                // block and skips the copy.
                Objects.requireNonNull(f);
                if (!f.exists()) {
                    Objects.requireNonNull(new File(targetPath).getParentFile()).mkdirs();
                }

                //检查文件是否存在
                File targetFile = new File(targetPath);
                // An older backup with the same file name is deleted, so the new copy replaces it
                // instead of failing or mixing with it.
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                targetFile.createNewFile();


                FileInputStream fi = new FileInputStream(new File(sourcePath));
                FileOutputStream fo = new FileOutputStream(targetFile);

                FileChannel in = fi.getChannel();
                FileChannel out = fo.getChannel();
                long position;
                int offset;
                // 每次最多传输 1MB
                while (in.position() != in.size()) {
                    // Example: a 2,621,440-byte source is sent in chunks of 1,048,576, 1,048,576
                    // and 524,288 bytes, and the loop ends when the position reaches the size.
                    if (in.size() - in.position() < 1048576L) {
                        offset = (int) (in.size() - in.position());
                    } else {
                        offset = 1048576;
                    }
                    position = in.position();
                    // transferTo with an explicit position does not move this channel's position,
                    // so the next line advances it by the chunk length; without that step the loop
                    // condition would never change.
                    in.transferTo(position, offset, out);
                    in.position(in.position() + offset);
                }
                in.close();
                out.close();

            } catch (Exception e) {
                Log.e("TAG", e.toString());
            } finally {
                // The counter is raised once the copy has ended, so a copy that failed is still
                // counted; completion is posted to the main thread through the handler because this
                // runs on a worker thread.
                backupCount++;
                // CopyDoneTask runs on the main thread, after backupCount already counts this
                // copy.
                handler.post(new CopyDoneTask(appBrowseActivity.this));
            }
        }
    }


    /**
     * 线程：开始备份APK文件
     */
    public class BackupThread extends Thread {
        /**
         * Runs on a worker thread: it builds the backup list, posts BackupStartTask, copies each
         * APK in order on this same thread and then posts BackupDoneTask.
         */
        @Override
        public void run() {
            super.run();

            dialog = new ConfirmDialog();

            //加入列表
            pendingBackup.clear();
            // Selected flags are cleared as each item is queued, so the selection is used up
            // before any copy starts.
            for (FileItem fileItem : apps) {
                //中断
                if (isInterrupted()) {
                    // Once the thread is interrupted, the remaining items are skipped, so only the
                    // items checked before that point are queued.
                    continue;
                }
                if (!fileItem.selected) {
                    continue;
                }
                pendingBackup.add(fileItem);
                fileItem.selected = false;
            }

            // Posted only after pendingBackup is complete, and this thread does not change the
            // list after that.
            handler.post(new BackupStartTask(appBrowseActivity.this)

            );

            // Reset after the start task is posted and before the first copy, so the count runs
            // from zero for this batch.
            backupCount = 0;

            // Each backup copies before it returns, so the done task below is posted after the
            // copies.
            for (FileItem fileItem : pendingBackup) {
                // 备份
                backupApk(appBrowseActivity.this, fileItem.name, NameFilter.getApkPath(appBrowseActivity.this, fileItem.packageName));
            }
            // Posted after the loop, which means after every CopyApkTask has finished.
            handler.post(new BackupDoneTask(appBrowseActivity.this)

            );
        }
    }




    /**
     * 全选所有应用
     */
    @SuppressLint("SetTextI18n")
    public final void selectAll() {
        // The action's title flips to "deselect all", so the same menu item then undoes the
        // selection.
        selectionToolbar.getMenu().findItem(R.id.action_select).setTitle(R.string.deselect_all);
        // Matches the number of flags set below, because the adapter's count is apps.size().
        selectedCount = adapter.getItemCount();
        // 标记所有应用为选中
        for (int i = 0; i < apps.size(); i++) {
            apps.get(i).selected = true;
        }

        // showSelectionToolbar sets this flag as well, and it also updates the FAB, the app bar
        // and the status bar.
        selectionMode = true;
        showSelectionToolbar();
        // The title is built as "共选中" + count + "个文件"; with 12 apps it reads 共选中12个文件.
        UiUtils.appendIntAndSetTitle(UiUtils.builderOf("共选中"), selectedCount, "个文件", selectionToolbar);
        // 刷新 RecyclerView
        adapter.notifyDataSetChanged();
    }

    /**
     * 取消全选所有应用
     */
    public final void deselectAll() {
        // Restores the select-all title, the opposite of selectAll.
        selectionToolbar.getMenu().findItem(R.id.action_select).setTitle(R.string.select_all);
        selectedCount = 0;
        // 取消所有应用的选中标记
        for (int i = 0; i < apps.size(); i++) {
            apps.get(i).selected = false;
        }

        selectionMode = false;
        // resetToolbar zeroes selectedCount and selectionMode too, and hides the selection
        // toolbar.
        resetToolbar();
        // 刷新 RecyclerView
        adapter.notifyDataSetChanged();
    }

    /**
     * Only a change in the system dark mode leads to any action here; otherwise only the
     * superclass handler runs.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The current system mode is compared with the stored flag, so repeated callbacks for the
        // same mode do not rebuild the screens again.
        if (darkMode != AppLauncher.isSystemDarkMode(this)) {
            // Resets FileScanner before both activities are recreated under the new theme.
            FileScanner.reset();
            // Updates both the shared AppSettings flag and this activity's field in one
            // assignment, so the next comparison sees the new mode.
            AppSettings.darkMode = darkMode = AppLauncher.isSystemDarkMode(this);

            ((AppCompatActivity) application.mainActivity).recreate();

            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView; requesting it after content
        // is set throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        AppLauncher.applyTheme(this);

        // The fromApps extra chooses between a drawable window background and an apps-background
        // navigation bar color.
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        }


        setContentView(R.layout.activity_app_browse);

        StatusBarConfig statusBarBuilder = new StatusBarBuilder(this);
        statusBarBuilder.setColor(MaterialColors.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        statusBarBuilder.options.fitWindow = true;
        // Dark icons are used when the system is in light mode, so the icons stay visible on the
        // light bar.
        boolean lightBar = !AppLauncher.isSystemDarkMode(this);
        statusBarBuilder.options.darkIcons = lightBar;
        statusBarBuilder.apply();
        // A second bar config built by AlertDialogFactory.create, colored with colorPrimary and
        // always using dark icons.
        StatusBarConfig navBarBuilder = AlertDialogFactory.create(this);
        navBarBuilder.setColor(MaterialColors.getColor(this, R.attr.colorPrimary, Color.WHITE));
        navBarBuilder.options.darkIcons = true;
        navBarBuilder.apply();


        fab = findViewById(R.id.fab);
        progressBar = findViewById(R.id.progressbar);
        searchView = findViewById(R.id.searchview);
        toolbar = findViewById(R.id.toolbar);
        selectionToolbar = findViewById(R.id.selection_toolbar);
        contentLayout = findViewById(R.id.content_layout);
        recyclerView = findViewById(R.id.recycler_view);
        appBarLayout = findViewById(R.id.appbar);

        int textColor = MaterialColors.getColor(this, R.attr.subColor, Color.BLACK);
        int hintColor = MaterialColors.getColor(this, R.attr.textColorTitle, Color.BLACK);

        int iconColor = MaterialColors.getColor(this, R.attr.apps_bg_color, Color.BLACK);

        int backgroundColor = MaterialColors.getColor(this, R.attr.colorPrimary, Color.BLACK);


        // The operator only starts the shared Android/data load, which clears the list it is given
        // from its own thread, so it gets a list of its own.
        new FileOperator(this, new ArrayList<>(), new FileOperatorListener(this));


        // 监听滚动事件
        recyclerView.addOnScrollListener(new ScrollListener(this));

        // 按钮点击事件
        toolbar.setOnMenuItemClickListener(new MainMenuListener(this));
        // The selection toolbar has its own menu handler, separate from the main toolbar.
        selectionToolbar.setOnMenuItemClickListener(new SelectionMenuListener(this));

        UiUtils.bindSearchMenuItem(toolbar, R.id.menu_search, searchView);

        // 搜索栏
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        // 关闭
        toolbar.setNavigationOnClickListener(new BackNavigationListener(this));

        // 搜索监听器
        searchView.setOnSearchViewListener(new SearchViewListener(this));

        // The fast scroller's popup bubble shows the text that AppAdapter returns from
        // getPopupText.
        FastScrollerBuilder fastScroller = new FastScrollerBuilder(recyclerView);
        fastScroller.useMd2Style();
        fastScroller.build();

        //获取暗黑主题
        darkMode = AppSettings.darkMode;

        // The adapter reads apps, which stays empty until LoadAppsThread posts its result, so the
        // list starts blank.
        adapter = new AppAdapter();
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        gridLayoutManager = new GridLayoutManager(this, 3);
        // This layout manager is made and set horizontal but never attached to the list.
        LinearLayoutManager staggeredGridLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        staggeredGridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        // The vertical list manager matches viewMode 1; gridLayoutManager, with three columns, is
        // kept for the other mode.
        recyclerView.setLayoutManager(linearLayoutManager);

        //设置recyclerView

        recyclerView.setAdapter(adapter);


    }

    /**
     * Binds rows from apps. The layout is chosen by viewMode when a holder is created, so holders
     * made earlier keep the layout of the mode in force when they were made.
     */
    public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PopupTextProvider {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 1 means the list row layout; any other value inflates the grid cell.
            if (viewMode == 1) {
                View itemView = LayoutInflater.from(appBrowseActivity.this).inflate(R.layout.item_app_list, parent, false);
                return new AppViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(appBrowseActivity.this).inflate(R.layout.item_app_grid, parent, false);
                return new AppViewHolder(itemView);
            }
        }

        @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables", "NonConstantResourceId"})
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppViewHolder viewHolder = (AppViewHolder) holder;
            // position indexes apps directly, so binding assumes apps has not changed since the
            // last notify.
            FileItem fileItem = apps.get(position);

            //设置标题
            viewHolder.titleText.setText(fileItem.name);

            //设置最后使用时间
            if (fileItem.lastUsedText != null && !fileItem.lastUsedText.isEmpty()) {
                viewHolder.timeText.setText(fileItem.lastUsedText);
            } else {
                viewHolder.timeText.setText("很久没打开过");
            }

            //设置文件路径、大小
            viewHolder.pathText.setText("");
            viewHolder.sizeText.setText("");

            //点击
            viewHolder.itemLayout.setOnClickListener(new ItemClickListener(appBrowseActivity.this, fileItem, position, viewHolder)

            );

            //点亮或关闭隐藏标签
            if (fileItem.name.startsWith(".")) {
                viewHolder.hiddenBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.hiddenBadge.setVisibility(View.INVISIBLE);
            }
            viewHolder.loadingIcon.setVisibility(View.VISIBLE);
            viewHolder.statusIcon.setVisibility(View.INVISIBLE);


            //长按
            viewHolder.itemLayout.setOnLongClickListener(new ItemLongClickListener(appBrowseActivity.this, fileItem, position, viewHolder)

            );

            //更多
            if (selectionMode) {
                // Inside selection mode, the background and check icon reflect the item's own
                // selected flag.
                if (fileItem.selected) {
                    viewHolder.itemLayout.setBackgroundResource(R.drawable.item_bg_selected);
                    viewHolder.checkIcon.setImageResource(R.drawable.ic_checked);
                } else {
                    viewHolder.itemLayout.setBackgroundResource(R.drawable.item_bg_normal);
                    viewHolder.checkIcon.setImageResource(R.drawable.ic_unchecked);
                }
                viewHolder.moreLayout.setOnClickListener(new SelectionMoreListener(appBrowseActivity.this, fileItem, position, viewHolder)

                );
            } else {
                // Outside selection mode every row is drawn unselected with the more icon,
                // whatever its selected flag says.
                viewHolder.itemLayout.setBackgroundResource(R.drawable.item_bg_normal);
                viewHolder.checkIcon.setImageResource(R.drawable.ic_more);
                viewHolder.moreLayout.setOnClickListener(new MoreClickListener(appBrowseActivity.this, fileItem, position, viewHolder)

                );
            }

            //设置图标
            RequestOptions requestOptionsFactory;
            // The placeholder drawable matches the layout in use; the later load into the same
            // ImageView takes over this target.
            if (viewMode == 1) {
                requestOptionsFactory = RequestOptions.bitmapTransform(new RoundedCorners(15)
                );
                Glide.with(appBrowseActivity.this).load(getDrawable(R.drawable.app_icon_placeholder)

                ).apply(requestOptionsFactory)

                        .into(viewHolder.iconView)

                ;
            } else {
                requestOptionsFactory = RequestOptions.bitmapTransform(new RoundedCorners(15)
                );
                Glide.with(appBrowseActivity.this).load(getDrawable(R.drawable.app_icon_placeholder_grid)

                ).apply(requestOptionsFactory)

                        .into(viewHolder.iconView)

                ;
            }
            // The spinner is hidden as soon as the icon request is issued, without waiting for the
            // image to load.
            viewHolder.loadingIcon.setVisibility(View.INVISIBLE);
            // iconPath points to the PNG that LoadAppsThread cached for the package, drawn with
            // the same 15-pixel rounded corners as the placeholder.
            UiUtils.applyRoundedCorners(15, Glide.with(appBrowseActivity.this).load(fileItem.iconPath)).into(viewHolder.iconView);
        }

        @Override
        public int getItemCount() {
            // Equals apps.size(), which selectAll also uses as the selection count.
            return apps.size();

        }

        @Override
        public String getPopupText(int i) {
            // The fast-scroll bubble shows the first character of the name; "Camera" gives "C".
            return apps.get(i).name.substring(0, 1);
        }

        public class AppViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public TextView pathText;
            public TextView sizeText;
            public TextView timeText;
            public ConstraintLayout moreLayout;
            public ImageView iconView;
            public ConstraintLayout itemLayout;
            public View hiddenBadge;
            public ImageView checkIcon;
            public ImageView loadingIcon;
            public ImageView statusIcon;

            /**
             * The list and grid layouts share these view ids, so one holder class serves both
             * modes.
             */
            public AppViewHolder(View itemView) {
                super(itemView);
                ProgressBar progressBar = itemView.findViewById(R.id.progressbar);
                sizeText = itemView.findViewById(R.id.size);
                titleText = itemView.findViewById(R.id.title);
                pathText = itemView.findViewById(R.id.path);
                timeText = itemView.findViewById(R.id.time);
                moreLayout = itemView.findViewById(R.id.morebutton);
                iconView = itemView.findViewById(R.id.icon);
                itemLayout = itemView.findViewById(R.id.layout);
                hiddenBadge = itemView.findViewById(R.id.hidden_badge);
                checkIcon = itemView.findViewById(R.id.check);
                loadingIcon = itemView.findViewById(R.id.loading);
                statusIcon = itemView.findViewById(R.id.image_file_icon);
            }
        }
    }


    /**
     * 恢复正常的Toolbar
     */
    public final void resetToolbar() {
        // The select icon matches selectFile's first-tap behavior, which selects all apps.
        fab.setImageResource(R.drawable.ic_fab_select);
        NameFilter.setStatusBarColor(this, MaterialColors.getColor(this, R.attr.colorPrimary, Color.WHITE));
        selectionToolbar.setVisibility(View.INVISIBLE);
        appBarLayout.setBackgroundColor(MaterialColors.getColor(this, R.attr.colorPrimary, Color.WHITE));

        // Zeroed here as well, so every caller leaves selection mode in a consistent state.
        selectedCount = 0;
        selectionMode = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apps, menu);

        // 为搜索菜单项设置SimpleSearchView
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        // Connects SimpleSearchView to the inflated search item, so tapping it opens the search
        // bar.
        searchView.setMenuItem(searchItem);

        return true;
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In selection mode, back clears the selection instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectionMode) {
                deselectAll();
            } else {
                finish();

                // The close animation is on unless the stored "activity_animal" flag is false.
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    overridePendingTransition(0, R.anim.activity_close_exit);
                }
            }
        }
        // Returns true for every key, so this method consumes all key-up events.
        return true;
    }


    /**
     * 全选或者卸载软件
     */
    public void selectFile(View view) {
        // With an empty list, a snackbar is shown and neither selection nor uninstall happens.
        if (apps.isEmpty()) {
            Snackbar.make(fab, "当前没有文件", Snackbar.LENGTH_SHORT).show();
            return;
        }
        // The first tap selects everything; a tap while in selection mode asks to uninstall the
        // selected apps.
        if (!selectionMode) {
            selectAll();
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.showConfirm(this
                    , "提示", "是否批量卸载这些软件？"
                    , "卸载", "取消", new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            confirmDialog.dialog.dismiss();
                            //开始卸载
                            for (FileItem app : apps) {
                                if (app.selected) {
                                    pendingUninstall.add(app);
                                }
                            }

                            //开始卸载第一个软件
                            NameFilter.uninstall(appBrowseActivity.this, pendingUninstall.get(0).packageName);
                        }

                        @Override
                        public void cancel() {
                            confirmDialog.dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * 显示选择模式Toolbar
     */
    public final void showSelectionToolbar() {
        // Turns selection mode on and shows the toolbar; it leaves selectedCount to the caller.
        selectionMode = true;
        fab.setImageResource(R.drawable.ic_fab_done);
        appBarLayout.setBackgroundColor(MaterialColors.getColor(this, R.attr.colorPrimary, Color.WHITE));
        NameFilter.setStatusBarColor(this, MaterialColors.getColor(this, R.attr.colorPrimary, Color.WHITE));
        selectionToolbar.setVisibility(View.VISIBLE);

    }

    /**
     * 备份apk
     */
    public static void backupApk(appBrowseActivity activity, String name, String apkPath) {
        // Example: a backupDir followed by the name "Camera" yields backupDir + "Camera.apk"; apps
        // with the same label write to the same file.
        String targetPath = activity.backupDir + name + ".apk";
        // Copied on the calling backup thread, one app after another.
        activity.new CopyApkTask(apkPath, targetPath, name).run();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load starts only while usageLoaded is false, so later resumes skip it after the first
        // load has begun.
        if (!usageLoaded) {
            // Starts as granted, so a failed lookup of this app's own package info leads straight
            // to a load.
            int granted = 1;

            try {
                PackageManager packageManager = getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                // Reads the usage-stats app-op mode for this app's uid; any mode other than
                // MODE_ALLOWED counts as not granted.
                if (appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName) != AppOpsManager.MODE_ALLOWED) {
                    granted = 0;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // 找不到自身包信息时按已授权处理
            }
            if (granted == 0) {
                // Cancel does nothing, and usageLoaded stays false, so every later resume checks
                // the permission again.
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.showNotice(this, "提示", "请授予使用详情权限", "授权", new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        // NEW_TASK opens the usage-access settings screen as a separate task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        confirmDialog.dialog.dismiss();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else {
                //已经授权
                new LoadAppsThread().start();
            }
        }

        // Each resume handles one queue head: the app is removed from all three lists if it is
        // gone, or unselected if it is still installed.
        if (!pendingUninstall.isEmpty()) {
            // 删除不存在的app
            FileItem fileItem = pendingUninstall.get(0);
            if (!NameFilter.isInstalled(this, fileItem.packageName)) {
                apps.remove(fileItem);
                initialApps.remove(fileItem);
                displayedApps.remove(fileItem);
            } else {
                fileItem.selected = false;
            }

            pendingUninstall.remove(0);
            // Refreshes the rows after the removal or unselection above.
            adapter.notifyDataSetChanged();

            // Starts the next uninstall, or, once the queue is empty, leaves selection mode
            // through deselectAll.
            if (!pendingUninstall.isEmpty()) {
                //卸载下一个软件
                NameFilter.uninstall(this, pendingUninstall.get(0).packageName);
            } else {
                deselectAll();
            }
        }
    }

    /**
     * 加载软件信息的线程
     */
    public class LoadAppsThread extends Thread {
        /**
         * Runs on a worker thread: it builds one FileItem per package, adds usage times, sorts the
         * items and hands the list to the main thread.
         */
        @Override
        public void run() {
            super.run();

            // 标记为已加载
            usageLoaded = true;

            // On Android 11 and later the query asks for activities and services; earlier versions
            // pass GET_UNINSTALLED_PACKAGES.
            int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
                    : PackageManager.GET_UNINSTALLED_PACKAGES;
            PackageManager packageManager = getPackageManager();
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(mode);
            // Keyed by package name, so usage-stats entries can be matched to their items; an app
            // appears once in the result.
            HashMap<String, FileItem> fileItemMap = new HashMap<>();

            final List<FileItem> loadedApps = new ArrayList<>();

            // 首先遍历所有安装的应用，构建映射
            for (PackageInfo packageInfo : packageInfos) {
                FileItem fileItem = new FileItem();
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;

                // 标记系统应用
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    fileItem.isSystem = true;
                } else {
                    fileItem.isSystem = false;
                }


                // Packages without application info are skipped and never reach the map.
                if (applicationInfo == null)
                    continue;
                fileItem.name = applicationInfo.loadLabel(packageManager).toString();
                // Size is the length of the base APK at sourceDir.
                fileItem.size = new File(applicationInfo.sourceDir).length();
                fileItem.iconPath = UiUtils.appendTwoToString(UiUtils.builderOf("/storage/emulated/0/Android/data/com.elderex.cleaner/files/icon/"), packageInfo.applicationInfo.packageName, ".png");

                File iconFile = new File(fileItem.iconPath);
                // The icon is rendered and saved only when no cached PNG exists, so later loads
                // reuse the files.
                if (!iconFile.exists()) {
                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    SizeFormatter.saveBitmap(SizeFormatter.toBitmap(icon), fileItem.iconPath);
                }
                // packageName is assigned and used as the map key in the same expression.
                fileItemMap.put(fileItem.packageName = packageInfo.applicationInfo.packageName, fileItem);
            }
            //率先加载各大应用最后启动时间
            SimpleDateFormat dformat = DateUtils.dateFormat;

            // 一次性查询所有应用的使用统计信息
            long startTime = 1500433524L;
            // Monthly buckets from startTime up to now; a package can appear in several buckets.
            List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_MONTHLY,
                    startTime,
                    System.currentTimeMillis()
            );

            // 更新每个应用的最后使用时间
            if (usageStatsList != null) {
                for (UsageStats usageStats : usageStatsList) {
                    // Entries with a zero last-used time are skipped, so those apps keep a null
                    // text and show the fallback; a later entry for the same package overwrites an
                    // earlier one.
                    if (fileItemMap.containsKey(usageStats.getPackageName())
                            && usageStats.getLastTimeUsed() != 0) {
                        FileItem fileItem = fileItemMap.get(usageStats.getPackageName());
                        fileItem.lastUsedTime = usageStats.getLastTimeUsed();
                        // The stored text uses the pattern yyyy-MM-dd HH:mm:ss; lastUsedTime keeps
                        // the raw milliseconds.
                        fileItem.lastUsedText = DateUtils.formatDate(new Date(usageStats.getLastTimeUsed()), "yyyy-MM-dd HH:mm:ss");
                        fileItemMap.put(usageStats.getPackageName(), fileItem);
                    }
                }
            }

            // HashMap order is unspecified, so the sort below sets the final order.
            loadedApps.addAll(fileItemMap.values());

            //获取排序类型
            Comparator<FileItem> comparator = null;
            // The default key 1 sorts by time; any key outside 0 to 4 leaves the list in map
            // order.
            switch (MMKV.defaultMMKV().decodeInt("sort_apps", 1)) {
                case 0:
                    comparator = new NameComparator();
                    Collections.sort(loadedApps, comparator);
                    break;
                case 1:
                    comparator = new TimeComparator();
                    Collections.sort(loadedApps, comparator);
                    break;
                case 2:
                    comparator = new AppComparator();
                    Collections.sort(loadedApps, comparator);
                    break;
                case 3:
                    comparator = new PackageComparator();
                    Collections.sort(loadedApps, comparator);
                    break;
                case 4:
                    comparator = new SizeComparator();
                    Collections.sort(loadedApps, comparator);
            }

            // The displayed and initial lists are filled from the sorted list, so all three start
            // with the same order.
            //切换主线程
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread, so the adapter never sees apps while it is being
                    // replaced.
                    apps.clear();
                    apps.addAll(loadedApps);

                    displayedApps.clear();
                    displayedApps.addAll(apps);

                    initialApps.clear();
                    initialApps.addAll(apps);

                    // Called directly, not posted, so it runs right after all three lists are
                    // filled.
                    new ScanDoneTask(appBrowseActivity.this).run();
                }
            });
        }
    }
}
