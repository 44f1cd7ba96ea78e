/*
 * Runs a junk scan, then a clean, on one screen. Seven categories are shown in a two-column grid,
 * and each keeps its selection in MMKV under its title. The first press of the floating button
 * scans the selected categories one at a time. Each scan reports to the shared scanListener, which
 * moves on to the next category when one finishes. After all scans are done, the next press starts
 * cleaning along with a storage-size thread and a progress ticker, while CleanThread deletes the
 * files of finished categories off the main thread. The flags idle, allDone, cleaning and
 * cancelled control the button, the exit path and the ticker.
 */
package com.elderex.cleaner.clean.fastClean;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.fastclean.ui.DelayedStartRunnable;
import app.clean.fastclean.ui.MenuClickListener;
import app.clean.fastclean.ui.ExitTransitionListener;
import app.clean.fastclean.ui.SizeReadyRunnable;
import app.clean.fastclean.ui.ProgressTickRunnable;
import app.clean.fastclean.ui.ProgressDoneRunnable;
import app.clean.fastclean.ui.HeaderColorListener;
import app.clean.fastclean.ui.NavigationClickListener;
import app.clean.fastclean.ui.ShowViewTask;
import app.clean.fastclean.ui.ScanFinishedRunnable;
import app.clean.fastclean.ui.RevealAnimStarter;
import app.clean.fastclean.ui.BackgroundColorListener;
import app.clean.fastclean.ui.TouchHighlightListener;
import app.clean.fastclean.ui.ItemClickListener;
import app.clean.fastclean.ui.CacheScanThread;
import app.clean.fastclean.ui.CleanProgressTextTask;
import app.clean.fastclean.ui.CleanStartTask;
import app.clean.fastclean.ui.ShowCleanErrorTask;
import app.clean.scan.EmptyFileScanTask;
import app.clean.scan.FileScanner;
import app.clean.scan.RuleScanTask;
import app.clean.scan.CustomRuleScanTask;
import app.clean.scan.AppCacheScanTask;
import app.clean.scan.ApkScanTask;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.core.dialog.LoginDialog;
import app.launch.DateUtils;
import app.launch.AppLauncher;
import app.launch.SizeFormatter;
import app.tools.file.NameFilter;
import app.result.ContextMenuHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.elderex.cleaner.database.rule;
import com.elderex.cleaner.myViews.HealthSignInStarAnimView;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

public class fastCleanActivity extends AppCompatActivity {

    /**
     * Target of the circular reveal on exit, centred on the x and y intent extras. It is made
     * visible at once when the page opens without the entry animation.
     */
    public View revealView;
    public ExtendedFloatingActionButton fab;
    public Toolbar toolbar;
    public View headerView;
    /**
     * The dark-mode state the UI was built with. onConfigurationChanged compares it with the
     * system setting to decide whether to recreate.
     */
    public boolean darkMode;
    public ConstraintLayout contentLayout;
    public View bottomView;

    public Vibrator vibrator;
    public final ContextMenuHelper menuHelper = new ContextMenuHelper(this);
    /**
     * Read from the fromApps extra. Together with fromAnim it decides whether exitPage plays the
     * animated exit or simply finishes.
     */
    public boolean fromApps = false;
    public HealthSignInStarAnimView starAnimView;
    /**
     * Read from the isAnim extra, which defaults to true, so the animated entry is used unless the
     * caller turns it off.
     */
    public boolean fromAnim;

    public LottieAnimationView scanAnimView;

    public LottieAnimationView cleanAnimView;

    public LottieAnimationView doneAnimView;
    public View resultContainer;
    public TextView resultTitle;
    public TextView resultSubtitle;

