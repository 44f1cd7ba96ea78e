/*
 * Runs the deep-clean screen. onCreate binds the required views, shows the last clean time and
 * creates a MarkFileDialog and a FileScanner. It then either posts a FetchRulesRunnable after 300
 * ms, when the "download" flag is on (the default), or starts a FileScanThread directly. Scan
 * state sits in public fields that are reachable by the helper runnables and threads built with
 * this activity. start() checks the paid status and the tips flag, then runs a timer thread that
 * posts elapsed-time updates while isScanning holds and again while isRunning holds, posting
 * StartScanRunnable between the two. onResume starts a new scan whenever needsReload is set.
 */
package com.elderex.cleaner.clean.superClean;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.clean.scan.FileScanner;
import app.clean.marking.FetchRulesRunnable;
import app.clean.marking.FileScanThread;
import app.clean.marking.MarkFileDialog;
import app.clean.marking.StartScanRunnable;
import app.clean.marking.UpdateElapsedRunnable;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.core.databinding.ActivitySuperCleanBinding;
import app.cleaner.core.dialog.LoginDialog;
import app.launch.AppLauncher;
import app.launch.DateUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.elderex.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.elderex.cleaner.application;
import com.elderex.cleaner.database.rule;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

public class superCleanActivity extends AppCompatActivity {
    /*
    初始化界面
     */
    public ActivitySuperCleanBinding binding; //ui
    /**
     * Its files and items lists are cleared before a rescan in onResume; mark_file and start()
     * both show it.
     */
    public MarkFileDialog scanPresenter;
    public ProgressDialog progressDialog;          // 进度对话框

    /**
     * Created in onCreate after scanPresenter and never reassigned in this class.
     */
    public FileScanner settings;
    public boolean isDarkMode;//是否为暗黑模式
    public List<rule> rules;  //规则列表
    public ArrayList<FileItem> items = new ArrayList<>();
    public ArrayList<FileItem> selectedItems = new ArrayList<>();
    public ArrayList<FileItem> ignoredItems = new ArrayList<>();
    /**
     * The first loop of the start() timer keeps running while this is true; this class never sets
     * it, so the timer moves on only when other code clears it.
     */
    public boolean isScanning = false;                              // 是否正在扫描中
    /**
     * Set to true, together with isFinishing, in finish().
     */
    public boolean isStopped = false;                              // 页面关闭时置为true

    public boolean isFinishing = false;                              // Activity是否正在关闭

    public int count = 0;

    /**
     * Created on the main thread with the activity, so the timer thread's posts are run on the UI
     * thread.
     */
    public Handler handler = new Handler();

    /**
     * Set to true in start() before the timer thread begins; the timer's second loop runs until it
     * turns false.
     */
    public boolean isRunning = false;

