package com.elderex.cleaner.clean.ramClean;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import app.common.android.support.utils.StatusBarUtils;
import c.l.a.StringDecoder;
import app.cleaner.core.model.RunningApp;
import app.cleaner.core.data.ScanState;
import app.cleaner.core.ui.ram.LoadAppsThread;
import app.cleaner.core.ui.ram.MemoryChartThread;
import app.cleaner.core.ui.ram.RamLayoutManager;
import app.clean.ramlist.AppListAdapter;
import app.clean.ramlist.RefreshThread;
import app.result.ContextMenuHelper;
import app.cleaner.core.ui.ram.RunningAppAdapter;
import app.cleaner.core.ui.ram.UsageComparator;
import app.cleaner.core.util.AppUtils;
import common.cleaner.app.util.FileUtils;
import common.data.storage.DocumentUtils;
import app.tools.file.NameFilter;

import core.compat.activity.BaseActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.MyView.CircleAnimationView;
import com.elderex.cleaner.R;
import com.elderex.cleaner.clean.eat_memory.eatMemoryDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Memory clean screen. It lists recently used apps from usage stats and charts memory use. A clean
 * kills background processes of every installed package except whitelisted or unchecked listed
 * apps. Work runs on threads; views change only through uiHandler.
 */
public class ramCleanActivity extends BaseActivity {
    public CircleAnimationView circleView;
    public RecyclerView recyclerView;
    public RunningAppAdapter adapter = null;
    public int progress;
    public ConstraintLayout cleanView;
    public ConstraintLayout floatingButton;
    /**
     * True from the start of a clean until message 4; clean_ram ignores taps while it is set.
     */
    public boolean cleaning = false;
    public TextView runningAppText;
    public TextView cleanTitle;
    public ImageView searchImage;
    public TextView percentText;
    public LineChart lineChart;
    /**
     * Static, so the points survive leaving and reopening the screen. Message 0 caps them at 100.
     */
    public static ArrayList<Entry> chartEntries = new ArrayList<>();
    /**
     * Count of apps added by loadRunningApps, shown in the header texts. It is static and shared
     * by all instances.
     */
    public static int appCount = 0;
    public int chartIndex = 0;
    /**
     * Available memory when the clean thread started; message 4 subtracts it from a reading taken
     * afterwards.
     */
    public long memoryBeforeClean;
    /**
     * Labels of listed apps, each followed by prefix.
     */
    public String cleanedAppNames = "";
    // Read by the app/clean/ramlist helpers: the list's floating button and toolbar, whether any
    // row is selected, and the launcher for the usage-access settings screen.
    public FloatingActionButton fab;
    public Toolbar toolbar;
    public boolean hasSelection;
    public final ContextMenuHelper resultLauncher = new ContextMenuHelper(this);

