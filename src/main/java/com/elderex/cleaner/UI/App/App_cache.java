package com.elderex.cleaner.UI.App;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.elderex.cleaner.R;

import ext.app.base.ui.activity.BaseActivity;
import lib.cleaner.app.StringDecoder;
import lib.cleaner.app.data.ScanState;
import lib.cleaner.app.model.AppInfo;
import lib.cleaner.app.ui.adapter.AppListAdapter;
import lib.cleaner.app.util.AppSizeLoader;
import lib.cleaner.app.util.Haptics;
import lib.cleaner.app.util.PrefsUtils;
import lib.dialog.widget.popup.MessageDialog;
import lib.display.helper.core.util.StatusBarUtils;
import lib.layout.helper.core.LayoutUtils;
import lib.popup.base.core.PopupConfig;
import lib.popup.base.enums.AppConfig;
import lib.widget.recycler.view.FileRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class App_cache extends BaseActivity {
    public MessageDialog progressDialog;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    adapter.dataObserver.refresh();
                    loadingPopup.dismiss();
                    break;
                case 1:
                    if (ScanState.mode == 0) {
                        if (ScanState.allApps.size() <= 15) {
                            adapter.dataObserver.refresh();
                        }
                    } else {
                        if (ScanState.filteredApps.size() <= 15) {
                            adapter.dataObserver.refresh();
                        }
                    }
                    break;
                case 2:
                    progressDialog.dismiss();
                    appList.clear();
                    MessageDialog messageDialog = MessageDialog.make(App_cache.this, StringDecoder.decode(""), MessageDialog.MessageType.INFO);
                    messageDialog.setDuration(5000);
                    messageDialog.setCancelable(true);
                    break;
                case 3:
                    if (msg.arg1 == currentIndex && cacheItems.get(currentIndex).cacheSize - ((long) msg.obj) > 30) {
                        cleanedSize = cleanedSize + currentSize;
                        long cleanedSizeAll = Long.parseLong(getSharedPreferences(PrefsUtils.PREFS_NAME, MODE_PRIVATE).getString(StringDecoder.decode(""), StringDecoder.decode("")));
                        cleanedSizeAll += currentSize;
                        PrefsUtils.putString(App_cache.this, StringDecoder.decode(""), String.valueOf(cleanedSizeAll));
                        if (currentIndex + 1 >= cacheItems.size()) {
                            Haptics.feedback(3);
                            Snackbar.make(fabAli, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).show();
                            cleanTitle.setText(StringDecoder.decode("") + StatusBarUtils.formatSize(cleanedSize) + StringDecoder.decode(""));
                        } else {
                            cleanTitle.setText(StringDecoder.decode("") + StatusBarUtils.formatSize(cleanedSize) + StringDecoder.decode(""));
                            Haptics.feedback(0);
                            Snackbar.make(fabAli, cacheItems.get(currentIndex).label + StringDecoder.decode(""), Snackbar.LENGTH_SHORT).show();
                        }
                        ArrayList<AppInfo> appList = ScanState.allApps;
                        AppInfo appInfo = appList.get(cacheItems.get(currentIndex).index);
                        appInfo.cleaned = true;
                        appInfo.selected = false;
                        appInfo.cacheSize = 0;
                        appList.set(cacheItems.get(currentIndex).index, appInfo);
                        adapter.notifyItemChanged(cacheItems.get(currentIndex).index);
                        if (++currentIndex >= cacheItems.size()) {
                            running = false;
                            hideLayout.setVisibility(View.INVISIBLE);
                        } else {
                            count.setText(StringDecoder.decode("") + (currentIndex + 1) + StringDecoder.decode("") + cacheItems.size() + StringDecoder.decode(""));
                            hideLayout.setVisibility(View.VISIBLE);
                            icon.setImageDrawable(cacheItems.get(currentIndex).icon);
                            title.setText(cacheItems.get(currentIndex).label);
                            running = true;
                            size.setText(StatusBarUtils.formatSize(cacheItems.get(currentIndex).cacheSize));
                        }
                    }
                    break;
                case 4:
                    if (msg.arg1 == currentIndex && cacheItems.get(currentIndex).cacheSize - ((long) msg.obj) > 30) {
                        cleanedSize = cleanedSize + currentSize;
                        long cleanedSizeAll = Long.parseLong(getSharedPreferences(PrefsUtils.PREFS_NAME, MODE_PRIVATE).getString(StringDecoder.decode(""), StringDecoder.decode("")));
                        cleanedSizeAll += currentSize;
                        PrefsUtils.putString(App_cache.this, StringDecoder.decode(""), String.valueOf(cleanedSizeAll));
                        if (currentIndex + 1 >= cacheItems.size()) {
                            Haptics.feedback(3);
                            Snackbar.make(fabAli, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).show();
                            cleanTitle.setText(StringDecoder.decode("") + StatusBarUtils.formatSize(cleanedSize) + StringDecoder.decode(""));
                        } else {
                            Toast.makeText(App_cache.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(StringDecoder.decode(""));
                            intent.setData(Uri.fromParts(StringDecoder.decode(""), cacheItems.get(currentIndex).packageName, null));
                            startActivity(intent);
                            Haptics.feedback(0);
                            Snackbar.make(fabAli, cacheItems.get(currentIndex).label + StringDecoder.decode(""), Snackbar.LENGTH_SHORT).show();
                        }
                        ArrayList<AppInfo> appList = ScanState.allApps;
                        AppInfo appInfo = appList.get(cacheItems.get(currentIndex).index);
                        appInfo.cleaned = true;
                        appInfo.selected = false;
                        appInfo.cacheSize = 0;
                        appList.set(cacheItems.get(currentIndex).index, appInfo);
                        adapter.notifyItemChanged(cacheItems.get(currentIndex).index);
                        if (++currentIndex >= cacheItems.size()) {
                            running = false;
                            hideLayout.setVisibility(View.INVISIBLE);
                        } else {
                            count.setText(StringDecoder.decode("") + (currentIndex + 1) + StringDecoder.decode("") + cacheItems.size() + StringDecoder.decode(""));
                            hideLayout.setVisibility(View.VISIBLE);
                            icon.setImageDrawable(cacheItems.get(currentIndex).icon);
                            title.setText(cacheItems.get(currentIndex).label);
                            running = true;
                            size.setText(StatusBarUtils.formatSize(cacheItems.get(currentIndex).cacheSize));
                        }
                    }
                    break;
            }
        }
    };
    public TextView title, count, size, cleanTitle;
    public ImageView icon;
    public FileRecyclerView recyclerView;
    public FloatingActionButton fabAli;
    public AppListAdapter adapter = null;
    public ArrayList<AppInfo> appList;
    public ConstraintLayout hideLayout;
    public LoadingPopupView loadingPopup;
    public long cleanedSize = 0, currentSize = 0;
    public boolean running = false;
    public int currentIndex = 0;
    public ArrayList<AppInfo> cacheItems = new ArrayList<>();
    public Thread pollThread;

    public void clean(View view) {
        boolean isFirst = getSharedPreferences(PrefsUtils.PREFS_NAME, MODE_PRIVATE).getBoolean(StringDecoder.decode(""), true);
        if (isFirst) {
        new MaterialDialog.Builder(this).title(StringDecoder.decode("")).content(StringDecoder.decode(""))
                .positiveText(StringDecoder.decode(""))
                .negativeText(StringDecoder.decode(""))
                .positiveColor(getResources().getColor(R.color.vip_color))
                .negativeColor(getResources().getColor(R.color.yes))
                .widgetColor(getResources().getColor(R.color.primary))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        PrefsUtils.putBoolean(App_cache.this, StringDecoder.decode(""), false);
                    }
                }).show();
        }

        cacheItems.clear();
        int i = 0;
        for (AppInfo app : ScanState.allApps) {
            if (app.selected) {
                app.index = i;
                cacheItems.add(app);
            }
            i++;
        }
        if (cacheItems.size() == 0) {
            Snackbar.make(view, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).show();
        } else {
            currentIndex = 0;
            cleanedSize = 0;
            hideLayout.setVisibility(View.VISIBLE);
            count.setText(StringDecoder.decode("") + (currentIndex + 1) + StringDecoder.decode("") + cacheItems.size() + StringDecoder.decode(""));
            icon.setImageDrawable(cacheItems.get(currentIndex).icon);
            title.setText(cacheItems.get(currentIndex).label);
            running = true;
            size.setText(StatusBarUtils.formatSize(cacheItems.get(currentIndex).cacheSize));
        }
    }

    public void clean_go_to(View view) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(StringDecoder.decode(""));
        intent.setData(Uri.fromParts(StringDecoder.decode(""), cacheItems.get(currentIndex).packageName, null));
        startActivity(intent);
        if (pollThread != null && pollThread.isAlive()) {
            return;
        }
        pollThread = new Thread() {
            @Override
            public void run() {
                super.run();
                while (running) {
                    try {
                        sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The list and index belong to the main thread, which clears and advances them.
                    handler.post(() -> {
                        if (!running) {
                            return;
                        }
                        String packName = cacheItems.get(currentIndex).packageName;
                        currentSize = cacheItems.get(currentIndex).cacheSize;
                        final int index = currentIndex;
                        AppSizeLoader.load(App_cache.this, packName, new AppSizeLoader.AppSizeCallback() {
                            @Override
                            public void onSuccess(AppSizeLoader.AppSizeResult result) {
                                Message msg = Message.obtain();
                                msg.what = 3;
                                msg.obj = result.cacheSize;
                                msg.arg1 = index;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void onError(AppSizeLoader.AppSizeResult result, int errorCode) {

                            }
                        });
                    });
                }
            }
        };
        pollThread.start();
    }

    public void next(View view) {
        if (++currentIndex >= cacheItems.size()) {
            --currentIndex;
            Toast.makeText(App_cache.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        } else {
            count.setText(StringDecoder.decode("") + (currentIndex + 1) + StringDecoder.decode("") + cacheItems.size() + StringDecoder.decode(""));
            hideLayout.setVisibility(View.VISIBLE);
            icon.setImageDrawable(cacheItems.get(currentIndex).icon);
            title.setText(cacheItems.get(currentIndex).label);
            running = true;
            size.setText(StatusBarUtils.formatSize(cacheItems.get(currentIndex).cacheSize));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_cache);
        StatusBarUtils.setStatusBarTransparent(this);
        StatusBarUtils.setLightStatusBar(this);
        cleanTitle = findViewById(R.id.title_clean);
        fabAli = findViewById(R.id.button_ali);
        recyclerView = findViewById(R.id.recyclerView);
        title = findViewById(R.id.title);
        count = findViewById(R.id.count);
        hideLayout = findViewById(R.id.hide);
        size = findViewById(R.id.size);
        icon = findViewById(R.id.icon);
        hideLayout.setVisibility(View.INVISIBLE);
        ScanState.mode = 0;
        adapter = new AppListAdapter(this);
        LinearLayoutManager layoutManager = LayoutUtils.createLinearLayoutManager(1, false, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if (ScanState.allApps.size() != 0) {
            ScanState.allApps.clear();
        }
        loadingPopup = null;
        PopupConfig popupConfig = new PopupConfig();
        popupConfig.hasShadowBg = Boolean.FALSE;
        popupConfig.dismissOnTouchOutside = Boolean.FALSE;
        String message = StringDecoder.decode("");
        AppConfig defaultConfig = AppConfig.DEFAULT;
        LoadingPopupView loadingPopupView = new LoadingPopupView(this, 0);
        loadingPopupView.title = message;
        loadingPopupView.initView();
        loadingPopupView.popupInfo = popupConfig;
        loadingPopup = loadingPopupView;
        loadingPopup.show();

        new PackageScanThread().start();
        boolean xia = getSharedPreferences(PrefsUtils.PREFS_NAME, MODE_PRIVATE).getBoolean(StringDecoder.decode(""), false);
        if (!xia) {
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }

        int appWeChatNum = 0;
        appList = new ArrayList<>();
        List<UsageStats> stats;
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(StringDecoder.decode(""));
        if (usageStatsManager != null) {
            stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 10 * 1000, 20 * 1000);
        } else {
            stats = null;
        }
        // Without usage stats, open the usage access settings unless the permission is already granted
        if (stats == null || stats.size() == 0) {
            {
                try {
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);
                    AppOpsManager appOpsManager = (AppOpsManager) getSystemService(StringDecoder.decode(""));
                    int mode = appOpsManager.checkOpNoThrow(StringDecoder.decode(""), applicationInfo.uid,
                            applicationInfo.packageName);
                    if (mode == AppOpsManager.MODE_ALLOWED) {
                        appWeChatNum = 1;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    appWeChatNum = 1;
                }
                if (appWeChatNum == 0) {
                    Intent intent = new Intent(StringDecoder.decode(""));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (running) {
            String packName = cacheItems.get(currentIndex).packageName;
            currentSize = cacheItems.get(currentIndex).cacheSize;
            final int index = currentIndex;
            AppSizeLoader.load(this, packName, new AppSizeLoader.AppSizeCallback() {
                @Override
                public void onSuccess(AppSizeLoader.AppSizeResult result) {
                    Message msg = Message.obtain();
                    msg.what = 3;
                    msg.obj = result.cacheSize;
                    msg.arg1 = index;
                    handler.sendMessage(msg);
                }

                @Override
                public void onError(AppSizeLoader.AppSizeResult result, int errorCode) {

                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }

    public void select(View view) {
        CheckBox checkBox = (CheckBox) view;
        if (checkBox.isChecked()) {
            for (int i = 0; i < ScanState.allApps.size(); i++) {
                AppInfo app = ScanState.allApps.get(i);
                app.selected = true;
                ScanState.allApps.set(i, app);
            }
        } else {
            for (int i = 0; i < ScanState.allApps.size(); i++) {
                AppInfo app = ScanState.allApps.get(i);
                app.selected = false;
                ScanState.allApps.set(i, app);
            }
        }
        adapter.dataObserver.refresh();
    }

    public void why(View view) {
        MaterialDialog.Builder materialDialogs = new MaterialDialog.Builder(this).title(StringDecoder.decode("")).content(StringDecoder.decode(""))
                .positiveText(StringDecoder.decode(""))
                .positiveColor(getResources().getColor(R.color.vip_color))
                .negativeColor(getResources().getColor(R.color.yes))
                .widgetColor(getResources().getColor(R.color.primary));
        materialDialogs.show();
    }

    public void backToMain(View view) {
        finish();
    }

    public void close_hide(View view) {
        cacheItems.clear();
        currentIndex = 0;
        currentSize = 0;
        running = false;
        hideLayout.setVisibility(View.INVISIBLE);
    }

    public class PackageScanThread extends Thread {
        @Override
        public void run() {
            super.run();
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo;
            List<PackageInfo> packInfos = packageManager.getInstalledPackages(0);
            for (PackageInfo packInfo : packInfos) {
                final AppInfo appInfo = new AppInfo();
                applicationInfo = packInfo.applicationInfo;
                appInfo.applicationInfo = applicationInfo;
                appInfo.label = applicationInfo.loadLabel(packageManager).toString();
                appInfo.icon = applicationInfo.loadIcon(packageManager);
                appInfo.packageInfo = packInfo;
                String name = applicationInfo.packageName;
                appInfo.packageName = name;
                appInfo.versionName = packInfo.versionName;
                AppSizeLoader.load(App_cache.this, name, new AppSizeLoader.AppSizeCallback() {
                    @Override
                    public void onSuccess(AppSizeLoader.AppSizeResult result) {
                        appInfo.cacheSize = result.cacheSize;
                        appInfo.codeSize = result.codeSize;
                        appInfo.dataSize = result.dataSize;
                        appInfo.totalSize = appInfo.codeSize + appInfo.dataSize + appInfo.cacheSize;

                    }

                    @Override
                    public void onError(AppSizeLoader.AppSizeResult result, int errorCode) {
                        appInfo.totalSize = 0;

                    }

                });
                ScanState.allApps.add(appInfo);
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }
            // Bubble sort by cache size, largest first
            for (int i = 0; i < ScanState.allApps.size() - 1; i++) {
                for (int j = 0; j < ScanState.allApps.size() - 1 - i; j++) {
                    AppInfo app1 = ScanState.allApps.get(j);
                    AppInfo app2 = ScanState.allApps.get(j + 1);
                    long size1 = app1.cacheSize;
                    long size2 = app2.cacheSize;
                    if (size1 < size2) {
                        ScanState.allApps.set(j + 1, app1);
                        ScanState.allApps.set(j, app2);
                    }
                }
            }
            Message msg = Message.obtain();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }
}
