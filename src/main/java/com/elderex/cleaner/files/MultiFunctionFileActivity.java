/*
 * Hosts one scan screen whose behaviour is chosen by the "function" intent extra: values 0 to 5
 * select empty-file, new-file, big-file, duplicate-file, small-picture or installer-package
 * scanning, each with its own MMKV key for the last scan time and its own label. The scan button
 * handler startScan does one of three things: it opens the result page, starts a scan, or reports
 * that a scan is already running. A scan is a prepare task and a scan task posted to the shared
 * main-thread handler. When FileScanManager.ready is false, a ScanCallback is registered and a
 * ScanThread is started instead. onScanFinished restores the idle UI and raises the global
 * AppSettings.scanFinished flag, which startScan and onResume both read. The fields scanning,
 * finished, browseMode and scanResults are shared by these methods and the posted tasks, and
 * onResume prunes results whose files no longer exist.
 */
package com.elderex.cleaner.files;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;
import com.tencent.mmkv.MMKV;

import e9.BaseActivity;

import fa.ActivityFileBinding;

import ga.StoragePermissionRequester;

import g9.NavigationClickListener;

import gb.DateFormatter;
import gb.StorageUtils;
import gb.ThemeHelper;

import h3.DocumentUris;

import ia.ApkPrepareTask;
import ia.ApkScanTask;
import ia.BigFilePrepareTask;
import ia.BigFileScanTask;
import ia.DismissGameTipListener;
import ia.DuplicatePrepareTask;
import ia.DuplicateScanTask;
import ia.EmptyPrepareTask;
import ia.EmptyScanTask;
import ia.NewFilePrepareTask;
import ia.NewFileScanTask;
import ia.ScanCallback;
import ia.ScanThread;
import ia.SmallPicturePrepareTask;
import ia.SmallPictureScanTask;

import ja.DuplicateGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import oa.AppSettings;
import oa.FileItem;

import q9.ListRefreshTask;

import t5.ToolbarMenuListener;

import u9.FileScanManager;

/**
 * 多功能文件页面：空文件、新文件、大文件、重复文件、小图和安装包的扫描入口
 */
public class MultiFunctionFileActivity extends BaseActivity {

    /**
     * Used when the intent carries no "function" extra, so the screen then behaves as the
     * empty-file scanner.
     */
    public static final int DEFAULT_FUNCTION = 0; // 默认功能（空文件）

    // ==================== 基础UI组件 ====================
    public ActivityFileBinding binding;
    /**
     * Read by startScan and onScanFinished to open the result page; startScan uses it only when it
     * is non-null.
     */
    public Intent launchIntent;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the activity, which is the main thread; tasks posted to it run one at a time in
     * posting order.
     */
    public final Handler handler = new Handler(); // UI线程Handler

    // ==================== 扫描状态管理 ====================
    public boolean finished = false; // 页面是否已关闭
    public boolean hasPendingScan = false;
    /**
     * Set by startScan and by runScanForFunction, and cleared in this file only by onScanFinished.
     * While it is true, startScan shows a busy message instead of starting again, and onResume
     * skips pruning.
     */
    public boolean scanning = false; // 当前扫描状态标志
    public int scanCount = 0;
    public int scanProgress = 0;

    // ==================== 数据缓存管理 ====================
    /**
     * 扫描结果缓存：存储当前扫描到的文件项列表
     */
    public ArrayList<FileItem> scanResults = new ArrayList<>();

    // ==================== 功能特定数据结构 ====================
    public int function; // 当前选中的功能类型
    /**
     * Chosen per function in onCreate, for example "time_big_file" for function 2. A stored value
     * of 0 under this key is shown as never scanned.
     */
    public String scanTimeKey; // MMKV中存储扫描时间的key
    public String scanLabel; // 扫描项目的显示标签

    // 大小限制配置（字节）
    public long bigSizeLimit; // 大文件大小阈值
    /**
     * Both limits are recomputed on every onResume. A size_big value of 15 gives 15 × 1024 × 1024
     * = 15,728,640 bytes for bigSizeLimit, and a size_small value of 15 gives 15 × 1024 = 15,360
     * bytes for smallSizeLimit.
     */
    public long smallSizeLimit; // 小文件大小阈值

    // 重复文件组管理
    public final HashMap groupMap = new HashMap<>();

    /**
     * 重复文件分组列表
     */
    public ArrayList<DuplicateGroup> duplicateFiles;

