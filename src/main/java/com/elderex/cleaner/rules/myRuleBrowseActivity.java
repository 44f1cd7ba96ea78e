/*
 * Shows the user's marked rules in a RecyclerView and narrows them by a search keyword matched
 * against the path, or by a toolbar menu choice of mark type or note. onCreate themes the window
 * and bars, wires the SearchView and toolbar listeners, sets up the list and starts
 * LoadRulesThread. allRules is the source that every filter scans. Each filter runs on a new
 * thread that reads allRules and posts an updater through handler, so adapter changes happen on
 * the main thread. updateItems copies the shown list into displayedRules, and an emptied search
 * box restores that list.
 */
package com.elderex.cleaner.rules;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import common.ui.res.theme.ColorUtils;
import app.cleaner.listeners.FileOperator;
import app.clean.scan.FileScanner;
import com.app.core.databinding.RuleBrowseBinding;
import app.cleaner.core.data.AppSettings;
import com.app.core.rules.AllRulesUpdater;
import com.app.core.rules.BackedUpRulesUpdater;
import com.app.core.rules.FilteredRulesUpdater;
import com.app.core.rules.ImportantRulesUpdater;
import com.app.core.rules.JunkRulesUpdater;
import com.app.core.rules.LoadRulesThread;
import com.app.core.rules.MarkedRuleClickListener;
import com.app.core.rules.MarkedRuleLongClickListener;
import com.app.core.rules.NavigationClickListener;
import com.app.core.rules.SearchCloseListener;
import app.launch.AppLauncher;
import app.system.ui.bars.AlertDialogFactory;

import com.elderex.cleaner.R;
import com.elderex.cleaner.database.rule;
import com.tencent.mmkv.MMKV;

import core.compat.activity.BaseActivity;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;
import me.zhanghai.android.fastscroll.PopupTextProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing every marked rule, with search and a toolbar menu that narrows the list by mark
 * type or by whether a note exists. The worker threads below each fill a list of their own and
 * post it to the main thread through handler, in an updater that makes it filteredRules.
 */
public class myRuleBrowseActivity extends BaseActivity {

    /**
     * View binding inflated in onCreate; the toolbar, recyclerView and emptyView used by the menu
     * handler are all reached through it.
     */
    public RuleBrowseBinding binding;
    /**
     * Both search callbacks and the clear menu item use this adapter without a null check, so it
     * must exist before the first query or menu tap.
     */
    public MarkedRuleAdapter ruleAdapter;
    /**
     * Lower-cased text of the latest non-empty query; each search thread reads its own copy in
     * keyword, so later typing changes this field but not the filter of a thread already running.
     */
    public String searchKeyword;
    /**
     * The last search or menu filter's result, set on the main thread by its updater.
     */
    public List<rule> filteredRules = new ArrayList<>();
    /**
     * Separate copy of the list last passed to updateItems; an emptied search box points the
     * adapter back at it, so clearing the query returns to that list rather than to allRules.
     */
    public List<rule> displayedRules = new ArrayList<>();

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the activity; worker threads post their updaters through it to run there.
     */
    public Handler handler = new Handler();
    /**
     * Dark-mode setting captured in onCreate; onConfigurationChanged compares it with the system
     * setting to decide whether to recreate.
     */
    public boolean isDarkMode;
    /**
     * Full set of marked rules that every search and menu filter iterates on a worker thread, so
     * it should not be changed while such a thread is running.
     */
    public List<rule> allRules = new ArrayList<>();


