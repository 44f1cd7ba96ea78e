/*
 * Shows a list of members in a RecyclerView and loads them on a background thread only when the
 * shared static list is still empty. The handler takes results: a message with what 1 carries
 * '|'-separated records, and extractBetween pulls the fields out of each one. The records are
 * appended to memberList and the adapter redraws, while what 0 shows a failure snackbar. Because
 * memberList is static, later openings reuse the loaded records and just hide the spinner. Closing
 * uses an optional exit animation, and a change of system dark mode recreates the screen.
 */
package com.elderex.cleaner.us.members;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;
import com.google.android.material.snackbar.Snackbar;
import com.tencent.mmkv.MMKV;

import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import app.cleaner.core.data.AppSettings;
import common.magic.cleaner.us.members.MemberAdapter;
import common.magic.cleaner.us.members.MemberBackListener;
import common.magic.cleaner.us.members.MemberCloseListener;
import common.magic.cleaner.us.members.MemberItem;
import common.magic.cleaner.us.members.MemberLoader;
import common.magic.cleaner.us.members.MemberMenuListener;
import app.launch.AppLauncher;
import app.system.ui.bars.AlertDialogFactory;
import common.ui.res.theme.ColorUtils;

import java.util.ArrayList;

public class membersActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * Static, so it outlives this activity instance and any recreation. onCreate uses its size to
     * decide whether to load, and the handler only ever appends to it.
     */
    public static ArrayList<MemberItem> memberList = new ArrayList<>();
    // 声明一个Adapter对象
    public MemberAdapter adapter;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj == null) {
                        return;
                    }
                    // Records are separated by '|'. split drops trailing empty pieces, so text
                    // made only of separators, such as "||", gives length 0, while an empty string
                    // gives one empty record.
                    String things = msg.obj.toString();
                    String[] list = things.split("\\|");
                    // The spinner is hidden before the empty check, so an empty result still
                    // reveals the list.
                    recyclerView.setVisibility(View.VISIBLE);
                    findViewById(R.id.progress).setVisibility(View.INVISIBLE);
                    if (list.length == 0) {
                        return;
                    }
                    for (String s : list) {
                        // Each field is wrapped by the same tag on both sides, e.g.
                        // "<name>Tom<name>". A record lacking a tag gets its whole text for that
                        // field.
                        String s_name = extractBetween(s, "<name>", "<name>");
                        String s_info = extractBetween(s, "<info>", "<info>");
                        String s_type = extractBetween(s, "<type>", "<type>");
                        String s_number = extractBetween(s, "<number>", "<number>");
                        MemberItem item = new MemberItem();
                        item.info = s_info;
                        item.type = s_type;
                        item.number = s_number;
                        item.name = s_name;
                        memberList.add(item);

                    }
                    // The adapter already holds this same list from onCreate. Reassigning it and
                    // calling notifyDataSetChanged redraws every row after the whole batch is
                    // added.
                    adapter.items = memberList;
                    adapter.notifyDataSetChanged();
                    break;
                case 0:
                    Snackbar.make(recyclerView, getString(R.string.a10_members_load_failed), Snackbar.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取当前暗黑模式
        boolean isDarkMode = AppSettings.darkMode;
        // 应用主题
        AppLauncher.applyTheme(this);
        setContentView(R.layout.activity_members);

        // 设置状态栏
        StatusBarConfig config = new StatusBarBuilder(this);
        config.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        config.options.fitWindow = true;
        config.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        config.apply();
        // 弹出框状态栏优化
        StatusBarConfig statusBarConfig = AlertDialogFactory.create(this);
        statusBarConfig.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        statusBarConfig.options.darkIcons = true;
        statusBarConfig.apply();
        recyclerView = findViewById(R.id.members_view);

        //初始化Adapter
        adapter = new MemberAdapter(this);

        //配置RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        //设置适配器
        adapter.items = memberList;
        recyclerView.setAdapter(adapter);

        //设置菜单点击监听
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(new MemberMenuListener(this));

        //更新视图
        if (memberList.size() == 0) {
            Thread thread = new Thread(new MemberLoader(this));
            thread.start();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.progress).setVisibility(View.INVISIBLE);
        }
        toolbar.setNavigationOnClickListener(new MemberBackListener(this));
        toolbar.setNavigationOnClickListener(new MemberCloseListener(this));


    }

    /**
     * Returns the text after the first str1 up to the next str2 that follows it. Example: str
     * "<name>Tom<name>" with both tags "<name>": start is 0+6=6, and the next "<name>" from 6 is
     * at 9, giving "Tom". If str1 is absent, the start falls back to 0. If str2 is absent after
     * the start, or is empty, the end is the string's length.
     */
    public static String extractBetween(String str, String str1, String str2) {
        if (!str1.isEmpty()) {
            int sec_start = str.indexOf(str1);
            if (sec_start > -1) {
                sec_start = str1.length() + sec_start;
            } else {
                sec_start = 0;
            }
            int sec_end = str.indexOf(str2, sec_start);
            if (sec_end < 0 || str2.isEmpty()) {
                sec_end = str.length();
            }
            return str.substring(sec_start, sec_end);
        } else {
            // With an empty str1 the result always starts at index 0, so only str2 is searched
            // for.
            int sec_start = 0;
            int sec_end = str.indexOf(str2, sec_start);
            if (sec_end < 0 || str2.isEmpty()) {
                sec_end = str.length();
            }
            return str.substring(sec_start, sec_end);
        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void finish() {
        // The transition is overridden after super.finish so it replaces the default close
        // animation. The "activity_animal" setting counts as enabled when it was never stored.
        super.finish();
        //添加切换动画
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 当系统暗黑模式状态改变时，自动重新创建Activity以应用新主题
        if (AppSettings.darkMode != AppLauncher.isSystemDarkMode(this)) {
            AppSettings.darkMode = AppLauncher.isSystemDarkMode(this);
            recreate();
        }
    }
}
