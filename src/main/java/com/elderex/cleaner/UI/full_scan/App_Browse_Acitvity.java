package com.elderex.cleaner.UI.full_scan;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.d.a.a.LayoutUtils;
import c.g.a.a.n1.StatusBarUtils;
import c.j.a.j.MessageDialog;
import c.k.b.h.PopupInfo;
import c.k.b.i.f_2;
import c.k.b.k.OnSelectListener;
import c.l.a.StringDecoder;
import app.cleaner.core.data.ScanState;
import c.l.a.c.AppInfo;
import c.l.a.f.v.AdapterItemListener;
import c.l.a.f.v.AppListAdapter;
import c.l.a.f.v.ScanButtonListener;
import c.l.a.f.v.SearchTextWatcher;
import c.l.a.g.AppSizeLoader;
import c.l.a.g.PrefsUtils;
import e.a.a.a.g.BaseActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.elderex.cleaner.R;

import java.util.ArrayList;
import java.util.List;

public class App_Browse_Acitvity extends BaseActivity {

    public TextView titleView;
    public RecyclerView recyclerView;
    public EditText searchEditText;
    public FloatingActionButton floatingButton;
    public AppListAdapter adapter = null;
    public LoadingPopupView loadingPopup;
    public MessageDialog messageDialog;
    public ArrayList<AppInfo> appItems;
    public String hiddenPackages;

    public void ChangeArrage(View view) {
        //显示文本框
        searchEditText.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        //获取焦点并展示键盘
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        ((InputMethodManager) searchEditText.getContext().getSystemService(StringDecoder.decode(""))).showSoftInput(searchEditText, 0);
    }

    public void ChangeType(View view) {
        int[] icons;
        if (ScanState.browseMode == 0) {
            icons = new int[]{R.drawable.app_manager_selected, R.drawable.app_manager_unselected};
        } else {
            icons = new int[]{R.drawable.app_manager_unselected, R.drawable.app_manager_selected};
        }
        PopupInfo popupInfo = new PopupInfo();
        popupInfo.d = false;
        popupInfo.f = view;
        String[] items = {StringDecoder.decode(""),StringDecoder.decode("") };
        OnSelectListener selectListener = new OnSelectListener() {
            @Override
            public void a(int i, String text) {
                if (ScanState.browseMode == 2) {
                    return;
                }
                if (i == 0) {
                    if (ScanState.browseMode != 0) {
                        adapter.a_5.b();
                        recyclerView.n0(0);
                    }
                    ScanState.browseMode = 0;
                } else {
                    if (ScanState.browseMode == 0) {
                        adapter.a_5.b();
                        recyclerView.n0(0);
                    }
                    ScanState.browseMode = 1;
                }
            }
        };
        f_2 popupType = f_2.d;
        AttachListPopupView popupView = new AttachListPopupView(this, 0, 0);
        popupView.H = items;
        popupView.I = icons;
        popupView.J = selectListener;
        popupView.b_4 = popupInfo;
        popupView.r();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_scan_app_acitvity);
        StatusBarUtils.setupStatusBar(this);
        StatusBarUtils.setupStatusBarText(this);
        searchEditText = findViewById(R.id.editText);
        titleView = findViewById(R.id.title_clean);
        floatingButton = findViewById(R.id.button_ali);
        recyclerView = findViewById(R.id.recyclerView);
        ScanState.browseMode = ScanState.defaultBrowseMode; //浏览方式

