/*
 * Lists APK files picked out of a shared file scan, and shows when the last scan happened.
 * full_scan either starts a fresh scan with FileScanner.startScan and an ApkScanListener, or, once
 * FileScanner.scanDone is set, calls startScan to filter the scanner's existing items. startScan
 * filters on a background thread and posts started, progress and finished runnables to uiHandler.
 * The runnables and the listener are handed this activity, and its public fields (apps, scanning,
 * scannedCount, hasPendingResult, binding) hold the state they share. onResume drops entries whose
 * files have since disappeared. A change of system dark mode resets the scanner and recreates the
 * screens.
 */
package com.elderex.cleaner.applications.apkManager;

import com.elderex.cleaner.R;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import app.cleaner.core.applications.apkManager.ApkScanListener;
import app.cleaner.core.applications.apkManager.HideResultRunnable;
import app.cleaner.core.applications.apkManager.ScanFinishedRunnable;
import app.cleaner.core.applications.apkManager.ScanProgressRunnable;
import app.cleaner.core.applications.apkManager.ScanStartedRunnable;
import app.cleaner.core.applications.apkManager.ShowResultRunnable;
import app.cleaner.core.databinding.ApkManagerBinding;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.clean.scan.FileScanner;
import app.launch.AppLauncher;
import app.launch.DateUtils;
import app.tools.file.NameFilter;
import app.cleaner.core.util.FileFilters;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.application;
import com.elderex.cleaner.setting.scanSettingActivity;
import com.tencent.mmkv.MMKV;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

public class apkManagerActivity extends AppCompatActivity {
    /**
     * Set in finish and checked by startScan and its worker thread, so no finished result is
     * posted after the screen has closed.
     */
    public boolean destroyed = false;
    //Handler
    public Handler uiHandler = new Handler();
    //应用列表
    public ArrayList<FileItem> apps = new ArrayList<>();
    //是否正在扫描中
    public boolean scanning = false;
    //已扫描文件数
    public int scannedCount = 0;
    public FileScanner scanner;
    public ApkManagerBinding binding;
    /**
     * Chooses what onResume posts after its existence check: ShowResultRunnable when true,
     * HideResultRunnable when false.
     */
    public boolean hasPendingResult = false;
    //日夜间模式
    public boolean isDarkMode;

