/*
 * Runs the lite main screen: it builds a list of function entries on a worker thread, shows a
 * storage and memory readout that refreshes every two seconds, and connects the buttons to
 * listener classes. Worker threads never touch views; they post to two main-thread Handlers, where
 * refreshHandler finishes or restarts list loading and infoHandler redraws the readout. The
 * running flag is shared between the lifecycle callbacks and the polling thread. The first list
 * load comes 1.5 seconds after onCreate through message 1, and the pull-to-refresh listener is
 * attached only inside loadList, so pulling down before then starts no refresh.
 */
package com.elderex.cleaner.fragment_main;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.lxj.xpopup.core.BasePopupView;
import com.elderex.cleaner.R;
import com.elderex.cleaner.application;

import androidx.appcompat.app.AppCompatActivity;

import app.common.android.support.utils.StatusBarUtils;
import app.tools.common.XmlUtils;
import common.data.storage.DocumentUtils;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;
import com.elderex.cleaner.AppInitializer;
import com.elderex.cleaner.StartupThread;
import com.elderex.cleaner.config.AppConfig;
import app.main.core.data.FunctionsData;
import shared.cleaner.core.main.ActionClickListener;
import shared.cleaner.core.main.DelayedStartTask;
import shared.cleaner.core.main.DrawerToggleListener;
import shared.cleaner.core.main.FabClickListener;
import shared.cleaner.core.main.ItemAdapter;
import shared.cleaner.core.main.LiteClickHandler;
import shared.cleaner.core.main.LiteClickListener;
import shared.cleaner.core.main.ListOptions;
import shared.cleaner.core.main.RefreshListener;
import shared.cleaner.core.main.TipListener;
import shared.cleaner.core.main.TouchListener;
import app.main.core.model.item.FunctionsModel;
import app.launch.SizeFormatter;
import common.cleaner.app.util.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity_Lite extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ItemAdapter adapter;
    public TextView infoText;
    public BasePopupView popupView;
    public ProgressBar progressBar;
    public FloatingActionButton fab;
    public bottomDialog_functions bottomDialog;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Starts true, so the polling thread sends updates as soon as onCreate starts it, before
     * onResume runs.
     */
    public boolean running = true;
    public static final int defaultValue = 0;
    public View actionView, menuButton;
    public float lastTouchX = 0, lastTouchY = 0;
    @SuppressLint("HandlerLeak")
    public Handler refreshHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Ends a load: it stops the spinner, tells the adapter its list has grown and
                // hides the progress bar.
                case 0:
                    swipeRefresh.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                // Rebuilds the list from scratch; the delayed thread in onCreate sends this 1.5
                // seconds after start.
                case 1:
                    swipeRefresh.setRefreshing(false);
                    loadList();
                    break;
            }
        }
    };
    @SuppressLint("HandlerLeak")
    public Handler infoHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    // Both values are computed here on the main thread at each tick, from the
                    // external storage directory and the memory totals.
                    infoText.setText("存储: " + getAvailable() + " 运行: " + getMemoryAvailable());
                    break;
            }
        }
    };

    public final void loadList() {
        final List<FunctionsModel> list = new ArrayList<>();
        // The adapter is bound to an empty list; the worker thread gathers the entries in found,
        // and they join that list on the main thread. Each call to loadList replaces the adapter,
        // so earlier item state is discarded.
        adapter = new ItemAdapter(MainActivity_Lite.this, list, ListOptions.INSTANCE);
        // Attached again on every load, so refreshing does nothing until the first load has run.
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        new Thread() {
            @SuppressLint("UseCompatLoadingForDrawables")
            public void run() {
                super.run();
                // Only the worker thread touches found, and list is changed only on the main
                // thread through the post below.
                final List<FunctionsModel> found = new ArrayList<>();
                // With no stored value the default is empty, and only the system entries are
                // built.
                String myList = DocumentUtils.getString(MainActivity_Lite.this, "myList", "");
                // Entries are separated by "|", escaped because a bare "|" is regex alternation;
                // for "a||b" the middle piece is the empty string skipped below.
                String[] str = FunctionsData.allFunctions.split("\\|");

                // A stored value of "空" means the user chose no lists: only the system lists are
                // shown.
                if (myList.equals("空")) {
                    myList = "";
                }
                //添加系统列表 在常用列表之前
                for (String i : str) {
                    if (i.equals("")) {//如果是空列表 直接跳过
                        continue;
                    }
                    String title = XmlUtils.getTagValue(i, "title", "title");//获取title
                    // A non-numeric id or type throws NumberFormatException, which nothing here
                    // catches, so the thread ends and no entries are posted.
                    int id = Integer.parseInt(XmlUtils.getTagValue(i, "id", "id"));
                    int type = Integer.parseInt(XmlUtils.getTagValue(i, "type", "type"));
                    FunctionsModel item = new FunctionsModel();
                    item.title = title;
                    item.stringXML = i;
                    // Marked when the title occurs anywhere in the stored string; this is a
                    // substring test on the whole string, not a match on a single entry.
                    item.add = myList.contains(title);//判断 有则选中
                    int icon = XmlUtils.getIconRes(id);
                    item.icon = getDrawable(icon);
                    item.type = type;
                    item.resIcon = icon;
                    item.ids = id;
                    found.add(item);

                }
                if (!myList.equals("")) {
                    String[] strName = myList.split("\\|");
                    // When "showUsually" is true (the default) a header entry with id 0 and type 0
                    // goes between the system entries and the stored ones.
                    if (DocumentUtils.getBoolean(MainActivity_Lite.this, "showUsually", true)) {
                        FunctionsModel item2 = new FunctionsModel();
                        item2.title = getString(R.string.string_usual_list);
                        int icon2 = XmlUtils.getIconRes(0);
                        item2.icon = getDrawable(icon2);
                        item2.ids = 0;
                        item2.type = 0;
                        item2.resIcon = icon2;
                        found.add(item2);
                    }
                    //添加常用列表 在系统列表之后
                    for (String i : strName) {
                        if (i.equals("")) {//如果是空列表 直接跳过
                            continue;
                        }

                        String title = XmlUtils.getTagValue(i, "title", "title");//获取title
                        int id = Integer.parseInt(XmlUtils.getTagValue(i, "id", "id"));
                        int type = Integer.parseInt(XmlUtils.getTagValue(i, "type", "type"));
                        FunctionsModel item = new FunctionsModel();
                        item.title = title;
                        // Stored entries are always marked as added, because they come from the
                        // user's own list.
                        item.add = true;
                        item.stringXML = i;
                        int icon = XmlUtils.getIconRes(id);
                        item.icon = getDrawable(icon);
                        item.type = type;
                        item.resIcon = icon;
                        item.ids = id;
                        found.add(item);
                    }
                }
                // The entries join the adapter's list on the main thread, and handler message 0
                // then notifies the adapter there.
                refreshHandler.post(() -> list.addAll(found));
                refreshHandler.sendEmptyMessage(0);
            }
        }.start();
        // This part runs at once on the calling thread, so the RecyclerView shows the still-empty
        // adapter until message 0 arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity_Lite.this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme = ThemeUtils.getThemeType(MainActivity_Lite.this);
        // Theme types 1 and 15 get dark system bars, and every other type gets light ones.
        if (theme == 1 || theme == 15) {
            ThemeUtils.setDarkSystemBars(MainActivity_Lite.this);
        } else {
            ThemeUtils.setLightSystemBars(MainActivity_Lite.this);
        }
        Window window = getWindow();
        //透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //全屏显示
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        //绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(Color.TRANSPARENT);
        //透明导航栏
        Window window2 = getWindow();
        // This second pass also clears translucent navigation, so the navigation bar is drawn
        // transparent as well.
        window2.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        //全屏显示
        window2.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        //绘制系统栏背景
        window2.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window2.setStatusBarColor(Color.TRANSPARENT);
        // setSystemUiVisibility replaces the whole value, so on API 23 and up LAYOUT_STABLE from
        // above is dropped and light status bar icons are requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Records that the lite screen is the one in use.
        DocumentUtils.putBoolean(MainActivity_Lite.this, "isLite", true);
        setContentView(R.layout.activity_main_lite);
        DrawerLayout drawer = findViewById(R.id.main_drawer_layout);
        actionView = findViewById(R.id.ll_action);
        infoText = findViewById(R.id.tv_info);
        recyclerView = findViewById(R.id.recycler);
        progressBar = findViewById(R.id.progress);
        menuButton = findViewById(R.id.menu);
        fab = findViewById(R.id.main_fab);
        View hamburger = findViewById(R.id.iv_action);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        hamburger.setOnTouchListener(new TouchListener(this));
        fab.setOnClickListener(new FabClickListener(this));
        menuButton.setOnClickListener(new DrawerToggleListener(drawer));
        // Any exception, such as an interrupt during sleep, breaks the loop and ends the updates
        // for good.
        new Thread() {
            public void run() {
                super.run();
                // Sends an info update every 2 seconds while running is true (between onResume and
                // onStop); the loop ends when the screen is destroyed.
                while (!isDestroyed()) {
                    try {
                        if (running) {
                            Message message = Message.obtain();
                            message.what = 0;
                            infoHandler.sendMessage(message);
                        }
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        break;
                    }

                }
            }
        }.start();
        actionView.setOnClickListener(new ActionClickListener(this));
        new StartupThread(this).start();

        AppInitializer.init(this, true);
        // Sends message 1 after 1.5 seconds, so the first loadList runs on the main thread after
        // the views exist.
        new Thread() {
            public void run() {
                super.run();
                try {
                    Thread.sleep(1500);
                    refreshHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // Runs DelayedStartTask on the main thread, also 1.5 seconds after creation.
        new Handler().postDelayed(new DelayedStartTask(this), 1500);

        //显示warning
        Boolean isFirstUse = getSharedPreferences("Preferences", MODE_PRIVATE).getBoolean("show_lite_tips", true);
        if (isFirstUse) {
            DocumentUtils.putBoolean(MainActivity_Lite.this, "show_lite_tips", false);
            PromptOptions prompt = new MaterialTapTargetPrompt.Builder(this);
            prompt.setTarget(findViewById(R.id.iv_qudaoyuan));
            prompt.setPrimaryText(R.string.lite_tip_primary);
            prompt.setFocalColour(getResources().getColor(R.color.transparent));
            prompt.setBackgroundColour(getResources().getColor(R.color.tipsColor));
            prompt.setSecondaryText(R.string.lite_tip_secondary);
            prompt.setPromptStateChangeListener(TipListener.INSTANCE);
            prompt.show();

        }
    }

    /**
     * Returns total memory minus available memory, formatted; for example a total of 8,000,000,000
     * and 3,000,000,000 available formats 5,000,000,000.
     */
    private String getMemoryAvailable() {
        return SizeFormatter.format(StatusBarUtils.getTotalMemory() - StatusBarUtils.getAvailableMemory(this));
    }

    private String getAvailable() {
        // Subtracts the second value from getSpaceInfo from the first; for example 100 and 30 give
        // 70 before formatting.
        ArrayList<Long> list = DocumentUtils.getSpaceInfo(new File(Environment.getExternalStorageDirectory().toString()));
        long total = list.get(0);
        long trail = list.get(1);
        long available = total - trail;
        return SizeFormatter.format(available);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the info updates; the polling thread ends at its next turn.
        running = false;
    }

    public boolean isExit = false;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back press inside the two-second window ends the process, and a press outside it only
        // arms the window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                finish();
            } else {
                isExit = true;
                // The snackbar is anchored to infoText, which exists for the whole life of the
                // screen.
                Snackbar.make(infoText, getString(R.string.exit_warning), Snackbar.LENGTH_SHORT).show();
                // Clears isExit after 2000 ms, so the next press starts a new window.
                new Thread() {
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(2000);
                            isExit = false;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
        // Returns false for every key, and super.onKeyUp is never called.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        running = true;
        View actionButton = findViewById(R.id.iv_action);
        // The click listener is chosen again on every resume, so a change to "lite_click" takes
        // effect when the user returns; the touch listener set in onCreate stays in place.
        if (!getSharedPreferences("Preferences", MODE_PRIVATE).getBoolean("lite_click", false))
            actionButton.setOnClickListener(LiteClickHandler.CLICK_LISTENER);


        else
            actionButton.setOnClickListener(new LiteClickListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The global is updated before recreate, so the new instance sees a matching night mode
        // and does not recreate again; the other main activity, when set, is rebuilt too.
        if (!(AppConfig.nightMode == ThemeUtils.getNightMode(MainActivity_Lite.this))) {
            AppConfig.nightMode = ThemeUtils.getNightMode(MainActivity_Lite.this);
            recreate();
            if (application.mainActivity != null) ((AppCompatActivity) application.mainActivity).recreate();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the info updates while the screen is not visible; onResume starts them again.
        running = false;
    }
}
