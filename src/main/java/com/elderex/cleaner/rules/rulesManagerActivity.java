/*
 * Lists rule groups in a three-column grid with a fast scroller and lets the user filter them by
 * name. Groups live in allGroups. An empty query shows that list directly; any other query is
 * matched on a worker thread, and the matches are posted through handler to SearchResultRunnable
 * or SearchSubmitCallback on the main thread. selectedIndex picks the group whose rules
 * onActivityResult replaces with the list in the result intent. The theme tracks system dark mode,
 * and leaving runs an optional close animation.
 */
package com.elderex.cleaner.rules;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.rules.CloseListener;
import app.cleaner.core.rules.ItemClickListener;
import app.cleaner.core.rules.LoadRulesThread;
import app.cleaner.core.rules.NavClickListener;
import app.cleaner.core.rules.SearchResultRunnable;
import app.cleaner.core.rules.SearchSubmitCallback;
import app.clean.scan.FileScanner;
import app.launch.AppLauncher;
import com.bumptech.glide.Glide;
import common.ui.res.theme.ColorUtils;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarConfig;
import app.ui.bars.StatusBarBuilder;

import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.elderex.cleaner.database.rule;
import com.tencent.mmkv.MMKV;

import core.compat.activity.BaseActivity;
import androidx.appcompat.app.AppCompatActivity;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;
import me.zhanghai.android.fastscroll.PopupTextProvider;

import java.io.Serializable;
import java.util.ArrayList;