    @Override
    public void finish() {
        super.finish();
        destroyed = true;
        // The close animation plays only when the "activity_animal" preference is on, and it
        // defaults to on.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true))
            overridePendingTransition(0, R.anim.activity_close_exit);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLauncher.applyTheme(this);
        // A launch carrying the "fromApps" extra gets the window background drawable; any other
        // launch only has its navigation bar tinted.
        if (getIntent().getBooleanExtra("fromApps", false))
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
            else
        getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        binding = ApkManagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        //系统栏颜色
        StatusBarConfig builder = new StatusBarBuilder(this);
        builder.setColor(MaterialColors.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        builder.options.fitWindow = true;
        // Status bar icons are dark only while the system is in light mode, so they stay readable
        // on the apps_bg_color bar.
        builder.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        builder.apply();


        StatusBarConfig guide_builder = AlertDialogFactory.create(this);
        guide_builder.setColor(MaterialColors.getColor(this, R.attr.colorPrimary, Color.WHITE));
        guide_builder.options.darkIcons = true;
        guide_builder.apply();

        //记录夜间模式
        isDarkMode = AppSettings.darkMode;
        scanner = new FileScanner(this);

        // A stored value of 0, which is also the default when the key is missing, means no APK
        // scan has been recorded.
        long time = MMKV.defaultMMKV().decodeLong("time_apk_file", 0L);
        if (time == 0)
            binding.lastScanText.setText("从未扫描过安装包文件");
        else
            binding.lastScanText.setText("最近扫描 " + DateUtils.formatDate(time));

    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //接收到配置改变时执行的方法
        if (isDarkMode != (AppLauncher.isSystemDarkMode(this))) {
            // Cached scan results are discarded before both this activity and the main activity
            // are recreated in the new theme.
            FileScanner.reset();
            AppSettings.darkMode = AppLauncher.isSystemDarkMode(this);
            isDarkMode = AppSettings.darkMode;
            ((AppCompatActivity) application.mainActivity).recreate();
            recreate();
        }
    }

    public void full_scan(View view) {
        // Re-entry guard: a second tap while scanning only shows a short snackbar, since -1 is
        // Snackbar.LENGTH_SHORT.
        if (scanning) {
            Snackbar.make(binding.scanButton, "正在扫描", -1)
                    .show();
            return;
        }

        // Set before either branch, so the guard also covers the path that reuses finished
        // results.
        scanning = true;
        // When the shared scanner has already finished, its items are filtered again instead of
        // the disk being scanned a second time.
        if (FileScanner.scanDone) {
            startScan();
            return;
        }
        binding.scanButton.setText("正在扫描");
        binding.scanTypeText.setText("极速扫描");
        scannedCount = 0;
        apps.clear();
        FileScanner.startScan(new ApkScanListener(this));
    }

    public void gotoSetting(View view) {
        startActivity(new Intent(apkManagerActivity.this, scanSettingActivity.class));
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true))
            overridePendingTransition(R.anim.activity_open_enter, 0);
    }


    public final void startScan() {
        if (destroyed) return;
        apps.clear();
        scannedCount = 0;
        // Dot-prefixed names are skipped only when "scan_hide" is false; it defaults to true, so
        // by default hidden files are kept.
        final boolean mfilter = !MMKV.defaultMMKV().decodeBool("scan_hide", true);
        // The work is posted to the UI thread, which then starts a plain thread, so the filtering
        // loop itself never runs on the UI thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void run() {
                        super.run();
                        //启动UI
                        uiHandler.post(new ScanStartedRunnable(apkManagerActivity.this));
                        // Items matched by FileFilters.important are gathered here and taken out
                        // of FileScanner.items after the loop. Removing them inside the for-each
                        // would throw ConcurrentModificationException.
                        ArrayList<FileItem> removed = new ArrayList<>();
                        //遍历搜索结果
                        for (FileItem file : FileScanner.items) {
                            // Counts every item visited, including those skipped afterwards, so
                            // progress tracks the scanner's list rather than the APK count.
                            scannedCount++;//进度
                            uiHandler.post(new ScanProgressRunnable(apkManagerActivity.this));

                            if (FileFilters.important.contains(file.name)) {
                                removed.add(file);
                                continue;
                            }
                            if (mfilter && file.name.startsWith(".")) continue;
                            // Only items whose type equals 9 are kept.
                            if (file.type != 9) continue;
                            file.icon = NameFilter.getApkIcon(apkManagerActivity.this, file.path);
                            apkManagerActivity.this.apps.add(file);
                        }

                        // If the activity closed during the loop, neither the finished runnable
                        // nor the removal of important items happens.
                        if (destroyed) return;
                        uiHandler.post(new ScanFinishedRunnable(apkManagerActivity.this));

                        for (FileItem file : removed) {
                            FileScanner.items.remove(file);
                        }
                    }
                }.start();
            }

        });

    }


    @Override
    public void onResume() {
        super.onResume();
        if (apps != null && !apps.isEmpty() && !scanning) {
            // The existence checks run over a copy, so the background loop never iterates the list
            // the UI thread edits.
            final ArrayList<FileItem> snapshot = new ArrayList<>(apps);
            new Thread() {
                @Override
                @SuppressLint("SetTextI18n")
                public void run() {
                    super.run();
                    final ArrayList<FileItem> removed = new ArrayList<>();
                    for (FileItem file : snapshot) {
                        boolean exists;
                        // An entry backed by a DocumentFile is checked through it; otherwise its
                        // plain path is checked.
                        if (file.documentFile != null)
                            exists = file.documentFile.exists();
                        else
                            exists = new File(file.path).exists();
                        if (!exists)
                            removed.add(file);
                    }
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If a scan began after the check started, apps is being cleared and
                            // refilled, so the stale removals are dropped.
                            if (scanning) return;
                            for (FileItem file : removed) {
                                apps.remove(file);
                            }
                        }
                    });
                    // Posted after the removal runnable, so on the same handler the result view
                    // updates only after the missing files are gone.
                    uiHandler.post(hasPendingResult ? new ShowResultRunnable(apkManagerActivity.this) : new HideResultRunnable(apkManagerActivity.this));
                }
            }.start();
        }
    }
}
