/*
 * Runs one scan screen for the file-cleaning mode picked by the "function" intent extra (0 to 5).
 * onCreate checks the inflated layout, builds the binding, and sets the toolbar title, the MMKV
 * key for the last scan time and the type icon. startScan either reopens the pending result screen
 * or starts a scan: a general FileScanner pass runs first if needed, then startScanByType posts a
 * mode-specific scan runnable and then its show runnable. resetToIdle restores the idle UI and
 * opens pendingIntent. The public fields are shared state that the runnables and listeners read
 * and change through the activity instance they are given.
 */
package com.elderex.cleaner.file;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.documentfile.provider.DocumentFile;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.core.databinding.ActivityBinding;
import app.cleaner.core.dialog.LoginDialog;
import app.cleaner.core.function.ApkScanRunnable;
import app.cleaner.core.function.ApkShowRunnable;
import app.cleaner.core.function.BigFileScanRunnable;
import app.cleaner.core.function.BigFileShowRunnable;
import app.cleaner.core.function.DuplicateScanRunnable;
import app.cleaner.core.function.DuplicateShowRunnable;
import app.cleaner.core.function.EmptyScanRunnable;
import app.cleaner.core.function.EmptyShowRunnable;
import app.cleaner.core.function.MenuItemClickListener;
import app.cleaner.core.function.NavigationClickListener;
import app.cleaner.core.function.NewFileScanRunnable;
import app.cleaner.core.function.NewFileShowRunnable;
import app.cleaner.core.function.RemoveMissingFilesRunnable;
import app.cleaner.core.function.ScanCallback;
import app.cleaner.core.function.ScanThread;
import app.cleaner.core.function.SmallPictureScanRunnable;
import app.cleaner.core.function.SmallPictureShowRunnable;
import app.cleaner.core.function.SnackbarDismissListener;
import app.cleaner.core.model.group.FileGroup;
import app.clean.scan.FileScanner;
import app.launch.AppLauncher;
import app.launch.DateUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.elderex.cleaner.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.application;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import app.ui.util.UiUtils;

public class MultiFunctionFileActivity extends AppCompatActivity {

    /**
     * 默认显示的页面
     */
    public static final int defaultFunctionType = 0;
    /**
     * 界面类型，由启动意图传入
     */
    public int functionType;
    /**
     * 界面类型的名称
     */
    public String typeName;
    /**
     * Holds the views checked in onCreate; null until onCreate has run.
     */
    public ActivityBinding binding;
    /**
     * Size limit in bytes, set in each onResume from the MMKV "size_big" value in megabytes; the
     * default 15 gives 15 * 1024 * 1024 = 15,728,640. It is 0 before the first resume.
     */
    public long bigSizeLimit;
    /**
     * Size limit in bytes, set in each onResume from "size_small" in kilobytes; the default 15
     * gives 15 * 1024 = 15,360.
     */
    public long smallSizeLimit;
    /**
     * 该界面是否已经结束使用
     */
    public boolean finished = false;
    /**
     * Last dark-mode state this screen was built with; onConfigurationChanged compares it with the
     * system state to decide whether to rebuild.
     */
    public boolean darkMode;
    /**
     * 下一次进入的界面
     */
    public Intent pendingIntent;
    public FileScanner scanner;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity. The
     * scan and show runnables run there one at a time, in the order they were posted.
     */
    public Handler handler = new Handler();
    /**
     * MMKV key for the stored last-scan time of the current mode; a stored 0, which is also the
     * default, is shown as never scanned.
     */
    public String scanTimeKey;
    public boolean resumeScan = false;
    /**
     * Results for every mode except duplicates (3). Modes 0 and 5 clear this list in place; modes
     * 1, 2 and 4 replace it with a new list.
     */
    public ArrayList<FileItem> scanResults = new ArrayList<>();
    /**
     * True from the moment a scan is started until resetToIdle. While true, another button press
     * only shows a hint, and onResume does not prune the list.
     */
    public boolean scanning = false;
    /**
     * Used only by the duplicate mode (3); each start replaces this list and clears groupsBySize.
     */
    public ArrayList<FileGroup> duplicateGroups;
    public int pendingCount = 0;
    public int processedCount = 0;
    public Map<Long, ArrayList<FileItem>> groupsBySize = new HashMap<>();
    /**
     * Reset to 0 each time a general or mode-specific scan starts.
     */
    public int scanCount;
    /**
     * 从浏览文件界面返回
     */
    public boolean resumeFromBrowse = false;