    public TextView statusText;
    public TextView countText;
    public RecyclerView recyclerView;
    public NestedScrollView scrollView;
    /**
     * The order is fixed by initCategories and matters, because startNextCategory picks the
     * scanner by index 0 to 6.
     */
    public ArrayList<CleanCategory> categories = new ArrayList<>();
    public CleanItemAdapter adapter;
    /**
     * True until the first scan starts. While it is true, rows show their selection marks and the
     * button starts a scan.
     */
    public boolean idle = true;
    /**
     * The last holder bound at each adapter position. onStep fetches the running row from here by
     * runningIndex to update its count.
     */
    public Map<Integer, CleanItemAdapter.ItemViewHolder> holders = new HashMap<>();
    /**
     * -1 means no category is being scanned or cleaned. Otherwise it is the row drawn with the
     * running background.
     */
    public int runningIndex = -1;
    /**
     * Set by onFinished when no selected category is left undone. It switches the button press to
     * cleaning and lets exitPage proceed.
     */
    public boolean allDone = false;
    /**
     * Counts onStep calls across all categories, for the header text.
     */
    public int junkCount = 0;
    public TextView sizeText;
    public long startTime = 0;
    /**
     * Ends the progress ticker loop in start. It is set on a clean error and in onCleanFinished.
     */
    public boolean cancelled = false;
    public boolean exiting = false;
    /**
     * Makes exitPage refuse to leave. It is set when cleaning begins in start.
     */
    public boolean cleaning = false;

    public int stepCount = 0;
    public int progressCount = 0;
    /**
     * Incremented once per file deleted by CleanThread, then shown by onCleanFinished.
     */
    public int cleanedCount = 0;
    public long diffSize = 0;

    /**
     * One grid row. selected means the category is still queued for scanning and is cleared as its
     * scan starts. done means its scan finished, and items holds what it found for deletion.
     */
    public static class CleanCategory {
        public String title;
        public String description;
        public int iconRes;
        public boolean selected = false;
        public boolean done = false;
        /**
         * Incremented by one on every onStep while this category is current.
         */
        public int foundCount = 0;
        public ArrayList<FileItem> items = new ArrayList<>();

        public CleanCategory(String title, String description, int iconRes) {
            this.title = title;
            this.description = description;
            this.iconRes = iconRes;
        }
    }

    /**
     * Binds category rows. A row's look depends on idle, runningIndex and the category's done
     * flag, so those must be set before a row is refreshed.
     */
    public class CleanItemAdapter extends RecyclerView.Adapter {
        public final fastCleanActivity activity = fastCleanActivity.this;

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(fastCleanActivity.this).inflate(R.layout.item_fast_clean, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            CleanCategory category = categories.get(position);

            holder.icon.setImageResource(category.iconRes);
            holder.title.setText(category.title);
            holder.subtitle.setText(category.description);

            // The listener gets both the adapter and this holder, so it can act on this row's
            // views.
            holder.clickArea.setOnTouchListener(new TouchHighlightListener(this, holder));

            // 空闲时显示勾选状态
            if (idle) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                if (category.selected) {
                    holder.statusIcon.setImageResource(R.drawable.ic_checked);
                } else {
                    holder.statusIcon.setImageResource(R.drawable.ic_circle_unchecked);
                }
            } else {
                // 如果是正在执行的项 → 显示圆环
                if (runningIndex == position) {
                    holder.container.setBackgroundResource(R.drawable.bg_item_running);
                    holder.icon.setVisibility(View.INVISIBLE);
                    holder.progress.setVisibility(View.VISIBLE);
                }
                // 其他项恢复默认
                else {
                    // Holders are recycled, so rows that are not running must explicitly undo the
                    // running background, icon and progress state.
                    holder.container.setBackgroundResource(R.drawable.window_background);
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.INVISIBLE);
                }
                holder.statusIcon.setVisibility(View.INVISIBLE);
            }

            // 已完成的项显示数量
            if (category.done) {
                // Replaces the description set above with the list size. CleanThread empties items
                // after deleting them, so a cleaned row shows a count of zero.
                holder.subtitle.setText("共" + category.items.size() + "个");
            }

            // The position is captured when the row is bound and passed to the click listener with
            // its category.
            holder.clickArea.setOnClickListener(new ItemClickListener(this, category, position));