    /*
    界面颜色动态改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dark-mode handling matches the blocked-files screen: FileScanner is reset and both
        // this activity and application.mainActivity are recreated.
        if (isDarkMode != AppLauncher.isSystemDarkMode(this)) {
            FileScanner.reset();
            AppSettings.darkMode = isDarkMode = AppLauncher.isSystemDarkMode(this);
            ((AppCompatActivity) application.mainActivity).recreate();
            recreate();
        }
    }

    /*
    创建函数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //应用主题
        AppLauncher.applyTheme(this);

        // A true "fromApps" extra sets a window background drawable; otherwise the navigation bar
        // is tinted with apps_bg_color.
        if (getIntent().getBooleanExtra("fromApps", false))
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        else
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.apps_bg_color, -1));

        //加载ui，缺少控件时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_super_clean, null, false);
        // missingId tracks the view being looked up, so the exception after the chain names the
        // first required view that is absent.
        int missingId = R.id.back;
        ImageView imageView = view.findViewById(R.id.back);
        if (imageView != null) {
            missingId = R.id.button;
            MaterialButton button = view.findViewById(R.id.button);
            if (button != null) {
                missingId = R.id.button2;
                MaterialButton otherButton = view.findViewById(R.id.button2);
                if (otherButton != null) {
                    missingId = R.id.icon;
                    ImageView icon = view.findViewById(R.id.icon);
                    if (icon != null) {
                        // The root is cast and passed to the binding twice, as the root and as the
                        // layout that the fall-down animation is set on.
                        ConstraintLayout layout = (ConstraintLayout) view;
                        LottieAnimationView animationView = view.findViewById(R.id.animation_view);
                        if (animationView != null) {
                            TextView timeText = view.findViewById(R.id.second_text);
                            if (timeText != null) {
                                TextView title = view.findViewById(R.id.title);
                                if (title != null) {
                                    TextView textView = view.findViewById(R.id.title_text);
                                    if (textView != null) {
                                        binding = new ActivitySuperCleanBinding(layout, imageView, button, otherButton,
                                                icon, layout, animationView, timeText, title, textView);
                                        setContentView(layout);

                                        //状态栏颜色
                                        StatusBarConfig statusBar = new StatusBarBuilder(this);
                                        statusBar.setColor(MaterialColors.getColor(this, R.attr.apps_top_bg_color, -1));
                                        statusBar.options.fitWindow = true;
                                        // Dark status bar icons are used in light mode and light
                                        // icons in dark mode; the navigation bar always asks for
                                        // dark icons.
                                        boolean lightIcons = !AppLauncher.isSystemDarkMode(this);
                                        statusBar.options.darkIcons = lightIcons;
                                        statusBar.apply();
                                        //导航栏颜色
                                        StatusBarConfig navigationBar = AlertDialogFactory.create(this);
                                        navigationBar.setColor(MaterialColors.getColor(this, R.attr.apps_top_bg_color, -1));
                                        navigationBar.options.darkIcons = true;
                                        navigationBar.apply();

                                        //播放列表动画
                                        if (MMKV.defaultMMKV().decodeBool("ele_animal", false)) {
                                            binding.rootLayout.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_fall_down));
                                        }

                                        //读取上次清理时间
                                        showLastCleanTime();

                                        // This must be set before onConfigurationChanged can
                                        // compare it with the system mode.
                                        isDarkMode = AppSettings.darkMode;

                                        // The dialog is created here, so mark_file, start() and
                                        // onResume rely on onCreate having reached this line.
                                        scanPresenter = new MarkFileDialog(this, null);
                                        settings = new FileScanner(this);

                                        // The "download" flag defaults to true; in that case the
                                        // rules step runs after a 300 ms delay, otherwise the scan
                                        // thread starts at once.
                                        if (MMKV.defaultMMKV().decodeBool("download", true)) {
                                            Handler handler = new Handler();
                                            handler.postDelayed(new FetchRulesRunnable(this), 300);
                                        } else {
                                            FileScanThread scanThread = new FileScanThread(this);
                                            scanThread.start();
                                        }
                                        // Returning skips the throw below, which runs only when a
                                        // required view is missing.
                                        return;
                                    }
                                    missingId = R.id.title_text;
                                } else {
                                    missingId = R.id.title;
                                }
                            } else {
                                missingId = R.id.second_text;
                            }
                        } else {
                            missingId = R.id.animation_view;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /*
    需要时重置数据并重新扫描
     */
    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the rescan so that later resumes do not scan again until something sets
        // the flag back to true.
        if (needsReload) {
            // 重置标记
            needsReload = false;
            // 重置数据并重新扫描
            items.clear();
            // All three lists and both dialog lists are emptied before a fresh FileScanThread
            // fills them again.
            selectedItems.clear();
            ignoredItems.clear();
            scanPresenter.files.clear();
            scanPresenter.items.clear();
            FileScanThread scanThread = new FileScanThread(this);
            scanThread.start();
        }
    }

    /*
    返回按钮
     */
    public void back(View v) {
        finish();
    }

    /*
    关闭页面动画
     */
    @Override
    public void finish() {
        // Both flags are set after super.finish(); the close transition depends on the
        // "activity_animal" flag, which defaults to true.
        super.finish();
        isStopped = true;
        isFinishing = true;
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true))
            overridePendingTransition(0, R.anim.activity_close_exit);
    }

    /*
    弹出标记文件窗口
     */
    public void mark_file(View v) {
        // Scrolls the dialog's list back to the top before showing it.
        scanPresenter.recyclerView.scrollToPosition(0);
        scanPresenter.show();
    }

    /*
    开始清理流程
     */
    public void start(View v) {
        // 状态校验不通过则弹出对话框
        if (!AppLauncher.extendVipIfPaid()) {
            // If AppLauncher.extendVipIfPaid returns false, a login dialog is shown and no timer
            // is started.
            LoginDialog loginDialog = new LoginDialog();
            loginDialog.show(this);
            return;
        }


        //判断是否需要显示提示
        if (MMKV.defaultMMKV().decodeBool("show_super_tips", true)) {
            // "show_super_tips" defaults to true; while it is set, start() only shows the mark
            // dialog and returns.
            scanPresenter.show();
            return;
        }

        // Set before the thread starts, so the second loop runs as soon as scanning ends.
        isRunning = true;
        new ScanThread() {
            @Override
            public void run() {
                super.run();

                // 计时器：扫描期间每秒更新
                seconds = 1;
                // seconds starts at 1 and goes up by one each second; a scan that lasts three
                // ticks posts updates for about 1, 2 and 3, and the run phase carries on from 4.
                while (isScanning) {
                    // The runnable receives this ScanThread, whose activity field leads back to
                    // the screen.
                    handler.post(new UpdateElapsedRunnable(this));
                    try {
                        // An interrupt is only printed and the loop keeps going, so only a change
                        // to isScanning ends this phase.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    seconds++;
                }

                // Posted once, after isScanning turns false and before the run-phase timer loop.
                handler.post(new StartScanRunnable(this));

                // 计时器：运行期间每秒更新，继续累计
                while (isRunning) {
                    // This phase keeps counting from where the scan phase stopped, because seconds
                    // is the activity's field and is not reset here.
                    handler.post(new UpdateElapsedRunnable(this));
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    seconds++;
                }


            }
        }.start();
    }

    /**
     * The timer thread that start() runs; the elapsed-time and scan-start runnables reach the
     * screen through it.
     */
    public class ScanThread extends Thread {
        /**
         * Captures the enclosing activity so that runnables given only the thread can still reach
         * the screen.
         */
        public final superCleanActivity activity = superCleanActivity.this;
    }

    /**
     * Reset to 1 at the start of each start() timer thread and increased only by that thread.
     */
    public int seconds = 1;//记录时间
    /**
     * Checked and cleared in onResume; when it is true, the lists are reset and a new scan begins.
     */
    public boolean needsReload = false; // 为true时在onResume中重新扫描

    /*
    显示上次清理时间
     */
    public final void showLastCleanTime() {
        // The default of 0 comes back when the key was never written.
        final long lastCleanTime = MMKV.defaultMMKV().decodeLong("time_super_clean", 0L);
        // A value of 0 means no clean has been recorded, so a fixed "never cleaned" text is shown
        // instead of a date.
        if (lastCleanTime == 0) {
            binding.cleanTimeView.setText("从未清理过");
        } else {
            // Any other value is formatted by DateUtils.formatDate and shown after a "recently
            // cleaned" prefix.
            String timeText = "最近清理 " + DateUtils.formatDate(lastCleanTime);
            binding.cleanTimeView.setText(timeText);
        }
    }

}