    /**
     * 扫描结束：恢复按钮和界面状态，并打开结果界面
     */
    public static void resetToIdle(MultiFunctionFileActivity activity) {
        // Clearing the flag first lets the next button press start a new scan and lets onResume
        // prune results again.
        activity.scanning = false;
        activity.binding.scanButton.setIconResource(R.drawable.ic_scan);
        activity.binding.scanButton.setText("重新扫描");
        activity.binding.scanButton.extend();
        activity.binding.statusText.setVisibility(View.VISIBLE);
        activity.binding.toolbar.setSubtitle("");
        activity.binding.typeIcon.setVisibility(View.VISIBLE);
        activity.binding.scanAnimation.cancelAnimation();
        activity.binding.scanAnimation.setVisibility(View.INVISIBLE);
        // With this global flag set, the next startScan press opens pendingIntent directly instead
        // of scanning again.
        AppSettings.scanFinished = true;

        // 从文件浏览界面返回不跳转
        if (!activity.resumeFromBrowse) {
            // Skipped after returning from the browse screen, so the user stays here and onResume
            // turns the button into a browse button.
            activity.startActivity(activity.pendingIntent);
            if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                activity.overridePendingTransition(R.anim.activity_open_enter, 0);
            }
        }
    }

    /**
     * 监听暗黑模式的切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A dark/light switch resets the shared scanner and recreates both the main activity, held
        // in a static field, and this one. Other configuration changes are ignored.
        super.onConfigurationChanged(newConfig);
        // 深色模式和浅色模式切换时，重建主界面和本界面
        if (darkMode != AppLauncher.isSystemDarkMode(this)) {
            FileScanner.reset();
            darkMode = AppLauncher.isSystemDarkMode(this);
            AppSettings.darkMode = darkMode;
            ((AppCompatActivity) application.mainActivity).recreate();
            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before inflation so that the theme attributes in the layout resolve
        // against it.
        AppLauncher.applyTheme(this);
        // When started with "fromApps" the window background is replaced; otherwise only the
        // navigation bar is tinted. The -1 is the color used if the attribute cannot be resolved.
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.apps_bg_color, -1));
        }
        View view = getLayoutInflater().inflate(R.layout.activity_file, null, false);
        ImageView typeIcon = view.findViewById(R.id.file_type_icon);
        ExtendedFloatingActionButton scanButton = view.findViewById(R.id.scan_button);
        ImageView icon = view.findViewById(R.id.icon);
        LottieAnimationView scanAnimation = view.findViewById(R.id.animation_view);
        TextView statusText = view.findViewById(R.id.second_text);
        TextView extraText = view.findViewById(R.id.title_text);
        Toolbar toolbar = view.findViewById(R.id.toolbar_main);
        // 缺少必需的控件时，报告第一个缺失的控件
        int missingId = 0;
        if (typeIcon == null) {
            missingId = R.id.file_type_icon;
        } else if (scanButton == null) {
            missingId = R.id.scan_button;
        } else if (icon == null) {
            missingId = R.id.icon;
        } else if (scanAnimation == null) {
            missingId = R.id.animation_view;
        } else if (statusText == null) {
            missingId = R.id.second_text;
        } else if (extraText == null) {
            missingId = R.id.title_text;
        } else if (toolbar == null) {
            missingId = R.id.toolbar_main;
        }
        if (missingId != 0) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        ConstraintLayout layout = (ConstraintLayout) view;
        // The root layout is passed twice: once as the binding root and once as contentLayout,
        // which gets the optional layout animation below.
        binding = new ActivityBinding(layout, typeIcon, scanButton, icon, layout, scanAnimation, statusText, extraText, toolbar);
        setContentView(layout);
        // Two status bar configurations are applied in turn; the second decides the icon shade
        // from the system dark mode, overriding the dark icons set by the first.
        StatusBarConfig statusBarConfig = AlertDialogFactory.create(this);
        statusBarConfig.setColor(MaterialColors.getColor(this, R.attr.apps_bg_color, -1));
        statusBarConfig.options.darkIcons = true;
        statusBarConfig.apply();
        StatusBarConfig builderConfig = new StatusBarBuilder(this);
        builderConfig.setColor(MaterialColors.getColor(this, R.attr.apps_bg_color, -1));
        builderConfig.options.fitWindow = true;
        builderConfig.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        builderConfig.apply();
        // Taken from the app-wide setting rather than the system, so if the two differ the next
        // configuration change triggers the rebuild.
        darkMode = AppSettings.darkMode;
        scanner = new FileScanner(this);

        // The fall-down layout animation is opt-in, since "ele_animal" defaults to false.
        if (MMKV.defaultMMKV().decodeBool("ele_animal", false)) {
            binding.contentLayout.setLayoutAnimation(
                    AnimationUtils.loadLayoutAnimation(
                            this,
                            R.anim.layout_fall_down
                    )
            );
        }
        // 设置监听器
        binding.toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        binding.toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));
        // 根据类型显示不同的页面
        functionType = getIntent().getIntExtra("function", defaultFunctionType);
        switch (functionType) {
            case 0 -> {
                scanTimeKey = "time_empty_clean";
                binding.toolbar.setTitle("空文件清理");
                typeName = "空文件";
            }
            case 1 -> {
                scanTimeKey = "time_new_file";
                binding.toolbar.setTitle("新文件清理");
                typeName = "新文件";
            }
            case 2 -> {
                scanTimeKey = "time_big_file";
                binding.toolbar.setTitle("大文件扫描");
                typeName = "大文件";
            }
            case 3 -> {
                scanTimeKey = "time_duplicate_file";
                binding.toolbar.setTitle("重复文件清理");
                typeName = "重复文件";
            }
            case 4 -> {
                scanTimeKey = "time_small_picture";
                binding.toolbar.setTitle("小图清理");
                typeName = "小图片";
            }
            case 5 -> {
                scanTimeKey = "time_apk_file";
                binding.toolbar.setTitle("安装包管理");
                typeName = "安装包文件";
            }
        }
        // 显示扫描时间状态
        long lastScanTime = MMKV.defaultMMKV().decodeLong(scanTimeKey, 0L);
        if (lastScanTime == 0)
            binding.statusText.setText(UiUtils.builderOf("从未扫描过").append(typeName).toString());
        else binding.statusText.setText(UiUtils.builderOf("最近扫描 ").append(DateUtils.formatDate(lastScanTime)).toString());

        // 显示图标
        switch (functionType) {
            case 0, 6 ->
                    binding.typeIcon.setImageResource(R.drawable.file7);
            case 1 ->
                    binding.typeIcon.setImageResource(R.drawable.file2);
            case 2 ->
                    binding.typeIcon.setImageResource(R.drawable.file3);
            case 3 ->
                    binding.typeIcon.setImageResource(R.drawable.file4);
            case 4 ->
                    binding.typeIcon.setImageResource(R.drawable.file5);
            case 5 ->
                    binding.typeIcon.setImageResource(R.drawable.file6);
            case 7 ->
                    binding.typeIcon.setImageResource(R.drawable.file8);

            default -> binding.typeIcon.setImageResource(R.drawable.file9);

        }
    }

    /**
     * 按钮事件
     */
    public void startScan(View view) {
        // If this check fails, only the login dialog is shown and no scan state changes.
        if (!AppLauncher.extendVipIfPaid()) {
            new LoginDialog().show(this);
            return;
        }
        // 是否直接跳转新的界面
        if (AppSettings.scanFinished && pendingIntent != null) {
            startActivity(pendingIntent);
            if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                overridePendingTransition(R.anim.activity_open_enter, 0);
            }
            AppSettings.scanFinished = false;
            return;
        }
        if (scanning) {
            // 正在扫描时只做提示
            Snackbar.make(binding.scanButton, "正在扫描", Snackbar.LENGTH_SHORT).show();
        } else {
            // 扫描
            scanning = true;
            binding.statusText.setVisibility(View.INVISIBLE);
            binding.typeIcon.setVisibility(View.INVISIBLE);
            binding.scanAnimation.playAnimation();
            binding.scanAnimation.setVisibility(View.VISIBLE);
            binding.scanButton.setIconResource(R.drawable.ic_stop);
            binding.scanButton.setText("终止扫描");
            binding.scanButton.shrink();
            // If the shared file scan has already completed, the mode-specific scan starts at
            // once. Otherwise results are cleared and the general scan is started with a callback
            // and a separate thread, each given this activity.
            if (FileScanner.scanDone) {
                startScanByType();
            } else {
                scanCount = 0;
                scanResults.clear();
                FileScanner.startScan(new ScanCallback(this));
                ScanThread scanThread = new ScanThread(this);
                scanThread.start();
            }
        }
        // 游戏信息
        if (MMKV.defaultMMKV().decodeBool("show_game", true)) {
            Snackbar snackbar = Snackbar.make(binding.scanButton, "等待扫描很无聊?玩下右上角的小游戏吧！", Snackbar.LENGTH_LONG);
            snackbar.setAction("不再提醒", SnackbarDismissListener.INSTANCE);
            snackbar.show();
        }
    }

    /**
     * 根据功能类型投递对应的扫描任务
     */
    public final void startScanByType() {
        // Each case checks finished so that nothing is posted after the screen is closed. The scan
        // runnable is posted before its show runnable, so the show step runs only after the scan
        // step on the same thread. hide is the inverse of "scan_hide", so by default it is false.
        switch (functionType) {
            case defaultFunctionType -> {
                if (!finished) {
                    scanResults.clear();
                    scanCount = 0;
                    boolean hide = !MMKV.defaultMMKV().decodeBool("scan_hide", true);
                    scanning = true;
                    handler.post(new EmptyScanRunnable(this));
                    handler.post(new EmptyShowRunnable(this, hide));
                }
            }
            // Unlike the other cases this one does not set scanning; it relies on startScan having
            // set it before this runs.
            case 1 -> {
                if (!finished) {
                    scanResults = new ArrayList<>();
                    boolean hide = !MMKV.defaultMMKV().decodeBool("scan_hide", true);
                    scanCount = 0;
                    handler.post(new NewFileScanRunnable(this));
                    handler.post(new NewFileShowRunnable(this, hide));
                }
            }
            case 2 -> {
                if (!finished) {
                    scanResults = new ArrayList<>();
                    boolean hide = !MMKV.defaultMMKV().decodeBool("scan_hide", true);
                    scanCount = 0;
                    scanning = true;
                    handler.post(new BigFileScanRunnable(this));
                    handler.post(new BigFileShowRunnable(this, hide));
                }
            }
            // Duplicate mode fills groupsBySize and duplicateGroups instead of scanResults, which
            // is why onResume leaves mode 3 alone.
            case 3 -> {
                if (!finished) {
                    groupsBySize.clear();
                    duplicateGroups = new ArrayList<>();
                    boolean hide = !MMKV.defaultMMKV().decodeBool("scan_hide", true);
                    scanCount = 0;
                    scanning = true;
                    handler.post(new DuplicateScanRunnable(this));
                    handler.post(new DuplicateShowRunnable(this, hide));
                }
            }
            case 4 -> {
                if (!finished) {
                    scanResults = new ArrayList<>();
                    boolean hide = !MMKV.defaultMMKV().decodeBool("scan_hide", true);
                    scanCount = 0;
                    scanning = true;
                    handler.post(new SmallPictureScanRunnable(this));
                    handler.post(new SmallPictureShowRunnable(this, hide));
                }
            }
            case 5 -> {
                if (!finished) {
                    scanResults.clear();
                    scanCount = 0;
                    boolean hide = !MMKV.defaultMMKV().decodeBool("scan_hide", true);
                    scanning = true;
                    handler.post(new ApkScanRunnable(this));
                    handler.post(new ApkShowRunnable(this, hide));
                }
            }
        }
    }

    @Override
    public void finish() {
        // Setting finished after super.finish() stops startScanByType from posting any more work
        // for this screen.
        super.finish();
        finished = true;
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从浏览返回，更改按钮状态
        if (resumeFromBrowse && AppSettings.scanFinished) {
            resumeFromBrowse = false;
            binding.scanButton.extend();
            binding.scanButton.setText("浏览文件");
            binding.scanButton.setIconResource(R.drawable.ic_toolbar_show);
        }
        // 基础数据
        bigSizeLimit = 1024 * 1024 * MMKV.defaultMMKV().decodeInt("size_big", 15);
        smallSizeLimit = 1024 * MMKV.defaultMMKV().decodeInt("size_small", 15);
        // 刷新列表
        if (scanResults != null && !scanResults.isEmpty() && !scanning && functionType != 3) {
            // The background thread iterates this copy, not scanResults, which the main thread may
            // replace or change in the meantime.
            final ArrayList<FileItem> snapshot = new ArrayList<>(scanResults);
            new Thread() {
                @Override
                @SuppressLint("SetTextI18n")
                public void run() {
                    super.run();
                    //移除已被删除的文件
                    ArrayList<FileItem> canBeRemovedList = new ArrayList<>();
                    for (FileItem i : snapshot) {
                        DocumentFile d = i.documentFile;
                        // Entries that have a DocumentFile are checked through it; the others are
                        // checked by path with java.io.File.
                        boolean exists = d != null ? d.exists() : new File(i.path).exists();
                        if (!exists) {
                            canBeRemovedList.add(i);
                        }
                    }
                    // The existence checks run off the main thread, but the list is pruned and the
                    // UI refreshed on the main-thread handler.
                    handler.post(() -> {
                        // Checked again on the main thread because a new scan may have started
                        // while the existence checks were running; in that case nothing is
                        // removed.
                        if (!scanning) {
                            for (FileItem i : canBeRemovedList) {
                                scanResults.remove(i);
                            }
                            // Called directly rather than posted, so the screen refreshes in the
                            // same main-thread step as the removals.
                            new RemoveMissingFilesRunnable(MultiFunctionFileActivity.this).run();
                        }
                    });
                }
            }.start();
        }
    }

}
