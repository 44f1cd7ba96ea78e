/*
 * Lists the rules passed in through the Intent and searches them by a keyword matched against
 * title or path. onCreate reads the list type, icon, title and rule list from extras, themes the
 * window and bars, wires the SearchView, builds the RecyclerView with RuleAdapter and posts
 * DelayedLoadRunnable 600 ms later. Search threads each build their own match list from allRules
 * and post an updater through handler, so the adapter changes on the main thread. listType decides
 * both the title suffix and whether row icons come from iconUrl through Glide or from iconResId.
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
import com.bumptech.glide.Glide;
import common.ui.res.theme.ColorUtils;
import app.cleaner.listeners.FileOperator;
import app.clean.scan.FileScanner;
import app.cleaner.core.data.AppSettings;
import com.app.core.rules.DelayedLoadRunnable;
import com.app.core.rules.RuleClickListener;
import com.app.core.rules.RuleLongClickListener;
import com.app.core.rules.RuleSearchCloseListener;
import com.app.core.rules.SearchResultNotifier;
import com.app.core.rules.SearchResultUpdater;
import com.app.core.rules.ToolbarBackListener;
import app.launch.AppLauncher;
import app.system.ui.bars.AlertDialogFactory;

import com.elderex.cleaner.R;
import com.elderex.cleaner.database.rule;
import com.tencent.mmkv.MMKV;

import core.compat.activity.BaseActivity;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;
import me.zhanghai.android.fastscroll.PopupTextProvider;

import java.util.ArrayList;

public class ruleBrowseActivity extends BaseActivity {

    /**
     * Read from the type extra; 0 appends 规则 to the title and loads row icons from iconUrl, and
     * any other value uses iconResId.
     */
    public int listType = 0;
    public RuleAdapter adapter;
    /**
     * Bound to the looper of the thread that constructs the activity; search threads and the
     * delayed load post through it.
     */
    public Handler handler = new Handler();
    /**
     * Dark-mode setting captured in onCreate and compared with the system setting in
     * onConfigurationChanged.
     */
    public boolean isDarkMode;
    /**
     * The last search's matches, set on the main thread; each search thread fills its own list.
     */
    public ArrayList<rule> filteredRules = new ArrayList<>();
    /**
     * From the icon extra; used only when listType is 0.
     */
    public String iconUrl;
    /**
     * From icon_res, 0 when absent; used for every listType other than 0.
     */
    public int iconResId;
    /**
     * Replaced in onCreate by the item extra; the cast needs the sender to have put an ArrayList
     * of rule, and an absent extra makes it null.
     */
    public ArrayList<rule> allRules = new ArrayList<>();
    public String searchKeyword;
    public RecyclerView recyclerView;
    public View headerView;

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
        AppLauncher.applyTheme(ruleBrowseActivity.this);

        // 检查是否从 apps 调用
        boolean fromApps = getIntent().getBooleanExtra("fromApps", false);

        if (fromApps) {
            // 如果从 apps 调用，使用 apps_bg
            getWindow().setBackgroundDrawableResource(R.drawable.apps_bg);
        } else {
            // 设置导航栏颜色
            getWindow().setNavigationBarColor(ColorUtils.getColor(ruleBrowseActivity.this, R.attr.apps_bg_color, Color.WHITE));
        }

        //设置Content View
        setContentView(R.layout.activity_rule_browse);

        // 配置状态栏
        StatusBarConfig config = new StatusBarBuilder(this);
        config.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        config.options.fitWindow = true;
        config.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        config.apply();

        StatusBarConfig dialogConfig = AlertDialogFactory.create(this);
        dialogConfig.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        dialogConfig.options.darkIcons = true;
        dialogConfig.apply();


        //初始化数据
        listType = getIntent().getIntExtra("type", 0);
        iconResId = getIntent().getIntExtra("icon_res", 0);
        getIntent().getBooleanExtra("animal", true);
        iconUrl = getIntent().getStringExtra("icon");
        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        String title;
        // listType 0 appends 规则 to the title extra; e.g. title "Downloads" shows "Downloads规则",
        // and a missing extra gives "null规则" from string concatenation.
        if (listType == 0) title = getIntent().getStringExtra("title") + "规则";
        else title = getIntent().getStringExtra("title");

        toolbar.setTitle(title);
        allRules = (ArrayList<rule>) getIntent().getSerializableExtra("item");


        //判断黑白主题
        isDarkMode = AppSettings.darkMode;
        headerView = findViewById(R.id.content_header);


        //设置搜索
        MenuItem searchItem = toolbar.getMenu().findItem(R.id.search);
        // The search item's action view must be the AndroidX SearchView for this cast to succeed.
        SearchView searchView = (SearchView) searchItem.getActionView();

        // 将 SearchView 的展开按钮修改为圆点按钮
        ImageView searchBtn = ((ImageView) searchView.findViewById(R.id.search_button));
        searchBtn.setImageResource(R.drawable.dot);

        // 设置搜索栏背景为透明
        View searchPlate = searchView.findViewById(R.id.search_plate);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }

        // 设置关闭监听器
        searchView.setOnCloseListener(new RuleSearchCloseListener(this));

        searchView.setQueryHint(getString(R.string.search));

        // 设置搜索提示文本
        searchView.setQueryHint(getString(R.string.search));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query points the adapter at allRules itself, not a copy, and starts no
                // thread.
                if (newText.isEmpty()) {
                    // 如果搜索框中没有内容，恢复原始文件列表
                    adapter.items = allRules;
                    adapter.notifyDataSetChanged();
                } else {
                    searchKeyword = newText.toLowerCase();
                    // A final local copy, so each thread filters with the text typed when it
                    // started.
                    String keyword = searchKeyword;
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            //根据searchKeyword过滤文件列表
                            ArrayList<rule> matches = new ArrayList<>();
                            for (rule item : allRules) {
                                // Case-insensitive match on title or path; e.g. keyword "log"
                                // matches a rule titled "Logs" even if its path lacks "log".
                                if (item.getTitle().toLowerCase().contains(keyword) ||
                                        item.getPath().toLowerCase().contains(keyword)
                                ) {
                                    matches.add(item);
                                }
                            }
                            //刷新界面
                            handler.post(new SearchResultUpdater(ruleBrowseActivity.this, keyword, matches));

                        }
                    }.start();
                }
                return true;
            }


            @Override
            public boolean onQueryTextSubmit(String newText) {
                if (newText.isEmpty()) {
                    // 如果搜索框中没有内容，恢复原始文件列表
                    adapter.items = allRules;
                    adapter.notifyDataSetChanged();
                } else {
                    searchKeyword = newText.toLowerCase();
                    String keyword = searchKeyword;
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            //根据searchKeyword过滤文件列表
                            ArrayList<rule> matches = new ArrayList<>();
                            for (rule item : allRules) {
                                if (item.getTitle().toLowerCase().contains(keyword) ||
                                        item.getPath().toLowerCase().contains(keyword)
                                ) {
                                    matches.add(item);
                                }
                            }

                            //刷新界面
                            handler.post(new SearchResultNotifier(ruleBrowseActivity.this, keyword, matches));
                        }
                    }.start();
                }
                return true;
            }
        });


        //设置列表
        recyclerView = findViewById(R.id.recycler_view);

        FastScrollerBuilder fastScroller = new FastScrollerBuilder(recyclerView);

        // The popup text comes from RuleAdapter.getPopupText, since it implements
        // PopupTextProvider.
        fastScroller.useMd2Style();
        fastScroller.build();
        // Vertical, not reversed; the next line sets the vertical orientation again.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        //创建并设置Adapter
        adapter = new RuleAdapter();
        // RuleAdapter starts with an empty items list; allRules reaches it only when something
        // assigns adapter.items, such as an emptied search.
        recyclerView.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
        //延迟加载
        handler.postDelayed(new DelayedLoadRunnable(this), 600);

        toolbar.setNavigationOnClickListener(new ToolbarBackListener(this));

    }


    /**
     * 检测系统黑暗模式切换
     *
     * @param newConfig 新的配置信息
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change in the system dark setting stores the new value, resets FileScanner and
        // recreates the activity.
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
        // Back is handled on key release and not passed on, so exitActivity decides the exit
        // animation.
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
        // overridePendingTransition is called right after finish so the fade applies to this exit;
        // activity_animal reads as true when never stored.
        finish();
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true))
            overridePendingTransition(0, R.anim.fade );
    }

    //适配器
    public class RuleAdapter extends RecyclerView.Adapter implements PopupTextProvider {
        /**
         * Assigned by reference, so after an empty search it is the allRules list itself.
         */
        public ArrayList<rule> items = new ArrayList<>();

        public RuleAdapter() {
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RuleViewHolder vh = (RuleViewHolder) holder;
            // Rows show the path in pathView and the mark summary in titleView, reversing the
            // slots the other browse screen uses for those views.
            rule rule = items.get(position);

            // 设置 ViewHolder 中视图组件的内容
            vh.pathView.setText(rule.getPath());

            //图标
            if (listType == 0) {
                //加载图标
                Glide.with(ruleBrowseActivity.this).load(iconUrl).into(vh.iconView);
            } else {
                // Every row on a non-zero listType shows the same resource, the one passed in
                // icon_res.
                vh.iconView.setImageResource(iconResId);
            }

            // 获取规则摘要以显示描述信息
            String summary = FileOperator.getMarkSummary(rule.getPath());
            vh.titleView.setText(summary);
            // Listeners are recreated on every bind so they carry this row's rule and position.
            vh.clickArea.setOnLongClickListener(new RuleLongClickListener(this, vh, rule, position));

            vh.clickArea.setOnClickListener(new RuleClickListener(this, rule, vh));

        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // 创建 ViewHolder 的新视图
            View view = LayoutInflater.from(ruleBrowseActivity.this).inflate(R.layout.item_rule, parent, false);
            return new RuleViewHolder(view);
        }



        /**
         * The first character of the title goes into the popup; an empty title makes substring(0,
         * 1) throw.
         */
        @Override
        public String getPopupText(int position) {
            // 取标题首字作为分区文本
            return items.get(position).getTitle().substring(0, 1);
        }


        public class RuleViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView pathView;
            public ImageView iconView;
            public View clickArea;

            /**
             * Looks up the four child views once per inflated row so binds can reuse them.
             */
            public RuleViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
                pathView = itemView.findViewById(R.id.path);
                iconView = itemView.findViewById(R.id.icon);
                clickArea = itemView.findViewById(R.id.click_area);
            }
        }


        @Override
        public int getItemCount() {
            // Counts whatever list items currently refers to, which may be allRules or the latest
            // search result.
            return items.size();
        }
    }


}