    /** The list callback that SelectionUiUpdater is made with: it leads back to this screen. */
    public class ListCallback implements AppListAdapter.AdapterCallback {
        public final ramCleanActivity activity = ramCleanActivity.this;
    }
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: //刷新正在运行列表
                    //顶栏
                    runningAppText.setText(StringDecoder.decode("") + appCount + StringDecoder.decode(""));
                    cleanTitle.setText(StringDecoder.decode("") + appCount + StringDecoder.decode(""));
                    //更新列表，通知新增最后一项
                    adapter.notifyItemRangeInserted(ScanState.runningApps.size() - 1, 1);
                    break;
                case 0:
                    percentText.setText(StringDecoder.decode("") + StatusBarUtils.formatSize(ScanState.usedRamBytes));
                    LineDataSet lineDataSet;
                    if (ScanState.useMainChart){
                        lineDataSet = new LineDataSet(ScanState.history, StringDecoder.decode(""));
                    }else {
                        long allMemory = StatusBarUtils.getTotalMemory(ramCleanActivity.this);
                        // Percent of total memory in use. For example, 8 GB total with 2 GB
                        // available gives 75.
                        float percent = (float) (allMemory - StatusBarUtils.getAvailableMemory(ramCleanActivity.this)) / allMemory;
                        Entry data1 = new Entry(++chartIndex, percent * 100);
                        chartEntries.add(data1);
                        // Keeps a window of 100 samples while x keeps rising, so the line moves
                        // along.
                        if (chartEntries.size() > 100) {
                            chartEntries.remove(0);
                        }
                        lineDataSet = new LineDataSet(chartEntries, StringDecoder.decode(""));
                    }
                    // 创建图表数据对象并设置数据集
                    LineData lineData = new LineData(lineDataSet);
                    // 自定义折线图的样式
                   lineDataSet.setDrawCircles(false);
                    lineDataSet.setDrawFilled(true);
                   lineDataSet.setDrawValues(false);
                    lineDataSet.setFillColor(getResources().getColor(R.color.fill_color));
                    lineDataSet.setFillDrawable(null);
                    lineDataSet.setColor(getResources().getColor(R.color.ram_title_color));
                    lineDataSet.setLineWidth(0.01f);
                    lineDataSet.setDrawVerticalHighlightIndicator(false);
                    lineDataSet.setDrawHorizontalHighlightIndicator(false);
                    lineDataSet.setHighLightColor(getResources().getColor(R.color.fill_color));
                    lineDataSet.setMode(LineDataSet.Mode.STEPPED);
                    lineChart.setData(lineData);
                    lineChart.invalidate();
                    break;
                case 2:
                    runningAppText.setText(StringDecoder.decode("") + appCount + StringDecoder.decode(""));
                    cleanTitle.setText(StringDecoder.decode("") + appCount + StringDecoder.decode(""));
                    // The adapter is attached here, not in onCreate, so the list stays empty until
                    // this message.
                    recyclerView.setAdapter(adapter);
                    adapter.notifyItemRangeInserted(ScanState.runningApps.size() - 1, 1);
                    if (!ScanState.ramCleaned) {
                        floatingButton.setBackgroundResource(R.drawable.main_clean_button);
                    } else {

                        floatingButton.setBackgroundResource(R.drawable.main_clean_button);
                        cleanTitle.setText(StringDecoder.decode(""));
                        searchImage.setImageResource(R.drawable.icon_yes_well);
                    }
                    break;
                case 3:
                    // arg1 is the runningApps index that the clean thread just marked cleaned.
                    adapter.notifyItemChanged(msg.arg1);
                    break;
                case 4:
                    cleanView.setVisibility(View.INVISIBLE);
                    //进度条消失了
                    //恢复button
                    cleaning = false;
                    floatingButton.setBackgroundResource(R.drawable.main_clean_button);
                    cleanTitle.setText(StringDecoder.decode(""));
                    searchImage.setImageResource(R.drawable.icon_yes_well);
                    // 获取释放后的空闲内存大小
                    long memoryAfterClean = StatusBarUtils.getAvailableMemory(ramCleanActivity.this);
                    //内存差
                    long freedMemory = memoryAfterClean - memoryBeforeClean;
                    Snackbar.make(floatingButton, StringDecoder.decode("") + StatusBarUtils.formatSize(freedMemory).replace(StringDecoder.decode(""), ""), Snackbar.LENGTH_SHORT).show();
            }
        }
    };

    public static void startRefresh(final ramCleanActivity ramActivity) {
        // throw null raises a NullPointerException for a null activity.
        if (ramActivity == null) {
            throw null;
        }
        new RefreshThread(ramActivity).start();
    }

    //加载应用列表
    public static void loadRunningApps(final ramCleanActivity ramActivity) {
        if (ramActivity == null) {
            throw null;
        }
        // A package that can't be found ends the whole listing; apps added before it stay listed.
        try {
            String string = ramActivity.getSharedPreferences(DocumentUtils.PREFS_NAME, 0).getString(StringDecoder.decode(""), "");
            String prefix = StringDecoder.decode("");
            UsageComparator comparator = new UsageComparator(ramActivity);
            UsageStatsManager usageStatsManager = (UsageStatsManager) ramActivity.getSystemService(StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            List<UsageStats> usageStatsList = null;
            if (usageStatsManager != null) {
                // Only apps used in the last 100 seconds (100,000 ms) are queried.
                usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, endTime - 1000 * 100, endTime);
            }
            // With no stats, the usage op is checked for this app. If it isn't allowed, the
            // decoded intent is started in a new task. A NameNotFoundException for this package
            // starts nothing.
            if (usageStatsList == null || usageStatsList.size() == 0) {
                boolean j = false;
                try {
                    PackageManager mPackageManager;
                    ApplicationInfo mPackInfo;
                    AppOpsManager mAppOpsManager;
                    mPackageManager = ramActivity.getPackageManager();
                    mPackInfo = mPackageManager.getApplicationInfo(ramActivity.getPackageName(), 0);
                    mAppOpsManager = (AppOpsManager) ramActivity.getSystemService(StringDecoder.decode(""));
                    if (mAppOpsManager.checkOpNoThrow(StringDecoder.decode(""), mPackInfo.uid, mPackInfo.packageName)
                            != AppOpsManager.MODE_ALLOWED) {
                        j = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    j = false;
                }
                if (j) {
                    Intent intent = new Intent(StringDecoder.decode(""));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ramActivity.startActivity(intent);
                }
            }
            // Sorted by UsageComparator before the cut below, so the cut keeps the first entries
            // in that order.
            Collections.sort(usageStatsList, comparator);
            int i = usageStatsList.size();
            // Past 30 entries, only the first 20 to 29 are taken, since nextInt(10) gives 0 to 9.
            if (usageStatsList.size() > 30) {
                Random random = new Random();
                i = random.nextInt(10) + 20;
            }
            for (int j = 0; j < i; j++) {
                UsageStats stats = usageStatsList.get(j);
                PackageManager packageManager = ramActivity.getPackageManager();
                RunningApp appInfo = new RunningApp();
                appInfo.packageName = stats.getPackageName();
                stats.getTotalTimeInForeground();
                PackageInfo packageInfo = packageManager.getPackageInfo(stats.getPackageName(), 16384);
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                appInfo.icon = packageManager.getApplicationIcon(packageInfo.applicationInfo);
                String str = packageManager.getApplicationLabel(applicationInfo).toString();
                // Apps whose label follows prefix in the stored string are skipped, and so are the
                // fixed labels checked below.
                if (!string.contains(prefix + str)) {
                    appInfo.name = str;
                    if (!(str.equals(StringDecoder.decode("")) || str.contains(StringDecoder.decode("")) || str.contains(StringDecoder.decode("")))) {
                        packageManager.getApplicationIcon(applicationInfo);
                        ScanState.runningApps.add(appInfo);
                        // appCount is raised before the message is sent, so the header shows the
                        // new total.
                        appCount++;
                        Message message = Message.obtain();
                        message.what = 1;
                        ramActivity.cleanedAppNames += str + prefix;
                        ramActivity.uiHandler.sendMessage(message);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public static void showExplanationDialog(final ramCleanActivity ramActivity) {
        if (ramActivity == null) {
            throw null;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(ramActivity);
        builder.title(StringDecoder.decode(""));
        builder.content(StringDecoder.decode(""));
        builder.positiveText(StringDecoder.decode(""));
        builder.positiveColor(ramActivity.getResources().getColor(R.color.cancal));
        builder.negativeColor(ramActivity.getResources().getColor(R.color.yes));
        // Back and outside taps don't close it; only the button does.
        builder.cancelable(false);
        builder.widgetColor(ramActivity.getResources().getColor(R.color.primary));
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ram);
        StatusBarUtils.applyImmersive(ramCleanActivity.this);
        StatusBarUtils.applyStatusBarIcons(ramCleanActivity.this);
        // The header background is replaced only when this stored flag is false, which is the
        // default.
        boolean keepHeaderBackground = getSharedPreferences(DocumentUtils.PREFS_NAME, 0).getBoolean(StringDecoder.decode(""), false);
        if (!keepHeaderBackground) {
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }
        ProgressBar progressBar = findViewById(R.id.progressBar1);
        ConstraintLayout rootView = findViewById(R.id.MainView);
        TextView appNameTextView = findViewById(R.id.appName);
        ImageView iconImageView = findViewById(R.id.icon);
        cleanView = findViewById(R.id.clean_view);
        circleView = findViewById(R.id.circle_view);
        floatingButton = findViewById(R.id.floatingActionButton);
        runningAppText = findViewById(R.id.runningApp);
        searchImage = findViewById(R.id.search_img);
        cleanTitle = findViewById(R.id.clean_title);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.bottom_sheet_background));
        percentText = findViewById(R.id.percent);
        recyclerView = findViewById(R.id.RecyclerView);
        LinearLayoutManager LinearLayoutManager = new RamLayoutManager(this, this);
        LinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(LinearLayoutManager);
        lineChart = findViewById(R.id.lineChart);
        percentText.setText(StringDecoder.decode("") + StatusBarUtils.formatSize(ScanState.usedRamBytes));
        LineDataSet lineDataSet;
        if (ScanState.useMainChart){
             lineDataSet = new LineDataSet(ScanState.history, StringDecoder.decode(""));
        }else {
            lineDataSet = new LineDataSet(ramCleanActivity.chartEntries, StringDecoder.decode(""));
        }
        // 自定义折线图的样式
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setDrawValues(false);
        lineDataSet.setFillColor(getResources().getColor(R.color.fill_color));
        lineDataSet.setFillDrawable(null);
        lineDataSet.setColor(getResources().getColor(R.color.ram_title_color));
        lineDataSet.setLineWidth(0.01f);
        lineDataSet.setDrawVerticalHighlightIndicator(false);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setHighLightColor(getResources().getColor(R.color.fill_color));
        lineDataSet.setMode(LineDataSet.Mode.STEPPED);
        LineData lineData = new LineData(lineDataSet);
        lineChart.setData(lineData);
        lineChart.getDescription().setEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.getXAxis().setTextColor(0);
        lineChart.getAxisRight().setTextColor(0);
        lineChart.getAxisRight().setGridColor(getResources().getColor(R.color.ram_title_color));
        lineChart.getXAxis().setGridColor(getResources().getColor(R.color.ram_title_color));
        lineChart.getAxisLeft().setGridColor(getResources().getColor(R.color.ram_title_color));
        lineChart.getXAxis().setAxisLineColor(getResources().getColor(R.color.ram_title_color));
        lineChart.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.ram_title_color));
        lineChart.getAxisRight().setAxisLineColor(getResources().getColor(R.color.ram_title_color));
        lineChart.getAxisLeft().setTextColor(getResources().getColor(R.color.ram_text_color));
        lineChart.invalidate();
        new MemoryChartThread(ramCleanActivity.this).start();
        cleanedAppNames = "";
        adapter = new RunningAppAdapter(ramCleanActivity.this);
        // Left detached until message 2 attaches the adapter.
        recyclerView.setAdapter(null);

        // Both branches set the same button background; only an earlier clean also changes the
        // title and icon.
        if (!ScanState.ramCleaned) {
            floatingButton.setBackgroundResource(R.drawable.main_clean_button);
        } else {
            floatingButton.setBackgroundResource(R.drawable.main_clean_button);
            cleanTitle.setText(StringDecoder.decode(""));
            searchImage.setImageResource(R.drawable.icon_yes_well);
        }
        new LoadAppsThread(ramCleanActivity.this).start();
    }

    //右上角功能
    public void why(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(R.menu.ram_clean, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.set:
                        startActivity(new Intent(ramCleanActivity.this, appWhiteListActivity.class));
                        break;
                    case R.id.why:
                        showExplanationDialog(ramCleanActivity.this);
                        break;

                }
                return false;
            }
        });
        popup.show();
    }

    public void backToMain(View V) {
        finish();
    }

    //一键清理
    public void clean_ram(View V) {
        // Stops a second clean while one runs; message 4 clears the flag.
        if (cleaning) {
            return;
        }
        // Cleaning needs at least the required number of usage days; otherwise the locked dialog
        // shows.
        if (DocumentUtils.getUsageDays(ramCleanActivity.this) >= AppUtils.getRequiredDays()) {
            cleanView.setVisibility(View.VISIBLE);
            //中心图标尺寸
            circleView.setImageCenterHeight(NameFilter.dpToPx(ramCleanActivity.this, 100));
            circleView.setImageCenterWidth(NameFilter.dpToPx(ramCleanActivity.this, 100));
            circleView.setCenterImageView(R.drawable.ico_speed);
            circleView.startCircleAnimation();
            cleanTitle.setText(StringDecoder.decode(""));
            try {
                Thread thread = new RamCleanThread(ramCleanActivity.this);
                // Set only after the thread is made, so a throwing constructor leaves the button
                // usable.
                cleaning = true;
                thread.start();
            } catch (Exception e) {
            }
        } else {
            StatusBarUtils.showLockedDialog(ramCleanActivity.this);
        }
    }

    public void go_to_eat(View V) {
       new eatMemoryDialog().show(ramCleanActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public class RamCleanThread extends Thread {
        /**
         * Read when the thread is created, on the main thread at tap time, so whitelist changes
         * during a clean aren't seen.
         */
        public String whitelist = DocumentUtils.getString(ramCleanActivity.this, StringDecoder.decode(""), "");

        public RamCleanThread(Context context) {
        }

        @Override
        public void run() {
            super.run();
            try {
                long time = System.currentTimeMillis();
                FileUtils.writeText(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + StringDecoder.decode(""), String.valueOf(time));
                progress = 0;
                // Set before any process is killed, so a screen opened mid-clean already shows the
                // done state.
                ScanState.ramCleaned = true;
                // 获取释放前的空闲内存大小
                memoryBeforeClean = StatusBarUtils.getAvailableMemory(ramCleanActivity.this);
                String prefix = StringDecoder.decode("");
                StringBuilder neverKill = new StringBuilder();
                int wSize = ScanState.runningApps.size();
                for (int i = 0; i < wSize; i++) {
                    RunningApp appInfo = ScanState.runningApps.get(i);
                    // Rows that are checked and not whitelisted are marked cleaned and redrawn
                    // through message 3. Every other listed app's package goes into neverKill.
                    if (!whitelist.contains(prefix + appInfo.name)) {
                        if (appInfo.checked) {
                            appInfo.cleaned = true;
                            ScanState.runningApps.set(i, appInfo);
                            //刷新列表项
                            Message message = Message.obtain();
                            message.what = 3;
                            message.arg1 = i;
                            uiHandler.sendMessage(message);
                        } else {
                            neverKill.append(appInfo.packageName);
                        }
                    } else {
                        neverKill.append(appInfo.packageName);
                    }
                }
                String s = neverKill.toString();
                //结束后台进程
                ActivityManager activityManager = (ActivityManager) getSystemService(StringDecoder.decode(""));
                PackageManager packageManager = getPackageManager();
                List<PackageInfo> packages = packageManager.getInstalledPackages(0);
                // Goes over every installed package, not only the listed ones. Any package that is
                // not in neverKill and not whitelisted by label has its background processes
                // killed.
                for (PackageInfo packageInfo : packages) {
                    // Whitelisted apps are left out of the list, so they are spared here as well.
                    if (!s.contains(packageInfo.packageName)
                            && !(packageInfo.applicationInfo != null
                            && whitelist.contains(prefix + packageManager.getApplicationLabel(packageInfo.applicationInfo)))) {
                        if (activityManager != null) {
                            activityManager.killBackgroundProcesses(packageInfo.packageName);
                        }
                    }
                }
                // Sent only after both loops have run without an exception.
                Message message2 = Message.obtain();
                message2.what = 4;
                uiHandler.sendMessage(message2);
            } catch (Exception e) {
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
