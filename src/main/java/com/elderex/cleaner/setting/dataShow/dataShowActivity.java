/*
 * Shows usage statistics: days since first launch, total space cleaned and launch count, all read
 * from MMKV, plus a list of past cleanings. The list is loaded from LitePal on a worker thread and
 * sorted with HistoryComparator. Then HistoryLoadRunnable is posted back to the main thread, and
 * HistoryAdapter reads the shared historyList directly. If the system dark-mode state changes,
 * both the main activity and this one are recreated.
 */
package com.elderex.cleaner.setting.dataShow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.cleaner.core.data.AppSettings;
import app.main.core.databinding.DataShowBinding;
import app.clean.scan.FileScanner;
import app.main.core.setting.stats.BackListener;
import app.main.core.setting.stats.HistoryComparator;
import app.main.core.setting.stats.HistoryLoadRunnable;
import app.launch.AppLauncher;
import app.launch.DateUtils;
import app.launch.SizeFormatter;
import app.system.ui.bars.AlertDialogFactory;
import common.ui.res.theme.ColorUtils;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

import com.elderex.cleaner.R;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.application;
import com.elderex.cleaner.database.clean_history;
import com.tencent.mmkv.MMKV;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

/**
 * 数据记录的页面
 */
public class dataShowActivity extends AppCompatActivity {

    public DataShowBinding binding;
    /**
     * Snapshot of AppSettings.darkMode taken in onCreate, compared against the system state on
     * each configuration change.
     */
    public boolean darkMode;
    /**
     * Stays null until the worker thread assigns it; HistoryLoadRunnable is posted only after the
     * assignment and sort.
     */
    public List<clean_history> historyList;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a flip of the system dark state triggers a rebuild; other configuration changes
        // such as rotation leave the activity as it is.
        if (darkMode != AppLauncher.isSystemDarkMode(this)) {
            FileScanner.reset();
            //重新刷新顶层
            AppSettings.darkMode = darkMode = AppLauncher.isSystemDarkMode(this);
            //顶层
            ((AppCompatActivity) application.mainActivity).recreate();
            // The shared flag is written first, so the recreated instance's onCreate reads the new
            // value into darkMode.
            recreate();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before inflating, or the views would resolve attributes such
        // as apps_bg_color from the previous theme.
        AppLauncher.applyTheme(this);
        binding = DataShowBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        //修改状态栏
        StatusBarConfig statusBar = new StatusBarBuilder(this);
        statusBar.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        statusBar.options.fitWindow = true;
        // Dark icons are used only in light mode, so the icons contrast with the bar colour.
        statusBar.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        statusBar.apply();

        //修改导航栏
        StatusBarConfig navigationBar = AlertDialogFactory.create(this);
        navigationBar.setColor(ColorUtils.getColor(this, R.attr.apps_top_bg_color, Color.WHITE));
        navigationBar.options.darkIcons = true;
        navigationBar.apply();


        //获取暗黑模式
        darkMode = AppSettings.darkMode;


        binding.toolbar.setNavigationOnClickListener(new BackListener(this));


        // If the key was never written, this defaults to now, so the day difference comes out as 0
        // and is then shown as 1.
        long firstLoadTime = MMKV.defaultMMKV().decodeLong("frist_load", System.currentTimeMillis());

        Date createDate = new Date(firstLoadTime);
        Date today = new Date(System.currentTimeMillis());

        String dif = String.valueOf(DateUtils.daysBetween(createDate, today));
        // A zero-day result is displayed as 1, so a first-day user sees "1天" rather than "0天".
        if (dif.equals("0")) {
            dif = "1";
        }
        binding.timeText.setText(dif + "天");
        //累计清理垃圾
        binding.collectTextSize.setText(SizeFormatter.format(MMKV.defaultMMKV().decodeLong("clean_size_all", 0L)));
        //累计使用
        binding.collectTextTime.setText(MMKV.defaultMMKV().decodeLong("load_times", 1L) + "次");


        //获取历史记录
        Handler handler = new Handler();
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // Rows whose time is 0 are excluded from the history.
                historyList = LitePal.where("time<>0").find(clean_history.class);

                Comparator comparator = new HistoryComparator();
                Collections.sort(historyList, comparator);//对集合进行排序

                // Posted only after sorting, so the UI never sees the unsorted list.
                handler.post(new HistoryLoadRunnable(dataShowActivity.this));
            }

        };
        thread.start();


    }


    /**
     * This is an inner, non-static class so it can read the outer historyList; getItemCount
     * depends on that list being set before the adapter is used.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

        @NonNull
        @Override
        public HistoryAdapter.HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HistoryAdapter.HistoryViewHolder(LayoutInflater.from(dataShowActivity.this).inflate(R.layout.item_history, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull HistoryAdapter.HistoryViewHolder holder, int position) {
            clean_history clean_history = historyList.get(position);

            // An isAuto value of 2 marks an automatic cleaning; any other value gets the plain
            // "清理" label.
            if (clean_history.getIsAuto() == 2) {
                holder.sizeText.setText("自动清理" + SizeFormatter.format(clean_history.getSize()) + "垃圾");

            } else {
                holder.sizeText.setText("清理" + SizeFormatter.format(clean_history.getSize()) + "垃圾");

            }
            holder.timeText.setText(DateUtils.formatDate(clean_history.getTime()));
        }

        @Override
        public int getItemCount() {
            return historyList.size();
        }

        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            public TextView sizeText;
            public TextView timeText;

            public HistoryViewHolder(@NonNull View itemView) {
                super(itemView);
                sizeText = itemView.findViewById(R.id.info);
                // The size label binds to R.id.info and the date to R.id.title.
                timeText = itemView.findViewById(R.id.title);
            }
        }


    }


    public void howToUse(View view) {
        String str = "https://jingyan.baidu.com/article/aa6a2c14a0a4c00d4c19c490.html";
        Uri uri = Uri.parse(str);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through exitActivity so the optional close animation plays; returning
        // true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The View parameter matches the layout onClick signature; each tip shows a fixed short
     * Snackbar on rootLayout.
     */
    public void showTip(View view) {
        Snackbar.make(binding.rootLayout, "春眠不觉晓", Snackbar.LENGTH_SHORT).show();

    }

    public void showTip2(View view) {
        Snackbar.make(binding.rootLayout, "处处闻啼鸟", Snackbar.LENGTH_SHORT).show();
    }

    public void showTip3(View view) {
        Snackbar.make(binding.rootLayout, "夜来风雨声", Snackbar.LENGTH_SHORT).show();
    }

    public void showTip4(View view) {
    }


    public void exitActivity() {
        finish();
        // The "activity_animal" flag is the MMKV copy that uiSettingActivity.onStop writes,
        // defaulting to on.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }
}
