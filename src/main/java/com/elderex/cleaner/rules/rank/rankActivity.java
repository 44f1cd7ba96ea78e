/*
 * Shows a ranking list fetched from a remote service. onCreate sets the theme, the bars and the
 * list, then posts the device id with a RankResponseCallback. messageHandler parses the obj text
 * of a what-0, arg1-1 message on a worker thread into RankItem rows, starting with one row for the
 * local user built from stored values. The worker then reports back with what 1 to show the list,
 * or what 0 with arg1 0 to show an error. The adapter shares the entries list, so a data-set
 * refresh is enough to display the new rows.
 */
package com.elderex.cleaner.rules.rank;

import com.elderex.cleaner.R;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cleaner.core.data.AppSettings;
import app.rank.ui.FinishClickListener;
import app.rank.ui.MenuItemClickListener;
import app.rank.ui.RankAdapter;
import app.rank.ui.RankItem;
import app.rank.ui.RankResponseCallback;
import app.launch.DateUtils;
import app.launch.DeviceUtils;
import app.launch.HttpClient;
import app.launch.SizeFormatter;
import app.launch.AppLauncher;
import common.ui.res.theme.ColorUtils;
import common.data.storage.DocumentUtils;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarConfig;
import app.ui.bars.StatusBarBuilder;

import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.application;
import com.tencent.mmkv.MMKV;