    /**
     * 生命周期 onCreate
     * 以及 初始化 ui 与 加载数据逻辑
     *
     * @param savedInstanceState 保存的实例状态
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //活动初始化代码,设置黑暗模式
        AppLauncher.applyTheme(myRuleBrowseActivity.this);

        // 检查是否从 apps 调用
        boolean fromApps = getIntent().getBooleanExtra("fromApps", false);

        // The extra defaults to false when absent, so a plain launch only tints the navigation bar
        // and keeps the default window background.
        if (fromApps) {
            // 如果从 apps 调用，使用 apps_bg
            getWindow().setBackgroundDrawableResource(R.drawable.apps_bg);
        } else {
            // 设置导航栏颜色
            getWindow().setNavigationBarColor(ColorUtils.getColor(myRuleBrowseActivity.this, R.attr.apps_bg_color, Color.WHITE));
        }

        // 使用 ViewBinding 初始化布局
        binding = RuleBrowseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 配置状态栏
        StatusBarConfig config = new StatusBarBuilder(this);
        // The status bar gets the same theme attribute colour as the navigation bar, with
        // Color.WHITE passed as the fallback value.
        config.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        config.options.fitWindow = true;
        // Dark icons on a light system theme and light icons on a dark one.
        config.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        config.apply();

        // A second bar configuration from AlertDialogFactory gets the same colour but always dark
        // icons, whatever the system theme.
        StatusBarConfig dialogConfig = AlertDialogFactory.create(this);
        dialogConfig.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        dialogConfig.options.darkIcons = true;
        dialogConfig.apply();

        //判断黑白主题
        isDarkMode = AppSettings.darkMode;

        //设置搜索
        MenuItem searchItem = binding.toolbar.getMenu().findItem(R.id.search);
        // The search item's action view is cast to the AndroidX SearchView, so the menu must
        // declare that class as its action view or this cast throws.
        SearchView searchView = (SearchView) searchItem.getActionView();

        // 将 SearchView 的展开按钮修改为圆点按钮
        ImageView searchBtn = ((ImageView) searchView.findViewById(R.id.search_button));
        searchBtn.setImageResource(R.drawable.dot);

        // 设置搜索栏背景为透明
        View searchPlate = searchView.findViewById(R.id.search_plate);
        // search_plate is looked up inside the SearchView and may be absent, so its background is
        // only cleared when found.
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }

        // 设置关闭监听器
        searchView.setOnCloseListener(new SearchCloseListener(this));

        searchView.setQueryHint(getString(R.string.search));

        // 设置搜索提示文本
        searchView.setQueryHint(getString(R.string.search));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query starts no thread and restores displayedRules at once on the main
                // thread.
                if (newText.isEmpty()) {
                    // 如果搜索框中没有内容，恢复原始文件列表
                    ruleAdapter.items = displayedRules;
                    ruleAdapter.notifyDataSetChanged();
                } else {
                    searchKeyword = newText.toLowerCase();
                    // keyword is an effectively final local copy, so the thread filters with this
                    // query's text even if searchKeyword changes before it runs.
                    String keyword = searchKeyword;
                    // Each keystroke starts a new thread with its own list; the updater shows it
                    // only when no later text was typed in the meantime.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            //根据searchKeyword过滤文件列表
                            List<rule> matches = new ArrayList<>();
                            for (rule item : allRules) {
                                // Case-insensitive substring test on the path only; e.g. keyword
                                // "cache" matches "/sdcard/Android/Cache/x" because the path
                                // lower-cases to ".../android/cache/x".
                                if (item.getPath().toLowerCase().contains(keyword)) {
                                    matches.add(item);
                                }
                            }
                            //刷新界面
                            handler.post(new FilteredRulesUpdater(myRuleBrowseActivity.this, keyword, matches));

                        }
                    }.start();

                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                // 用户按下“搜索”按钮时的回调
                if (newText.isEmpty()) {
                    // 如果搜索框中没有内容，恢复原始文件列表
                    ruleAdapter.items = displayedRules;
                    ruleAdapter.notifyDataSetChanged();

                } else {
                    searchKeyword = newText.toLowerCase();
                    String keyword = searchKeyword;
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            //根据searchKeyword过滤文件列表
                            List<rule> matches = new ArrayList<>();
                            for (rule item : allRules) {
                                if (item.getPath().toLowerCase().contains(keyword)) {
                                    matches.add(item);
                                }
                            }
                            //刷新界面
                            handler.post(new AllRulesUpdater(myRuleBrowseActivity.this, keyword, matches));

                        }
                    }.start();
                }
                return true;
            }
        });


        //设置列表
        FastScrollerBuilder fastScroller = new FastScrollerBuilder(binding.recyclerView);

        // The scroller's popup text comes from the adapter's getPopupText, since the adapter
        // implements PopupTextProvider.
        fastScroller.useMd2Style();
        fastScroller.build();
        // Vertical, and false keeps the normal order; the next line sets the same orientation
        // again.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);


        //数据初始化
        LoadRulesThread thread = new LoadRulesThread(this);
        // Rules load on a separate thread, so a filter run before loading ends scans allRules as
        // it then stands, which starts as an empty list.
        thread.start();

        //返回按钮设置点击事件
        binding.toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        //设置菜单点击事件
        binding.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Thread thread;
                // Each threaded branch sets the toolbar title first, so the title changes at once
                // while the list changes only when the posted updater runs.
                switch (item.getItemId()) {
                    // Shows allRules straight away with no worker thread, or the empty view when
                    // there are none.
                    case R.id.clear: {
                        binding.toolbar.setTitle("我标记的文件");
                        ruleAdapter.updateItems(allRules);
                        ruleAdapter.notifyDataSetChanged();
                        if (allRules.isEmpty()) {
                            binding.recyclerView.setVisibility(View.INVISIBLE);
                            binding.emptyView.setVisibility(View.VISIBLE);
                        } else {
                            binding.recyclerView.setVisibility(View.VISIBLE);
                            binding.emptyView.setVisibility(View.INVISIBLE);
                        }
                        // Returns false, as the method does after the other branches, so the click
                        // is reported as not consumed.
                        return false;
                    }
                    case R.id.delete:
                        binding.toolbar.setTitle("垃圾文件");
                        thread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                //按类型过滤文件列表
                                List<rule> matches = new ArrayList<>();
                                for (rule item : allRules) {
                                    // Rules with type 1 are collected for the view titled 垃圾文件.
                                    if (item.getType() == 1) {
                                        matches.add(item);
                                    }
                                }
                                //刷新界面
                                handler.post(new JunkRulesUpdater(myRuleBrowseActivity.this, matches));

                            }
                        };
                        thread.start();
                        break;
                    case R.id.heart:
                        binding.toolbar.setTitle("重要文件");
                        thread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                //按类型过滤文件列表
                                List<rule> matches = new ArrayList<>();
                                for (rule item : allRules) {
                                    // Rules with type 0 are collected for the view titled 重要文件.
                                    if (item.getType() == 0) {
                                        matches.add(item);
                                    }
                                }
                                //刷新界面
                                handler.post(new ImportantRulesUpdater(myRuleBrowseActivity.this, matches));

                            }
                        };
                        thread.start();
                        break;
                    case R.id.device:
                        binding.toolbar.setTitle("已备注的文件");
                        thread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                //按备注过滤文件列表
                                List<rule> matches = new ArrayList<>();
                                for (rule item : allRules) {
                                    // A rule is kept when FileOperator.getMark returns a non-empty
                                    // string for its path; this lookup runs once per rule on the
                                    // worker thread.
                                    if (!FileOperator.getMark(item.getPath()).isEmpty()) {
                                        matches.add(item);
                                    }
                                }
                                //刷新界面
                                handler.post(new BackedUpRulesUpdater(myRuleBrowseActivity.this, matches));

                            }
                        };
                        thread.start();
                        break;
                }
                return false;
            }
        });


    }


    /**
     * 检测系统黑暗模式切换
     *
     * @param newConfig 新的配置信息
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only when the system dark setting differs from the value captured in onCreate does it
        // store the new value, reset FileScanner and recreate the activity; other configuration
        // changes do nothing further.
        if (isDarkMode != AppLauncher.isSystemDarkMode(this)) {
            AppSettings.darkMode = AppLauncher.isSystemDarkMode(this);
            FileScanner.reset();
            recreate();
        }
    }


    /**
     * 生命周期 点击按钮事件
     *
     * @param keyCode 按钮代码
     * @param event   事件
     * @return true：不向下传递 ；false：向下传递
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key release and not passed on, so exitActivity's fade choice replaces
        // the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * 退出 Activity
     */
    public void exitActivity() {
        // activity_animal reads as true when never stored, so the fade plays unless the flag was
        // set to false.
        boolean edge = MMKV.defaultMMKV().decodeBool("activity_animal", true);
        finish();
        if (edge) {
            // Zero for the enter animation means the screen underneath gets no animation while
            // this one fades out.
            overridePendingTransition(0, R.anim.fade);
        }
    }