    /**
     * 浏览模式标志：为true时扫描结束后不自动打开结果页面
     */
    public boolean browseMode = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置状态栏和导航栏颜色
        ThemeHelper.applyBarColors(R.attr.backgroundColor, R.attr.backgroundColor, this);
        // A true fromApps extra gives the window a transparent background; every other launch uses
        // the white drawable.
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        } else {
            getWindow().setBackgroundDrawableResource(R.drawable.background_white);
        }

        // 初始化视图绑定
        View view = getLayoutInflater().inflate(R.layout.activity_empty_file, null, false);
        // Holds the ID of the view currently being looked up, so that after a break it names the
        // first view the layout lacks.
        int missingId;
        // Each lookup breaks out of this block on a missing view. Only a complete set reaches the
        // binding and the early return; leaving the block any other way ends in the
        // NullPointerException below.
        bindViews:
        {
            missingId = R.id.background;
            ImageView background = (ImageView) DocumentUris.findChildViewById(view, R.id.background);
            if (background == null) {
                break bindViews;
            }
            missingId = R.id.fab;
            ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) DocumentUris.findChildViewById(view, R.id.fab);
            if (fab == null) {
                break bindViews;
            }
            missingId = R.id.icon;
            // The icon view is only checked for presence and is not passed to the binding.
            if ((ImageView) DocumentUris.findChildViewById(view, R.id.icon) == null) {
                break bindViews;
            }
            // The inflated root is passed to the binding twice, once as the root and once as
            // rootLayout, which the entrance animation below targets.
            ConstraintLayout layout = (ConstraintLayout) view;
            missingId = R.id.scanView;
            LottieAnimationView scanView = (LottieAnimationView) DocumentUris.findChildViewById(view, R.id.scanView);
            if (scanView == null) {
                break bindViews;
            }
            missingId = R.id.textView_time;
            TextView textViewTime = (TextView) DocumentUris.findChildViewById(view, R.id.textView_time);
            if (textViewTime == null) {
                break bindViews;
            }
            missingId = R.id.title_scan;
            TextView titleScan = (TextView) DocumentUris.findChildViewById(view, R.id.title_scan);
            if (titleScan == null) {
                break bindViews;
            }
            missingId = R.id.toolBar;
            Toolbar toolbar = (Toolbar) DocumentUris.findChildViewById(view, R.id.toolBar);
            if (toolbar == null) {
                break bindViews;
            }
            binding = new ActivityFileBinding(layout, background, fab, layout, scanView, textViewTime, titleScan, toolbar);
            setContentView(layout);

            boolean settingsEnabled = AppSettings.enabled;
            new FileScanManager(this);

            // 应用入场动画
            if (MMKV.defaultMMKV().c("ele_animal", false)) {
                // The bottom-up layout animation is attached only when the "ele_animal" setting is
                // on.
                binding.rootLayout.setLayoutAnimation(
                        AnimationUtils.loadLayoutAnimation(
                                this,
                                R.anim.layout_animation_from_bottom
                        )
                );
            }

            // 设置返回按钮和菜单点击事件
            binding.toolBar.setNavigationOnClickListener(new NavigationClickListener(10, this));
            binding.toolBar.setOnMenuItemClickListener(new ToolbarMenuListener(14, this));

            // 初始化功能配置
            function = getIntent().getIntExtra("function", DEFAULT_FUNCTION);

            // 配置功能特定的参数
            switch (function) {
                // Each case fixes three things: the MMKV key for the last scan time, the toolbar
                // title, and the label used in the never-scanned message.
                case 0:
                    // 空文件清理
                    scanTimeKey = "time_empty_clean";
                    binding.toolBar.setTitle("空文件清理");
                    scanLabel = "空文件";
                    break;
                case 1:
                    // 新文件清理
                    scanTimeKey = "time_new_file";
                    binding.toolBar.setTitle("新文件清理");
                    scanLabel = "新文件";
                    break;
                case 2:
                    // 大文件清理
                    scanTimeKey = "time_big_file";
                    binding.toolBar.setTitle("大文件扫描");
                    scanLabel = "大文件";
                    break;
                case 3:
                    // 重复文件清理
                    scanTimeKey = "time_duplicate_file";
                    binding.toolBar.setTitle("重复文件清理");
                    scanLabel = "重复文件";
                    break;
                case 4:
                    // 小图清理
                    scanTimeKey = "time_small_picture";
                    binding.toolBar.setTitle("小图清理");
                    scanLabel = "小图片";
                    break;
                case 5:
                    // APK文件清理
                    scanTimeKey = "time_apk_file";
                    binding.toolBar.setTitle("安装包管理");
                    scanLabel = "安装包文件";
                    break;
            }

            // 显示上次扫描时间
            long lastScanTime = MMKV.defaultMMKV().e(scanTimeKey, 0L);
            // With function 2 and a stored value of 0, the text becomes the never-scanned prefix
            // followed by 大文件. Any other value is formatted as a timestamp with
            // DateFormatter.DEFAULT_FORMAT.
            if (lastScanTime == 0) {
                ((TextView) binding.textViewTime).setText("从未扫描过" + scanLabel);
            } else {
                ((TextView) binding.textViewTime).setText("最近扫描 " + DateFormatter.format(lastScanTime, DateFormatter.DEFAULT_FORMAT));
            }

            // 根据功能类型设置对应的图标
            switch (function) {
                // Functions 0 and 6 share the file7 picture and 7 gets file8; every value not
                // listed falls back to file9.
                case 0:
                case 6:
                    binding.background.setImageResource(R.drawable.file7);
                    break;
                case 1:
                    binding.background.setImageResource(R.drawable.file2);
                    break;
                case 2:
                    binding.background.setImageResource(R.drawable.file3);
                    break;
                case 3:
                    binding.background.setImageResource(R.drawable.file4);
                    break;
                case 4:
                    binding.background.setImageResource(R.drawable.file5);
                    break;
                case 5:
                    binding.background.setImageResource(R.drawable.file6);
                    break;
                case 7:
                    binding.background.setImageResource(R.drawable.file8);
                    break;
                default:
                    binding.background.setImageResource(R.drawable.file9);
                    break;
            }
            return;
        }
        // Reached only after a break; getResourceName turns missingId into a readable resource
        // name for the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * 按当前功能类型启动对应的扫描任务
     */
    public final void runScanForFunction() {
        // Every case first returns if finished is set, so no tasks are posted after finish(). Each
        // case then resets the container its tasks fill and passes the scan task the inverse of
        // the "scan_hide" setting. A function value outside 0 to 5 posts nothing.
        switch (function) {
            case 0:
                // 空文件扫描
                if (finished) {
                    return; // 检查页面是否已关闭
                }
                // Cases 0 and 5 clear the existing list in place, while cases 1, 2 and 4 replace
                // it. Replacing changes the list's identity, which makes a pending onResume
                // removal against the old list skip itself.
                scanResults.clear(); // 清空之前的扫描结果

                boolean scan = MMKV.defaultMMKV().c("scan_hide", true);
                scanning = true; // 标记扫描状态为进行中

                // Both tasks go to the same handler, so the prepare task finishes before the scan
                // task begins.
                handler.post(new EmptyPrepareTask(MultiFunctionFileActivity.this));
                handler.post(new EmptyScanTask(MultiFunctionFileActivity.this, !scan));
                break;

            case 1:
                // 新文件扫描
                if (finished) {
                    return;
                }
                scanResults = new ArrayList<>(); // 创建新的结果列表

                // When this case is reached through startScan, the scanning flag was already set
                // there.
                boolean newFileScan = !MMKV.defaultMMKV().c("scan_hide", true);
                // 此功能不设置scanning标志

                handler.post(new NewFilePrepareTask(MultiFunctionFileActivity.this));
                handler.post(new NewFileScanTask(MultiFunctionFileActivity.this, newFileScan));
                break;

            case 2:
                // 大文件扫描
                if (finished) {
                    return;
                }
                scanResults = new ArrayList<>();

                boolean big_file_scan = !MMKV.defaultMMKV().c("scan_hide", true);
                scanning = true;

                handler.post(new BigFilePrepareTask(MultiFunctionFileActivity.this));
                handler.post(new BigFileScanTask(MultiFunctionFileActivity.this, big_file_scan));
                break;

            case 3:
                // 重复文件扫描
                if (finished) {
                    return;
                }
                // Duplicate scanning fills groupMap and duplicateFiles instead of scanResults,
                // which is why onResume leaves function 3 out of its pruning.
                groupMap.clear(); // 清空文件分组映射表
                duplicateFiles = new ArrayList<>(); // 创建重复文件列表

                boolean duplicate_file_scan = !MMKV.defaultMMKV().c("scan_hide", true);
                scanning = true;

                handler.post(new DuplicatePrepareTask(MultiFunctionFileActivity.this));
                handler.post(new DuplicateScanTask(MultiFunctionFileActivity.this, duplicate_file_scan));
                break;

            case 4:
                // 小图清理
                if (finished) {
                    return;
                }

                scanResults = new ArrayList<>();
                boolean SmallPictureScan = !MMKV.defaultMMKV().c("scan_hide", true);
                scanning = true;

                handler.post(new SmallPicturePrepareTask(MultiFunctionFileActivity.this));
                handler.post(new SmallPictureScanTask(MultiFunctionFileActivity.this, SmallPictureScan));
                break;

            case 5:
                // APK安装包扫描
                if (finished) {
                    return;
                }

                scanResults.clear();
                boolean apkScan = !MMKV.defaultMMKV().c("scan_hide", true);
                scanning = true;

                handler.post(new ApkPrepareTask(MultiFunctionFileActivity.this));
                handler.post(new ApkScanTask(MultiFunctionFileActivity.this, apkScan));
                break;
        }
    }

    /**
     * 此方法用于处理扫描按钮的点击事件。根据当前的扫描状态，它会启动扫描或打开扫描结果。
     *
     * @param view 触发该方法的视图对象，通常是扫描按钮。
     */
    public void startScan(View view) {
        // 检查存储权限是否已获取
        if (!StorageUtils.hasPermission()) {
            // 如果未获取存储权限，则请求权限
            new StoragePermissionRequester().request(this);
            // Without storage permission only the request is made: no scan starts and the game tip
            // is not shown.
            return;
        }

        // 如果已完成扫描
        if (AppSettings.scanFinished && launchIntent != null) {
            // 启动详情页面
            startActivity(launchIntent);
            // 如果启用了动画，则添加过渡动画
            if (MMKV.defaultMMKV().c("activity_animal2", false))
                overridePendingTransition(R.anim.activity_open_collection, 0);
            // Lowering the shared flag makes the next press start a fresh scan instead of
            // reopening the result page, because onScanFinished has already cleared scanning.
            AppSettings.scanFinished = false;
            return;
        }

        // 如果当前不是扫描状态
        if (!scanning) {
            // 开始扫描并更新扫描状态
            scanning = true;
            ((TextView) binding.textViewTime).setVisibility(View.INVISIBLE);
            binding.background.setVisibility(View.INVISIBLE);
            ((LottieAnimationView) binding.scanView).f();
            ((LottieAnimationView) binding.scanView).setVisibility(View.VISIBLE);
            ((ExtendedFloatingActionButton) binding.fab).setIconResource(R.drawable.ic_fab_pause);
            ((ExtendedFloatingActionButton) binding.fab).setText("终止扫描");
            ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) binding.fab;
            fab.g(fab.w);
            // 执行扫描任务：文件列表未加载时先加载
            if (!FileScanManager.ready) {
                // When the file list is not ready, the results are cleared and the callback is
                // registered before the thread starts. When it is ready, the tasks for the current
                // function are posted at once.
                scanResults.clear();
                FileScanManager.addCallback(new ScanCallback(MultiFunctionFileActivity.this));
                new ScanThread(MultiFunctionFileActivity.this).start();
            } else {
                runScanForFunction();
            }

        } else {
            // 如果已经在扫描状态，显示提示信息
            Snackbar.make((ExtendedFloatingActionButton) binding.fab, "正在扫描", Snackbar.LENGTH_SHORT).k();
        }

        // 显示游戏提示信息
        if (MMKV.defaultMMKV().c("show_game", true)) {
            // Shown after every press that passes the permission and result-page checks, including
            // while a scan is already running, whenever the "show_game" setting is on.
            Snackbar snackbar = Snackbar.make((ExtendedFloatingActionButton) binding.fab, "等待扫描很无聊?玩下右上角的小游戏吧！", Snackbar.LENGTH_LONG);
            snackbar.setAction("不再提醒", new DismissGameTipListener());
            snackbar.k();
        }
    }


    /**
     * 当扫描完成时回调的方法，更新UI状态并处理页面跳转
     *
     * @param context 调用此方法的Activity实例，用于访问视图和Intent
     */
    public static void onScanFinished(MultiFunctionFileActivity context) {

        // 更新扫描状态标志
        context.scanning = false;

        // 更新UI界面显示
        ((ExtendedFloatingActionButton) context.binding.fab).setIconResource(R.drawable.ic_stop_refresh);
        ((ExtendedFloatingActionButton) context.binding.fab).setText("重新扫描");
        ((ExtendedFloatingActionButton) context.binding.fab).f();
        ((TextView) context.binding.textViewTime).setVisibility(View.VISIBLE);
            // Like every other view update in this method, this must run on the main thread, so
            // callers invoke it from there.
            context.binding.toolBar.setSubtitle("");
        context.binding.background.setVisibility(View.VISIBLE);
        ((LottieAnimationView) context.binding.scanView).e();
        ((LottieAnimationView) context.binding.scanView).setVisibility(View.INVISIBLE);

        // 标记扫描完成
        AppSettings.scanFinished = true;

        // 跳转到详情页
        if (!context.browseMode) {
            // In browse mode the flag is raised without navigating, and the next onResume turns
            // the button into 浏览文件. Otherwise the result page opens now, and the still-raised flag
            // lets a later press in startScan reopen it.
            context.startActivity(context.launchIntent);

            // 如果启用了动画效果，则添加过渡动画
            if (MMKV.defaultMMKV().c("activity_animal2", false)) {
                context.overridePendingTransition(R.anim.activity_open_collection, 0);
            }
        }

    }


    /**
     * 关闭页面时标记finished = true，使后续扫描任务不再启动
     */
    @Override
    public final void finish() {
        // After super.finish(), finished is raised so that runScanForFunction posts nothing more,
        // even if a ScanThread callback arrives later.
        super.finish();
        // 页面已关闭
        finished = true;
        // 应用页面转场动画
        if (MMKV.defaultMMKV().c("activity_animal2", false))
            overridePendingTransition(0, R.anim.activity_close_collection);
    }


    /**
     * 页面恢复时更新按钮状态、读取大小限制并剔除已不存在的文件
     */
    @Override
    public final void onResume() {
        super.onResume();

        // ==================== 浏览模式处理 ====================
        // 如果之前是浏览模式且扫描已完成，则恢复为浏览文件按钮
        if (browseMode && AppSettings.scanFinished) {
            // Cleared so that the button switch happens once; the next scan to finish opens the
            // result page directly.
            browseMode = false;
            ((ExtendedFloatingActionButton) binding.fab).f();
            ((ExtendedFloatingActionButton) binding.fab).setText("浏览文件");
            ((ExtendedFloatingActionButton) binding.fab).setIconResource(R.drawable.ic_toolbar_show);
        }

        // ==================== 文件大小限制配置 ====================
        // 大文件限制，单位MB转为字节
        bigSizeLimit = MMKV.defaultMMKV().d(15, "size_big") * 1024 * 1024;
        // 小文件限制，单位KB转为字节
        smallSizeLimit = MMKV.defaultMMKV().d(15, "size_small") * 1024;

        // ==================== 扫描结果验证 ====================

        // 如果有扫描结果 且 非扫描状态 且 非重复文件功能
        // 检查文件是否存在，因为可能会有文件被删除了
        if (scanResults != null && !scanResults.isEmpty() && !scanning && function != 3) {

            // 在主线程取得列表引用和快照，子线程只遍历快照
            final ArrayList<FileItem> target = scanResults;
            // The worker thread iterates only this copy, so main-thread changes to scanResults
            // cannot disturb it. target keeps the original list so its identity can be compared
            // when the removal runs.
            final ArrayList<FileItem> snapshot = new ArrayList<>(scanResults);
            // 开启子线程进行文件存在性检查，避免阻塞UI线程
            new Thread() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {

                    super.run();

                    // 创建待删除列表，存储已不存在的文件
                    var needDeleteList = new ArrayList<FileItem>();

                    // 遍历所有扫描结果，检查文件是否还存在
                    for (var item : snapshot) {
                        // 判断文件是文档对象还是普通路径
                        if (item.document != null) {
                            // Items backed by a document are checked through that document, the
                            // others through a File built from their path. Missing ones are only
                            // collected here and are removed later on the main thread.
                            if (!item.document.exists()) {
                                needDeleteList.add(item);
                            }
                        } else {
                            // 传统File对象的检查
                            if (!new File(item.path).exists()) {
                                needDeleteList.add(item);
                            }
                        }
                    }

                    // 在主线程从scanResults中删除已不存在的文件（列表未被替换且未重新扫描时）
                    MultiFunctionFileActivity.this.handler.post(() -> {
                        // Skips the removal if a rescan has replaced the list or is running, since
                        // the collected items would then describe outdated results. This runnable
                        // is posted before the ListRefreshTask, so the refresh always follows the
                        // removal.
                        if (MultiFunctionFileActivity.this.scanResults != target || MultiFunctionFileActivity.this.scanning) {
                            return;
                        }
                        // remove(Object) uses FileItem equality and drops the first matching entry
                        // for each collected item.
                        for (var item : needDeleteList) {
                            target.remove(item);
                        }
                    });

                    // 切换到主线程更新UI
                    MultiFunctionFileActivity.this.handler.post(new ListRefreshTask(26, this));
                }
            }.start();
        }
    }

}