            // 缓存 holder，方便 progress 更新
            holders.put(position, holder);
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        // 动画：按下缩小，松开还原
        public final void animatePress(View view, boolean down) {
            // Runs separate 100 ms X and Y scale animations between 1 and 0.95 (shrink when down,
            // restore when up). Only the Y animator gets the accelerate-decelerate interpolator; X
            // uses the default.
            ObjectAnimator scaleY;
            if (down) {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.95f);
                scaleX.setDuration(100);
                scaleX.start();
                scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.95f);
            } else {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.95f, 1f);
                scaleX.setDuration(100);
                scaleX.start();
                scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.95f, 1f);
            }
            scaleY.setDuration(100);
            scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleY.start();
        }

        /**
         * Holds the views of item_fast_clean. progress is shown in place of icon while the row is
         * running.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView title;
            public TextView subtitle;
            public ImageView statusIcon;
            public View progress;
            public View clickArea;
            public ConstraintLayout container;

            public ItemViewHolder(View view) {
                super(view);
                icon = view.findViewById(R.id.icon);
                progress = view.findViewById(R.id.progress);
                title = view.findViewById(R.id.title);
                subtitle = view.findViewById(R.id.subtitle);
                statusIcon = view.findViewById(R.id.status_icon);
                clickArea = view.findViewById(R.id.click_area);
                container = view.findViewById(R.id.container);
            }
        }
    }

    //=============================================进入退出动画实现===============================================
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change in the system dark mode triggers work; other configuration changes just
        // pass to super.
        if (darkMode != AppLauncher.isSystemDarkMode(this)) {
            // 深浅色模式不一致
            FileScanner.reset();
            // Both the global setting and the field are updated before recreating, so onCreate of
            // the new instance reads the new value from AppSettings.
            AppSettings.darkMode = darkMode = AppLauncher.isSystemDarkMode(this);
            ((AppCompatActivity) application.mainActivity).recreate();
            // The main activity is recreated before this one, so both screens pick up the new
            // mode.
            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromApps = getIntent().getBooleanExtra("fromApps", false);
        AppLauncher.applyTheme(this);
        // Opened from the apps screen, the window background is replaced. Otherwise only the
        // navigation bar colour follows the apps_bg_color attribute, falling back to white.
        if (fromApps) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        }
        setContentView(R.layout.activity_fast_clean);
        fromAnim = getIntent().getBooleanExtra("isAnim", true);
        revealView = findViewById(R.id.clean_rl1);
        // With the entry animation, the view reveal is posted to revealView so it runs after
        // layout, and a separate task runs after 100 ms.
        if (fromAnim) {
            //延迟执行动画
            new Handler().postDelayed(new ShowViewTask(this), 100);

            //创建动画
            revealView.post(new RevealAnimStarter(this));
        } else {
            // Without the entry animation, the status bar is styled here at once and the reveal
            // view is shown immediately.
            StatusBarConfig bar = new StatusBarBuilder(this);
            bar.setColor(MaterialColors.getColor(this, R.attr.apps_top_bg_color, Color.WHITE));
            bar.options.fitWindow = true;
            bar.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
            bar.apply();
            // A second bar config gets the same colour but always dark icons, whatever the system
            // mode.
            StatusBarConfig bar_de_config = AlertDialogFactory.create(this);
            bar_de_config.setColor(MaterialColors.getColor(this, R.attr.apps_top_bg_color, Color.WHITE));
            bar_de_config.options.darkIcons = true;
            bar_de_config.apply();
            revealView.setVisibility(View.VISIBLE);
        }
        //vibrator
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        fab = findViewById(R.id.fab);
        // The button is made visible here only for the non-animated entry.
        if (!fromAnim) {
            fab.setVisibility(View.VISIBLE);
        }
        headerView = findViewById(R.id.header);
        starAnimView = findViewById(R.id.halo_view);
        statusText = findViewById(R.id.statusText);
        countText = findViewById(R.id.countText);
        // One typeface is loaded from assets and shared by countText and sizeText.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "ClearSans-Bold.ttf");
        countText.setTypeface(typeface);
        scrollView = findViewById(R.id.scrollView);

        contentLayout = findViewById(R.id.cl1);
        scanAnimView = findViewById(R.id.scanAnimView);
        bottomView = findViewById(R.id.reveal);
        cleanAnimView = findViewById(R.id.cleanAnimView);
        doneAnimView = findViewById(R.id.doneAnimView);
        resultContainer = findViewById(R.id.resultContainer);
        resultTitle = findViewById(R.id.resultTitle);
        resultSubtitle = findViewById(R.id.resultSubtitle);
        sizeText = findViewById(R.id.sizeText);
        sizeText.setTypeface(typeface);
        // scanner must exist before any category scan, because startNextCategory calls it and its
        // tasks receive it.
        scanner = new FileScanner(this);
        starAnimView.initPaint();
        starAnimView.initStars();
        starAnimView.startStarAnim();
        initCategories();
        // A static scan starts on page open. Its listener ignores progress and only calls
        // calculateSizes when finished, separate from the per-category scans that report to
        // scanListener.
        FileScanner.loadInstalledApps(this);
        FileScanner.startScan(new FileScanner.ScanListener(){
            @Override
            public void onItemAdded(int foundCount, String path, String name) {

            }

            @Override
            public void onStep(int stepCount, String path) {

            }

            @Override
            public void onFinished() {
                FileScanner.calculateSizes();
            }

            @Override
            public void onScanPath(String path) {

            }
        });
        // The last cleaned size and day are read from MMKV. A day of 0 means no clean was
        // recorded, so a prompt is shown instead of a date.
        long lastClean = MMKV.defaultMMKV().decodeLong("lastest_clean_size", 0L);
        long lastDay = MMKV.defaultMMKV().decodeLong("lastest_clean_day", 0L);
        if (lastDay == 0) {
            statusText.setText("从未清理过，马上试试");
        } else {
            statusText.setText(new StringBuilder("上次清理 ").append(DateUtils.formatDate(lastDay)).toString());
        }

        // A size of 0 shows the fixed text 0.00MB rather than formatter output.
        if (lastClean == 0) {
            countText.setText("0.00MB");
        } else {
            countText.setText(SizeFormatter.format(lastClean));
        }


        // Taken from AppSettings so that later system mode changes can be detected against it.
        darkMode = AppSettings.darkMode;
        toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        toolbar.setOnMenuItemClickListener(new MenuClickListener(this));
        // Both stored flags are loaded before the delayed start task is posted 400 ms later.
        autoClean = MMKV.defaultMMKV().decodeBool("auto_clean", false);
        autoScan = MMKV.defaultMMKV().decodeBool("auto_scan", false);
        new Handler().postDelayed(new DelayedStartRunnable(this), 400);
    }

    /**
     * Refuses to leave while a scan is running (idle false and allDone false) or while cleaning is
     * set, showing a snackbar instead.
     */
    public final void exitPage() {
        if (idle == false && allDone == false) {
            Snackbar.make(fab, "扫描中，无法退出", Snackbar.LENGTH_SHORT).show();
            return;
        }
        if (cleaning) {
            Snackbar.make(fab, "统计数据中，无法退出", Snackbar.LENGTH_SHORT).show();
            return;
        }
        // The animated exit is used only when the page was opened both with the entry animation
        // and from the apps screen; in every other case it finishes directly.
        if (fromAnim && fromApps) {
            exiting = true;
            // The colour fade runs only when not in dark or auto mode. Which listener receives it
            // depends on whether contentLayout is visible.
            if (!AppLauncher.isDarkModeOrAuto(this)) {
                if (this.contentLayout.getVisibility() == View.VISIBLE) {
                    ValueAnimator va = ValueAnimator.ofObject(new ArgbEvaluator(), MaterialColors.getColor(this, R.attr.apps_top_bg_color, Color.BLACK), MaterialColors.getColor(this, R.attr.colorPrimary, Color.BLACK));
                    va.addUpdateListener(new HeaderColorListener(this));
                    va.setDuration(400);
                    va.start();

                } else {
                    ValueAnimator va = ValueAnimator.ofObject(new ArgbEvaluator(), MaterialColors.getColor(this, R.attr.apps_top_bg_color, Color.BLACK), MaterialColors.getColor(this, R.attr.colorPrimary, Color.BLACK));
                    va.addUpdateListener(new BackgroundColorListener(this));
                    va.setDuration(400);
                    va.start();
                }
            }
            // The animations, text, list and button are faded or hidden before the reveal shrinks,
            // so they do not show inside the closing circle.
            ObjectAnimator anim = ObjectAnimator.ofFloat(scanAnimView, "alpha", 1.0f, 0f);
            anim.setDuration(200);
            anim.start();
            ObjectAnimator.ofFloat(cleanAnimView, "alpha", 1.0f, 0f).setDuration(200).start();
            ObjectAnimator.ofFloat(sizeText, "alpha", 1.0f, 0f).setDuration(200).start();
            ObjectAnimator.ofFloat(recyclerView, "alpha", 1.0f, 0f).setDuration(300).start();
            fab.hide();
            NameFilter.setStatusBarColor(this, 0);
            // The radius arguments are end_radius then start_radius, so the reveal runs backward
            // and shrinks the view around the x and y extras. Missing extras give 0.
            Animator reveal = ViewAnimationUtils.
                    createCircularReveal(
                            revealView,
                            getIntent().getIntExtra("x", 0),
                            getIntent().getIntExtra("y", 0),
                            getIntent().getIntExtra("end_radius", 0),
                            getIntent().getIntExtra("start_radius", 0));
            reveal.setInterpolator(new AccelerateInterpolator());
            reveal.setDuration(400);
            // Whatever follows the exit runs from this listener when the reveal ends.
            reveal.addListener(new ExitTransitionListener(this));
            reveal.start();

        } else {
            // finish comes first, and the close transition is then applied only when the
            // activity_animal preference, default true, is on.
            finish();
            if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                overridePendingTransition(0, R.anim.activity_close_exit);
            }
        }
    }

    /**
     * Routes through exitPage so the scanning and cleaning checks apply.
     */
    public void back(View view) {
        exitPage();
    }

    /**
     * Same as back; both go through exitPage.
     */
    public void backToMain(View view) {
        exitPage();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is caught on key up and always consumed, so exitPage alone decides whether the page
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;    //true代表消费了这个事件，其他控件不再响应。如果是false则不影响其它控件继续响应返回事件。
        }
        return super.onKeyUp(keyCode, event);
    }

    //=============================================核心流程===============================================

    public ProgressDialog progressDialog;
    public List<rule> rules;
    public FileScanner scanner;
    /**
     * Keyed by category title. onFinished stores 0 for each category whose scan ends.
     */
    public Map<String, Integer> categoryCounts = new HashMap<>();


    public final void initCategories() {
        recyclerView = findViewById(R.id.recyclerView);
        // A two-column grid. setOrientation keeps it scrolling vertically.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // 云端规则扫描
        CleanCategory ruleClean = new CleanCategory("垃圾规则库", "云端规则、自定义标记垃圾", R.drawable.ic_rule_cloud);
        // Each selection is read from MMKV with the title as key, so renaming a title loses its
        // saved choice. The defaults are true except for index 1 and index 6.
        ruleClean.selected = MMKV.defaultMMKV().decodeBool(ruleClean.title, true);
        categories.add(ruleClean);
        // 强迫症清理
        CleanCategory rootCleanItem = new CleanCategory("强迫症清理", "删除一切多余的文件", R.drawable.ic_clean_super);
        rootCleanItem.selected = MMKV.defaultMMKV().decodeBool(rootCleanItem.title, false);
        categories.add(rootCleanItem);
        // 第三方应用专清
        CleanCategory titleItem = new CleanCategory("应用专清", "清理某些大厂App垃圾", R.drawable.ic_clean_app);
        titleItem.selected = MMKV.defaultMMKV().decodeBool(titleItem.title, true);
        categories.add(titleItem);
        // 应用缓存清理
        CleanCategory appCacheItem = new CleanCategory("应用缓存", "手机应用产生的缓存文件", R.drawable.ic_clean_cache);
        appCacheItem.selected = MMKV.defaultMMKV().decodeBool(appCacheItem.title, true);
        categories.add(appCacheItem);
        // Apk文件扫描
        CleanCategory installJunkItem = new CleanCategory("安装包", "无用的安装包文件", R.drawable.ic_clean_apk);
        installJunkItem.selected = MMKV.defaultMMKV().decodeBool(installJunkItem.title, true);
        categories.add(installJunkItem);
        // 空文件扫描
        CleanCategory emptyFilesItem = new CleanCategory("空文件", "设备中空文件和文件夹", R.drawable.ic_clean_empty);
        emptyFilesItem.selected = MMKV.defaultMMKV().decodeBool(emptyFilesItem.title, true);
        categories.add(emptyFilesItem);
        // 根目录清理
        CleanCategory rootItem = new CleanCategory("根目录清理", "让设备根目录干净如初", R.drawable.ic_clean_root);
        rootItem.selected = MMKV.defaultMMKV().decodeBool(rootItem.title, false);
        categories.add(rootItem);
        // The adapter is created after every category is added, so its item count is 7 from the
        // first layout.
        adapter = new CleanItemAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The highest done category index, set by resumeFromLast. CleanThread stops at it.
     */
    public int lastIndex = 0;
    public boolean ready = true;
    //运行时间
    public long totalMillis = 0L;

    /**
     * Starts only the first selected category in index order and returns. onFinished calls it
     * again for the next one.
     */
    public final void startNextCategory() {
        // 找下一个选中项目
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).selected) {
                // The selected flag is cleared as the scan starts, which is how onFinished tells
                // what is left. With rows 0, 3 and 4 selected, the calls run 0, then 3, then 4.
                runningIndex = i;
                adapter.notifyItemChanged(runningIndex);
                currentCategory = categories.get(runningIndex);

                // The index chooses the scanner, so this switch must match the order in
                // initCategories. Cases 1 and 6 call scanner methods directly without resetting
                // scanner.progress; the others reset it and start a task that fills items.
                switch (runningIndex) {
                    case 0: // 云端规则
                        categories.get(runningIndex).selected = false;
                        scanner.progress = 0;
                        new RuleScanTask(scanner, new ArrayList<>(), scanListener, categories.get(runningIndex).items).start();
                        break;
                    case 1: // 强迫症清理
                        categories.get(runningIndex).selected = false;
                        scanner.scanShallow(categories.get(runningIndex).items, scanListener);
                        break;
                    case 2: // 第三方应用
                        categories.get(runningIndex).selected = false;
                        scanner.progress = 0;
                        new CustomRuleScanTask(scanner, new ArrayList<>(), scanListener, categories.get(runningIndex).items).start();
                        break;
                    case 3: // 应用缓存
                        categories.get(runningIndex).selected = false;
                        scanner.progress = 0;
                        new AppCacheScanTask(scanner, scanListener, categories.get(runningIndex).items).start();
                        break;
                    case 4: // APK 安装包
                        categories.get(runningIndex).selected = false;
                        scanner.progress = 0;
                        new ApkScanTask(scanner, scanListener, categories.get(runningIndex).items).start();
                        break;
                    case 5: // 空文件/目录
                        categories.get(runningIndex).selected = false;
                        scanner.progress = 0;
                        new EmptyFileScanTask(scanner, scanListener, categories.get(runningIndex).items).start();
                        break;
                    case 6: // 根目录清理
                        categories.get(runningIndex).selected = false;
                        scanner.scanFiles(categories.get(runningIndex).items, scanListener);
                        break;
                }
                break;
            }
        }
    }
    /**
     * Shared by every category scan. It relies on runningIndex and currentCategory naming the
     * category in progress.
     */
    public FileScanner.ScanListener scanListener = new FileScanner.ScanListener() {
        @Override
        public void onScanPath(String path) {
            // The assignment in the condition flips showStatus on each call, so only every other
            // path is shown: the first call shows, the second skips.
            if (showStatus = !showStatus) {
                statusText.setText(path);
            }
        }

        @Override
        public void onItemAdded(int count, String filePath, String s) {
            // count and the suffix s are joined with no separator.
            countText.setText(count + s);
            statusText.setText(filePath);
        }

        @Override
        public void onStep(int foundCount, String pkg) {
            // junkCount counts steps over all categories for the header, while the row subtitle
            // uses the foundCount passed in by the scanner.
            currentHolder = holders.get(runningIndex);
            junkCount++;
            currentCategory.foundCount++;
            currentHolder.subtitle.setText("共" + foundCount + "个");
            countText.setText(junkCount + "个垃圾");
            statusText.setText(pkg);
        }

        @Override
        public void onFinished() {
            // Marks the running category done and clears runningIndex. The count below only sees
            // categories still selected, because startNextCategory cleared selected on each one as
            // it began.
            categoryCounts.put(categories.get(runningIndex).title, 0);
            adapter.notifyItemChanged(runningIndex);
            categories.get(runningIndex).done = true;
            runningIndex = -1;
            int count = 0;
            for (CleanCategory category : categories) {
                if (category.selected && category.done == false) {
                    count++;
                }
            }
            allDone = (count == 0);
            if (allDone) {
                long time = System.currentTimeMillis() - startTime;
                fab.setIconResource(R.drawable.ic_fab_done);
                fab.setText("全部清理");
                AppSettings.scanFinished = true;
                fab.extend();
                // totalMillis is 0 only on the first completion, so ScanFinishedRunnable is posted
                // just once, 500 ms later. Later completions add their time to the stored total.
                if (totalMillis == 0) {
                    // Seconds part: for 125400 ms, % 60000 leaves 5400 and / 1000 gives 5. The
                    // minutes come from DateUtils and are left out when 0.
                    statusText.setText(new StringBuilder("已完成扫描，耗时")
                            .append(DateUtils.getMinutes(time) == 0 ? "" : DateUtils.getMinutes(time) + "分")
                            .append((int) (time % 86400000L) % 3600000 % 60000 / 1000).append("秒").toString());
                    totalMillis = time;
                    uiHandler.postDelayed(new ScanFinishedRunnable(fastCleanActivity.this), 500);
                } else {
                    long mills = totalMillis + time;
                    statusText.setText(new StringBuilder("已完成扫描，耗时")
                            .append(DateUtils.getMinutes(mills) == 0 ? "" : DateUtils.getMinutes(mills) + "分")
                            .append((int) (mills % 86400000L) % 3600000 % 60000 / 1000).append("秒").toString());
                    totalMillis = mills;
                }
            } else {
                //continue to scan next category
                startNextCategory();
                // idle stays false between categories so the rows keep their scanning look.
                idle = false;
            }
        }
    };

    /**
     * Flipped by onScanPath on every call to skip every other path.
     */
    public boolean showStatus = false;

    /**
     * Works in two passes. The first leaves lastIndex at the highest done index; the second sets
     * runningIndex to the lowest done index and starts one CleanThread over that range. With rows
     * 0, 3 and 4 done, the thread covers 0 to 4 and skips 1 and 2. With none done, nothing starts
     * and lastIndex keeps its old value.
     */
    public static void resumeFromLast(fastCleanActivity activity) {
        for (int i = 0; i < activity.categories.size(); i++) {
            if (activity.categories.get(i).done) {
                activity.lastIndex = i;
            }
        }
        for (int i = 0; i < activity.categories.size(); i++) {
            if (activity.categories.get(i).done) {
                //第一个已扫描完成的项目，开始执行
                activity.runningIndex = i;
                activity.adapter.notifyItemChanged(activity.runningIndex);
                new CleanThread(activity).start();
                break;
            }
        }
    }

    /**
     * Deletes the files of every scanned category from runningIndex up to lastIndex, one
     * category at a time, posting the running file count. An error posts the error dialog and
     * stops; when every category is done, CleanStartTask runs onCleanFinished on the main thread.
     */
    public static class CleanThread extends Thread {
        public final fastCleanActivity activity;

        public CleanThread(fastCleanActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Bounds come from the activity's runningIndex and lastIndex, read as the loop
                // runs.
                for (int i = activity.runningIndex; i <= activity.lastIndex; i++) {
                    CleanCategory category = activity.categories.get(i);
                    if (!category.done) {
                        continue;
                    }
                    final int index = i;
                    // runningIndex and currentCategory are set on this thread, while row refreshes
                    // are posted so the adapter is only touched on the main thread.
                    activity.runningIndex = index;
                    activity.currentCategory = category;
                    activity.uiHandler.post(() -> activity.adapter.notifyItemChanged(index));
                    for (FileItem item : category.items) {
                        // Each file is counted after its delete call. An exception from any delete
                        // ends the whole loop in the catch, leaving the remaining files in place.
                        SizeFormatter.deleteFile(item);
                        activity.cleanedCount++;
                        activity.uiHandler.post(new CleanProgressTextTask(this));
                    }
                    // items is emptied after its files are deleted, so the rebind shows a count of
                    // zero for this row.
                    category.items.clear();
                    activity.uiHandler.post(() -> activity.adapter.notifyItemChanged(index));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Stops the progress ticker; the dialog then offers only to leave.
                activity.cancelled = true;
                activity.uiHandler.post(new ShowCleanErrorTask(this));
                return;
            }
            activity.uiHandler.post(new CleanStartTask(this));
        }
    }

    /**
     * Main-thread end of cleaning: stops the progress ticker and measures the freed space with
     * CacheScanThread, which shows the result when it is done. cleaning stays true until then.
     */
    public static void onCleanFinished(fastCleanActivity activity) {
        activity.cancelled = true;
        // Setting runningIndex to -1 and refreshing all rows clears the running look everywhere.
        activity.runningIndex = -1;
        activity.adapter.notifyDataSetChanged();
        activity.countText.setText(new StringBuilder("已清理").append(activity.cleanedCount).append("个文件").toString());
        // The subtitle stays until the size measurement shows the result.
        activity.toolbar.setSubtitle("正在统计清理数据");
        new CacheScanThread(activity).start();
    }


    /**
     * Set by the storage-size thread in start before SizeReadyRunnable is posted.
     */
    public long totalSize = 0;
    /**
     * Set when cleaning starts, so start ignores further presses after that.
     */
    public boolean cleanStarted = false;
    public CleanItemAdapter.ItemViewHolder currentHolder;
    public CleanCategory currentCategory;
    public int pendingCount = 0;
    public long lastSize = 0L;
    public long lastTime = 0L;
    public boolean autoScan, autoClean;

    /**
     * Created with the activity on the main thread, so tasks posted from worker threads run there.
     */
    public Handler uiHandler = new Handler();

    /**
     * The VIP check comes first; if it fails, the login dialog is shown and nothing else runs.
     */
    public void start(View view) {
        if (!AppLauncher.extendVipIfPaid()) {
            new LoginDialog().show(this);
            return;
        }
        if (cleanStarted) {
            return;
        }
        // A scan starts only if at least one category is selected; otherwise the press does
        // nothing.
        if (idle) {
            boolean anySelected = false;
            for (CleanCategory category : categories) {
                if (category.selected) {
                    anySelected = true;
                }
            }
            if (!anySelected) {
                return;
            }
            scrollView.scrollTo(0, 0);
            cancelled = false;
            fab.setText("终止扫描");
            fab.setIconResource(R.drawable.ic_stop);
            fab.shrink();
            //记录开始时间
            startTime = System.currentTimeMillis();
            // idle false takes rows out of selection mode and, with allDone false, blocks
            // exitPage.
            idle = false;
            allDone = false;
            countText.setText("0个垃圾");


            startNextCategory();
        } else if (allDone) {
            scrollView.scrollTo(0, 0);
            cleanStarted = true;
            cancelled = false;
            fab.setText("正在清理");
            fab.setIconResource(R.drawable.ic_stop);
            fab.shrink();
            cleaning = true;//清理中标志
            countText.setText("正在清理");
            toolbar.setSubtitle("正在清理垃圾");
            // Walks the root path off the main thread; the result's first element (free bytes) is
            // kept in totalSize, and the UI is updated only through uiHandler.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    File file = new File(AppSettings.storageRoot);
                    ArrayList<Long> ls = NameFilter.getStorageSize(file);
                    totalSize = ls.get(0);
                    // 主线程更新UI
                    uiHandler.post(new SizeReadyRunnable(fastCleanActivity.this));
                }
            }.start();
            // Adds 200 to progressCount and posts a tick every 220 ms until cancelled or
            // progressCount passes 700000. That limit is passed at 700200 after 3501 ticks, about
            // 770 s of sleep, and ProgressDoneRunnable is then posted. A cancel returns without
            // posting it.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Reset here, on the ticker thread, before the first tick.
                    progressCount = 0;
                    while (true) {
                        if (cancelled) {
                            return;
                        }
                        progressCount += 200;
                        uiHandler.post(new ProgressTickRunnable(fastCleanActivity.this));
                        if (progressCount > 700000) {
                            break;
                        }

                        try {
                            Thread.sleep(220);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    uiHandler.post(new ProgressDoneRunnable(fastCleanActivity.this));
                }
            }.start();
        }
    }
}