        floatingButton.setOnClickListener(new ScanButtonListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        adapter = new AppListAdapter(App_Browse_Acitvity.this);
        LinearLayoutManager linearLayoutManager = LayoutUtils.createLinearLayoutManager(1, false, 1);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        ScanState.systemApps.clear();
        ScanState.userApps.clear();

        PopupInfo popupInfo = new PopupInfo();
        popupInfo.a = popupInfo.d = false;
        String loadingText = StringDecoder.decode("");
        f_2 popupType = f_2.b;
        LoadingPopupView loadingPopupView = new LoadingPopupView(App_Browse_Acitvity.this, 0);
        loadingPopupView.z = loadingText;
        loadingPopupView.u();
        loadingPopupView.b_4 = popupInfo;
        loadingPopup = loadingPopupView;
        loadingPopupView.r();

        //配置
        hiddenPackages = getSharedPreferences(PrefsUtils.prefsName, MODE_PRIVATE).getString(StringDecoder.decode(""), "");

        //加入子线程中任务，类似工人
        new ScanThread().start();
        adapter.itemListener = new AdapterItemListener(this);
        appItems = new ArrayList<>();

        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(StringDecoder.decode(""));
        //检查应用列表是否为空
        List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 10 * 1000, 20 * 1000);
        if (usageStatsList == null || usageStatsList.size() == 0) {
            boolean granted = true;
            try {
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);
                AppOpsManager appOps = (AppOpsManager) getSystemService(StringDecoder.decode(""));
                int mode = appOps.checkOpNoThrow(StringDecoder.decode(""), applicationInfo.uid, applicationInfo.packageName);
                granted = (mode == AppOpsManager.MODE_ALLOWED);
            } catch (PackageManager.NameNotFoundException e) {
            }
            // 这里就跳转到设置中心
            if (!granted) {
                Intent intent = new Intent(StringDecoder.decode(""));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 接收线程传过来的消息, 并更新ui
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 线程已完成工作, 刷新列表并关闭加载框
                    adapter.a_5.b();
                    loadingPopup.j();
                    break;
                case 1:
                    // 新增了一个应用, 列表较短时刷新界面
                    if (ScanState.browseMode == 0) {
                        if (ScanState.userApps.size() > 15) return;
                    } else {
                        if (ScanState.systemApps.size() > 15) return;
                    }
                    adapter.a_5.b();
                    break;
                case 2:
                    messageDialog.dismiss();
                    appItems.clear();
                    MessageDialog dialog = MessageDialog.show(App_Browse_Acitvity.this, StringDecoder.decode(""),
                                    MessageDialog.MessageType.WARNING);
                    dialog.setDuration(5000);
                    dialog.setCancelable(true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        //配置
        String hidden = StringDecoder.decode("");
        SharedPreferences configData = getSharedPreferences(PrefsUtils.prefsName, MODE_PRIVATE);
        hiddenPackages = configData.getString(hidden, "");

    }

    public void backToMain(View view) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public class ScanThread extends Thread {  //加入子线程，类似工人
        @Override
        public void run() {
            super.run();
            PackageManager mPackageManager = getPackageManager();
            List<PackageInfo> packageInFoList = mPackageManager.getInstalledPackages(0);
            ArrayList<AppInfo> hidden_user_app_item_list = new ArrayList<>();
            ArrayList<AppInfo> hidden_system_app_item_list = new ArrayList<>();
            for (PackageInfo packageInfo : packageInFoList) {
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    //用户应用
                    AppInfo i = new AppInfo();
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    i.applicationInfo = applicationInfo;
                    i.appName = applicationInfo.loadLabel(mPackageManager).toString();
                    i.icon = applicationInfo.loadIcon(mPackageManager);
                    i.packageInfo = packageInfo;
                    i.packageName = applicationInfo.packageName;
                    i.versionName = packageInfo.versionName;
                    boolean isHidden = hiddenPackages.contains(StringDecoder.decode("") + i.packageName);
                    //是否在已忽略的应用中
                    if (isHidden) {
                        i.hidden = true;
                        hidden_user_app_item_list.add(i);
                        continue;
                    }
                    ScanState.userApps.add(i);
                    Message message = Message.obtain();
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    //系统应用
                    AppInfo i = new AppInfo();
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    i.appName = applicationInfo.loadLabel(mPackageManager).toString();
                    i.icon = applicationInfo.loadIcon(mPackageManager);
                    i.packageInfo = packageInfo;
                    i.applicationInfo = applicationInfo;
                    String appname = applicationInfo.packageName;
                    i.packageName = appname;
                    i.versionName = packageInfo.versionName;
                    //读取应用占用的空间大小
                    AppInfo finalI = i;
                    AppSizeLoader.loadAppSize(App_Browse_Acitvity.this, appname, new AppSizeLoader.AppSizeCallback() {
                        @Override
                        public void onSizeLoaded(AppSizeLoader.AppSizeResult finalResult) {
                            finalI.cacheSize = finalResult.cacheSize;
                            finalI.dataSize = finalResult.dataSize;
                            finalI.codeSize = finalResult.codeSize;
                            finalI.totalSize = finalI.codeSize + finalI.dataSize + finalI.cacheSize;
                        }

                        @Override
                        public void onSizeFailed(AppSizeLoader.AppSizeResult finalResult, int errorCode) {
                            finalI.totalSize = 0;
                        }
                    });
                    boolean isHidden = hiddenPackages.contains(StringDecoder.decode("") + i.appName);
                    //是否在已忽略的应用中
                    if (isHidden) {
                        i.hidden = true;
                        hidden_system_app_item_list.add(i);
                        continue;
                    }
                    ScanState.systemApps.add(i);
                    Message message = Message.obtain();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
            for (AppInfo item : hidden_system_app_item_list) {
                ScanState.systemApps.add(0, item);
            }
            for (AppInfo item : hidden_user_app_item_list) {
                ScanState.userApps.add(0, item);
            }

            Message message = Message.obtain();
            message.what = 0;
            handler.sendMessage(message);
        }

    }
}