public class rulesManagerActivity extends BaseActivity {
    /**
     * Theme state this screen was built with; compared with the system on each configuration
     * change.
     */
    public boolean isNightMode = false;
    public RecyclerView recyclerView;
    public RuleAdapter adapter;
    /**
     * Full set of groups; the filter threads read it, and it is put back into the adapter whenever
     * the query is empty.
     */
    public ArrayList<RuleGroup> allGroups = new ArrayList<>();
    public ArrayList<RuleGroup> filteredGroups = new ArrayList<>();
    /**
     * Created on the main thread during construction, so the runnables the search threads post run
     * on the main thread.
     */
    public Handler handler = new Handler();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isNightMode != AppLauncher.isSystemDarkMode(this)) {
            // On a light/dark switch, FileScanner.reset() runs first; then the setting is updated
            // and both activities are recreated.
            FileScanner.reset();
            AppSettings.darkMode = isNightMode = AppLauncher.isSystemDarkMode(this);
            ((AppCompatActivity) application.mainActivity).recreate();
            recreate();
        }
    }


    @Override
    @SuppressLint("NonConstantResourceId")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // 启用内容切换
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        // 允许共享元素使用overlay
        getWindow().setSharedElementsUseOverlay(true);

        // The exit callback applies the Material container transform to shared elements when this
        // screen opens another. The window feature requests above come before setContentView, as
        // Android requires for requestFeature.
        setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        AppLauncher.applyTheme(this);

        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        } else getWindow().setNavigationBarColor(ColorUtils.getColor(rulesManagerActivity.this, R.attr.apps_bg_color, -1));
        setContentView(R.layout.activity_rules_manager);
        FileScanner.loadInstalledApps(rulesManagerActivity.this);
        StatusBarConfig statusBar = new StatusBarBuilder(this);
        // The status bar takes the top-bar colour attribute, while the navigation bar below takes
        // the page background attribute.
        statusBar.setColor(ColorUtils.getColor(rulesManagerActivity.this, R.attr.apps_top_bg_color, -1));
        statusBar.options.fitWindow = true;
        // Dark status bar icons are used only in light mode, so the icons keep contrast against
        // the bar.
        statusBar.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        statusBar.apply();
        StatusBarConfig navigationBar = AlertDialogFactory.create(this);
        navigationBar.setColor(ColorUtils.getColor(rulesManagerActivity.this, R.attr.apps_bg_color, -1));
        navigationBar.options.darkIcons = true;
        navigationBar.apply();
        Toolbar mToolbar = findViewById(R.id.toolbar_main);

        MenuItem searchItem = mToolbar.getMenu().findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // The collapsed search icon is swapped for the dot drawable and the plate behind the text
        // is made transparent. The plate lookup is null-checked because findViewById can return
        // null.
        ImageView searchButton = searchView.findViewById(R.id.search_button);
        searchButton.setImageResource(R.drawable.dot);
        View searchPlate = searchView.findViewById(R.id.search_plate);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }
        searchView.setOnCloseListener(new CloseListener(this));
        searchView.setQueryHint(getString(R.string.search));
        searchView.setQueryHint(getString(R.string.search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                // An empty query restores the full list at once without starting a thread;
                // returning true marks the submit as handled.
                if (text.isEmpty()) {
                    adapter.groups = allGroups;
                    adapter.notifyDataSetChanged();
                    return true;
                }
                // The query is lowercased and kept in searchText, but the thread uses the local
                // copy, so a later query cannot change this filter. Example: for names Alpha, Beta
                // and Gamma, the query Al gives keyword al and only Alpha matches.
                searchText = text.toLowerCase();
                String keyword = searchText;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Filtering runs on a worker thread into a list of its own. The result is
                        // handed back through the handler, so filteredGroups and the adapter are
                        // only touched on the main thread.
                        ArrayList<RuleGroup> matches = new ArrayList<>();
                        for (RuleGroup fastApp : allGroups) {
                            if (fastApp.name.toLowerCase().contains(keyword)) {
                                matches.add(fastApp);
                            }
                        }
                        handler.post(new SearchResultRunnable(rulesManagerActivity.this, keyword, matches));
                    }
                }.start();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Runs on every keystroke: empty text shows allGroups again, and any other text
                // starts a new thread that filters by lowercase substring.
                if (text.isEmpty()) {
                    adapter.groups = allGroups;
                    adapter.notifyDataSetChanged();
                    return true;
                }

                searchText = text.toLowerCase();
                String keyword = searchText;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ArrayList<RuleGroup> matches = new ArrayList<>();
                        for (RuleGroup fastApp : allGroups) {
                            if (fastApp.name.toLowerCase().contains(keyword)) {
                                matches.add(fastApp);
                            }
                        }
                        // Unlike the submit path, the change path posts its matches to
                        // SearchSubmitCallback.
                        handler.post(new SearchSubmitCallback(rulesManagerActivity.this, keyword, matches));
                    }
                }.start();
                return true;
            }
        });

        recyclerView = findViewById(R.id.list);
        FastScrollerBuilder fastScroller = new FastScrollerBuilder(recyclerView);
        // Material Design 2 look for the thumb and the popup, whose text comes from the adapter's
        // getPopupText.
        fastScroller.useMd2Style();
        fastScroller.build();
        // Three columns in a vertical grid; the fast scroller labels sections through
        // getPopupText.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new RuleAdapter();
        recyclerView.setAdapter(adapter);

        // Group loading is handed to LoadRulesThread, started after the adapter is attached.
        new LoadRulesThread(this).start();

        mToolbar.setNavigationOnClickListener(new NavClickListener(this));
        isNightMode = AppSettings.darkMode;

    }

    public String searchText;

    /**
     * One grid entry: a named group with its rules. type picks the icon source in
     * onBindViewHolder, where 0 loads iconUrl and any other value uses iconRes.
     */
    public class RuleGroup implements Serializable {
        public String name;
        public String iconUrl = "";
        public int iconRes = 0;
        public ArrayList<rule> rules = new ArrayList<>();
        public int type = 0;  //类型 0:网络 1:本地
    }


    /**
     * Position in adapter.groups of the group that onActivityResult updates; -1 until it is set.
     */
    public int selectedIndex = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The group's rules come back in the "item" extra, the one they were handed over in.
        if (data != null && data.hasExtra("item")) {
            // With no groups shown there is nothing to update.
            if (adapter.groups.isEmpty()) return;
            // The old size is kept to decide whether to redraw. Clearing and refilling keeps the
            // same list object, so allGroups and any filtered list holding this group see the new
            // rules.
            int size = adapter.groups.get(selectedIndex).rules.size();
            adapter.groups.get(selectedIndex).rules.clear();
            adapter.groups.get(selectedIndex).rules.addAll((ArrayList<rule>) data.getSerializableExtra("item"));
            // The row shows only the rule count, so it is redrawn only when the count changes, for
            // example from 5 rules to 6.
            if (size != adapter.groups.get(selectedIndex).rules.size()) {
                adapter.notifyItemChanged(selectedIndex);
            }

        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key release and consumed here, so exitActivity's animation choice
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Calls finish first, then plays the close animation unless activity_animal is stored as false
     * in MMKV; the default is on.
     */
    public final void exitActivity() {
        finish();
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true))
            overridePendingTransition(0, R.anim.activity_close_exit);

    }


    /**
     * The shown list is swapped by assigning groups and then calling a notify method.
     */
    public class RuleAdapter extends RecyclerView.Adapter implements PopupTextProvider {
        public ArrayList<RuleGroup> groups = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RuleHolder(LayoutInflater.from(rulesManagerActivity.this).inflate(R.layout.item_rule_group, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder hoder, int position) {
            RuleHolder holder = (RuleHolder) hoder;
            final RuleGroup item = groups.get(position);

            holder.title.setText(item.name);
            // A group with no rules gets a fixed text; otherwise the summary embeds the count, so
            // 12 rules gives 共12条.
            if (item.rules.isEmpty()) {
                holder.summary.setText("没有规则");
            } else {
                holder.summary.setText(new StringBuilder("共").append(item.rules.size()).append("条").toString());
            }
            // Type 0 groups load their icon from iconUrl with Glide; other types use the local
            // resource id.
            if (item.type == 0) {
                Glide.with(rulesManagerActivity.this)
                        .load(item.iconUrl)
                        .into(holder.icon);
            } else {
                holder.icon.setImageResource(item.iconRes);
            }
            // Each bind makes a new click listener holding this adapter, the group, the holder and
            // the position.
            holder.root.setOnClickListener(new ItemClickListener(this, item, holder, position));
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        @Override
        public String getPopupText(int position) {

            RuleGroup bean = groups.get(position);
            // The fast-scroll bubble shows the first character of the group name, for example A
            // for Alpha.
            String title = bean.name.substring(0, 1);

            return title;
        }

        public class RuleHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView title;
            public TextView summary;
            public View root;

            /**
             * Looks up the row views once per holder; the summary is the view with id content, and
             * clicks go to the constraintLayout root.
             */
            public RuleHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                title = itemView.findViewById(R.id.title);
                summary = itemView.findViewById(R.id.content);
                root = itemView.findViewById(R.id.constraintLayout);
            }
        }
    }
}