import core.compat.activity.BaseActivity;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class rankActivity extends BaseActivity {
    /**
     * Dark-mode state this screen was themed with; set from AppSettings.darkMode at the end of
     * onCreate and checked against the system in onConfigurationChanged.
     */
    public boolean isNightMode = false;
    public RecyclerView recyclerView;
    public RankAdapter adapter;
    /**
     * Rows for the list: the local user first, then one per parsed entry. The adapter is given
     * this same list object, so rows added here appear after notifyDataSetChanged.
     */
    public ArrayList<RankItem> entries = new ArrayList<>();
    /**
     * Visible while loading; hidden once the list is shown, on success and on error alike.
     */
    public View loadingView;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real switch between light and dark does anything; other configuration changes
        // fall through. On a switch the shared setting is updated and both the main activity and
        // this one are recreated to pick up the new theme.
        if (isNightMode != AppLauncher.isSystemDarkMode(this)) {
            AppSettings.darkMode = isNightMode = AppLauncher.isSystemDarkMode(this);
            ((AppCompatActivity) application.mainActivity).recreate();
            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);
        // With the fromApps extra the window gets the drawable background; without it only the
        // navigation bar colour is taken from the theme attribute.
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        } else getWindow().setNavigationBarColor(ColorUtils.getColor(rankActivity.this, R.attr.apps_bg_color, -1));
        setContentView(R.layout.activity_rule_rank);
        StatusBarConfig statusBar = new StatusBarBuilder(this);
        statusBar.setColor(ColorUtils.getColor(rankActivity.this, R.attr.apps_bg_color, -1));
        statusBar.options.fitWindow = true;
        // Icon shade follows the system mode: dark icons when the system is light.
        statusBar.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        statusBar.apply();
        StatusBarConfig navigationBar = AlertDialogFactory.create(this);
        navigationBar.setColor(ColorUtils.getColor(rankActivity.this, R.attr.apps_bg_color, -1));
        // Navigation bar icons are set dark regardless of the current mode.
        navigationBar.options.darkIcons = true;
        navigationBar.apply();
        isNightMode = AppSettings.darkMode;
        Toolbar mToolbar = findViewById(R.id.rank_toolbar);
        // 菜单项点击监听
        mToolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));

        recyclerView = findViewById(R.id.rank_list);
        loadingView = findViewById(R.id.loading_view);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new RankAdapter(rankActivity.this);
        adapter.items = entries;
        mToolbar.setNavigationOnClickListener(new FinishClickListener(this));
        recyclerView.setAdapter(adapter);
        // The request body carries only the device id under the key id; the reply goes to
        // RankResponseCallback with this activity.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", DeviceUtils.getId());
        HttpClient.getInstance().post("https://www.rank-service.example/rank/rulerank.php?ruletype=rulerank", map, new RankResponseCallback(this));
    }

    /**
     * Delegates to finish, so the close animation setting there applies here too.
     */
    public void back(View view) {
        finish();
    }


    /**
     * The close animation is on by default; only a stored false under activity_animal in the
     * default MMKV store skips it. Passing 0 as the enter animation gives the screen beneath none.
     */
    @Override
    public void finish() {
        super.finish();
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true))
            overridePendingTransition(0, R.anim.activity_close_exit);
    }

    /**
     * Returns the text after the first leftStr and before the next rightStr. For example,
     * "x[a]y[b]z" with "[a]" and "[b]" gives "y". An empty or absent left marker keeps the start,
     * and an empty or absent right marker keeps the end, so when neither is found the input comes
     * back unchanged; callers compare the result with the input to detect that. With equal
     * markers, the text between the first two occurrences is returned.
     */
    public static String extractBetween(String mainString, String leftStr, String rightStr) {
        if (!leftStr.isEmpty()) {
            int leftIndex = mainString.indexOf(leftStr);
            // The cut starts just past the marker, at its index plus its length.
            if (leftIndex > -1) mainString = mainString.substring(leftStr.length() + leftIndex);
        }
        // Searched in the already shortened text, so only a right marker after the left one
        // counts.
        int rightIndex = mainString.indexOf(rightStr);
        if (rightIndex > -1 && !rightStr.isEmpty())
            mainString = mainString.substring(0, rightIndex);

        return mainString;
    }


    /**
     * Built while the activity is constructed on the main thread, so the no-argument Handler uses
     * the main looper and handleMessage runs there; the worker thread sends back through it before
     * views are touched.
     */
    public Handler messageHandler = new Handler() {


        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // What 0 with arg1 1 carries text to parse in obj; what 0 with any other arg1 is
                // the failure path.
                case 0: {
                    if (msg.arg1 == 1) {

                        String url = (String) msg.obj;
                        // Parsing moves off the main thread; only the resulting message returns to
                        // the handler.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    Message msg;
                                    // The entries lie between the two marker strings; an empty
                                    // result is reported as failure with what 0 and arg1 0.
                                    String data = extractBetween(url, "排行榜头", "排行榜尾");
                                    if (data == null || data.equals("")) {
                                        msg = Message.obtain();
                                        msg.what = 0;
                                        msg.arg1 = 0;
                                        messageHandler.sendMessage(msg);
                                    } else {

                                        // Entries are separated by |, which is escaped because
                                        // split takes a regex.
                                        String[] dataList = data.split("\\|");
                                        if (dataList != null) {
                                            String oldRank = extractBetween(url, "&lt;排名&gt;", "&lt;排名&gt");
                                            // If the rank marker is absent, extractBetween returns
                                            // the whole text, so the rank defaults to "0".
                                            if (oldRank.equals(url)) oldRank = "0";

                                            RankItem selfItem = new RankItem();
                                            // The local user's row reads stored values. Fallbacks
                                            // are the current time in milliseconds for the
                                            // first-use key, a fixed nickname and a fixed image
                                            // link.
                                            selfItem.days = DocumentUtils.getString(rankActivity.this, "首次使用软件", System.currentTimeMillis() + "");
                                            selfItem.name = DocumentUtils.getString(rankActivity.this, "nickname", "我");
                                            selfItem.position = "";
                                            int oldRankII = Integer.parseInt(oldRank);
                                            selfItem.iconUrl = DocumentUtils.getString(rankActivity.this, "head", "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1585309408304&di=79e915fef323a70b2591ea9994c2534b&imgtype=0&src=http%3A%2F%2Fb-ssl.duitang.com%2Fuploads%2Fitem%2F201811%2F17%2F20181117112448_tGQSf.thumb.700_0.jpeg");
                                            // Type 0 marks the local user's row; parsed entries
                                            // use type 1.
                                            selfItem.type = 0;

                                            String size = DocumentUtils.getString(rankActivity.this, "clean_size_all", "0");
                                            // The stored total cleaned size, default "0", is
                                            // parsed as a long and formatted by SizeFormatter.
                                            selfItem.count = SizeFormatter.format(Long.parseLong(size));

                                            entries.add(selfItem);

                                            int count = 0;
                                            for (String info : dataList) {
                                                // count advances for every piece, including skipped
                                                // ones, so position is the 1-based index in the
                                                // split text. For pieces header, entry, entry, the
                                                // two entries get positions 2 and 3.
                                                count++;
                                                // Pieces containing Content-Type are skipped, and
                                                // only pieces containing name become rows.
                                                if (!info.contains("Content-Type")) {
                                                    if (info.contains("name")) {
                                                        String name = extractBetween(info, "&lt;name&gt;", "&lt;name&gt;");
                                                        String time = extractBetween(info, "&lt;time&gt;", "&lt;time&gt;");
                                                        // Missing time or size fields fall back to 10000000,
                                                        // so parseLong does not fail on an empty or unmarked value.
                                                        if (time.equals("") || time.equals(info)) time = "10000000";
                                                        long endTime = Long.parseLong(time);
                                                        // The day figure is DateUtils.daysBetween applied to
                                                        // now and the parsed time, then given the 天 suffix.
                                                        long days = DateUtils.daysBetween(System.currentTimeMillis(), endTime);
                                                        String about = days + "天";

                                                        String size_content = extractBetween(info, "&lt;size&gt;", "&lt;size&gt;");
                                                        if (size_content.equals("") || size_content.equals(info)) {
                                                            size_content = "10000000";
                                                        }
                                                        String count_item = SizeFormatter.format(Long.parseLong(size_content));
                                                        int position = count;
                                                        RankItem item = new RankItem();
                                                        item.days = about;
                                                        item.type = 1;
                                                        item.count = count_item;
                                                        // The other tag is stripped from the displayed name.
                                                        name = name.replace("&lt;other&gt;", "");
                                                        item.iconUrl = extractBetween(info, "&lt;icon&gt;", "&lt;icon&gt;");
                                                        item.name = name;
                                                        item.position = position + "";
                                                        entries.add(item);
                                                    }
                                                }
                                            }

                                            // What 1 tells the handler to show the filled list.
                                            msg = Message.obtain();
                                            msg.what = 1;
                                            messageHandler.sendMessage(msg);
                                        } else {
                                            msg = Message.obtain();
                                            msg.what = 0;
                                            msg.arg1 = 0;
                                            messageHandler.sendMessage(msg);
                                        }
                                    }


                                } catch (Exception e) {
                                }
                            }
                        }.start();

                    } else {

                        // On failure the loading view hides, the list shows whatever it already
                        // holds, and a short snackbar (duration -1) reports the error.
                        loadingView.setVisibility(View.INVISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        Snackbar snackbar = Snackbar.make(recyclerView, getString(R.string.text_load_err), -1);
                        snackbar.show();
                        return;
                    }
                    break;

                }
                case 1: {
                    loadingView.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Reassigned to the same entries list, then fully refreshed because the rows
                    // were appended in bulk.
                    adapter.items = entries;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

}