    //适配器
    public class MarkedRuleAdapter extends RecyclerView.Adapter implements PopupTextProvider {
        /**
         * Replaced by reference rather than copied, so after an empty query items and
         * displayedRules are the same list object.
         */
        public List<rule> items = new ArrayList<>();

        public MarkedRuleAdapter() {
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MarkedRuleViewHolder vh = (MarkedRuleViewHolder) holder;

            // The row title shows only the file name from the path, while the fast-scroll popup
            // uses getTitle, so the two can differ.
            rule rule = items.get(position);
            // 设置 ViewHolder 中视图组件的内容
            vh.titleView.setText(new File(rule.getPath()).getName());
            // The mark summary is shown and also picks the icon: text containing 垃圾文件 gets
            // launch_fallback, text containing 重要文件 gets heart, anything else diamond; the junk
            // test comes first, so a summary with both gets launch_fallback.
            String mark = FileOperator.getMarkSummary(rule.getPath());
            vh.pathView.setText(mark);


            if (mark.contains("垃圾文件")) {
                vh.iconView.setImageResource(R.drawable.launch_fallback);
            } else if (mark.contains("重要文件")) {
                vh.iconView.setImageResource(R.drawable.heart);
            } else vh.iconView.setImageResource(R.drawable.diamond);

            // 为 clickArea 设置长按监听器
            vh.clickArea.setOnLongClickListener(new MarkedRuleLongClickListener(this, vh, rule, position));

            // 为 clickArea 设置点击监听器
            vh.clickArea.setOnClickListener(new MarkedRuleClickListener(this, rule, vh));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // 创建 ViewHolder 的新视图
            View view = LayoutInflater.from(myRuleBrowseActivity.this).inflate(R.layout.item_rule, parent, false);
            return new MarkedRuleViewHolder(view);
        }


        @Override
        public String getPopupText(int position) {
            // Popup shows the first character of the title; substring(0, 1) throws on an empty
            // title, so every listed rule needs a non-empty title.
            return items.get(position).getTitle().substring(0, 1);
        }


        /**
         * Looks up the four child views once per inflated row so each bind can reuse them without
         * searching the view tree again.
         */
        public class MarkedRuleViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView pathView;
            public ImageView iconView;
            public View clickArea;

            public MarkedRuleViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
                pathView = itemView.findViewById(R.id.path);
                iconView = itemView.findViewById(R.id.icon);
                clickArea = itemView.findViewById(R.id.click_area);
            }
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * items takes newItems by reference while displayedRules gets a copy, so later changes to
         * newItems show in items but not in displayedRules; this method does not notify, so
         * callers must call notifyDataSetChanged, as the clear menu item does.
         */
        public void updateItems(List<rule> newItems) {
            this.items = newItems;
            displayedRules.clear();
            displayedRules.addAll(newItems);
        }
    }
}
