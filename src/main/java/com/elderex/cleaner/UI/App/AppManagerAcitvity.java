package com.elderex.cleaner.UI.App;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import c.d.a.a.LayoutUtils;
import c.g.a.a.n1.StatusBarUtils;
import c.j.a.j.MessageDialog;
import c.k.b.h.d_2;
import c.k.b.k.c_2;
import c.l.a.StringDecoder;
import app.cleaner.core.data.ScanState;
import c.l.a.c.AppInfo;
import c.l.a.f.a.AppListAdapter;
import c.l.a.f.a.SearchTextWatcher;
import c.l.a.f.a.SnackbarActionListener;
import c.l.a.g.AppSizeLoader;
import c.q.a.c.FileRecyclerView;
import e.a.a.a.g.BaseActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.elderex.cleaner.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class AppManagerAcitvity extends BaseActivity {


    public AppListAdapter adapter = null;
    public static final String apkSuffix = StringDecoder.decode("");
    public ArrayList<AppInfo> selectedApps;
    public static final String backupDir = LayoutUtils.buildPath(new StringBuilder(), "FteWjty1iN6ovdSvtdaChBbXl7vamrfcvrwd");
    public MessageDialog progressDialog;
    public EditText searchEditText;
    public TextView titleView;
    public FloatingActionButton floatingButton;
    public FileRecyclerView recyclerView;
    public LoadingPopupView loadingPopup;

    public static class FileCopyTask implements Runnable {

        public String sourcePath, destPath;

        public FileCopyTask(String sourcePath, String destPath, String apkName) {
            this.sourcePath = sourcePath;
            this.destPath = destPath;
        }

        @Override
        @SuppressLint("StringFormatInvalid")
        public void run() {
            try {
                if (!new File(backupDir).exists()) {
                    if (new File(backupDir).mkdirs()) {
                        System.out.println(StringDecoder.decode(""));
                    }
                }
                File out = new File(destPath);
                if (out.exists())
                    out.delete();
                out.createNewFile();
                FileInputStream inStream = new FileInputStream(new File(sourcePath));
                FileOutputStream outStream = new FileOutputStream(out);
                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();
                while (inChannel.position() != inChannel.size()) {
                    int m = 1024 * 1024;
                    int flag = inChannel.size() - inChannel.position() < m ? (int) (inChannel.size() - inChannel.position()) : m;
                    inChannel.transferTo(inChannel.position(), flag, outChannel);
                    inChannel.position(inChannel.position() + flag);
                }
                inChannel.close();
                outChannel.close();
            } catch (Exception e) {
                Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                Log.e(StringDecoder.decode(""), e.toString());
            }

        }

    }

    public void backToMain(View view) {
        finish();
    }

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    adapter.a_5.b();
                    loadingPopup.j();
                    break;
                case 1: {
                    if (ScanState.listType == 0) {
                        if (ScanState.userApps.size() <= 15) {
                            adapter.a_5.b();
                        }
                    } else {
                        if (ScanState.systemApps.size() <= 15) {
                            adapter.a_5.b();
                        }
                    }
                    break;
                }
                case 2: {
                    progressDialog.dismiss();
                    selectedApps.clear();
                    Snackbar.i(floatingButton,
                            StringDecoder.decode(""),
                            -1).l();
                }
            }
        }
    };

    public class AppLoadThread extends Thread {

        @Override
        public void run() {
            super.run();
            PackageManager p = getPackageManager();
            for (PackageInfo pack : p.getInstalledPackages(0)) {
                if ((pack.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    final AppInfo app = new AppInfo();
                    ApplicationInfo appInfo = pack.applicationInfo;
                    app.appName = appInfo.loadLabel(p).toString();
                    app.icon = appInfo.loadIcon(p);
                    app.packageInfo = pack;
                    app.applicationInfo = appInfo;
                    app.packageName = appInfo.packageName;
                    app.versionName = pack.versionName;

                    AppSizeLoader.getAppSize(AppManagerAcitvity.this,
                            appInfo.packageName,
                            new AppSizeLoader.AppSizeCallback() {
                                @Override
                                public void onSuccess(AppSizeLoader.AppSizeResult result) {
                                    app.codeSize = result.codeSize;
                                    app.cacheSize = result.cacheSize;
                                    app.dataSize = result.dataSize;
                                    app.totalSize = app.dataSize + app.cacheSize + app.codeSize;
                                }

                                @Override
                                public void onError(AppSizeLoader.AppSizeResult result, int errorCode) {
                                    app.totalSize = 0;
                                }
                            });
                    ScanState.userApps.add(app);
                } else {
                    final AppInfo app = new AppInfo();
                    ApplicationInfo appInfo = pack.applicationInfo;
                    app.appName = appInfo.loadLabel(p).toString();
                    app.icon = appInfo.loadIcon(p);
                    app.packageInfo = pack;
                    app.applicationInfo = appInfo;
                    app.packageName = appInfo.packageName;
                    app.versionName = pack.versionName;

                    AppSizeLoader.getAppSize(AppManagerAcitvity.this,
                            appInfo.packageName,
                            new AppSizeLoader.AppSizeCallback() {
                                @Override
                                public void onSuccess(AppSizeLoader.AppSizeResult result) {
                                    app.codeSize = result.codeSize;
                                    app.cacheSize = result.cacheSize;
                                    app.dataSize = result.dataSize;
                                    app.totalSize = app.dataSize + app.cacheSize + app.codeSize;
                                }

                                @Override
                                public void onError(AppSizeLoader.AppSizeResult result, int errorCode) {
                                    app.totalSize = 0;
                                }
                            });
                    ScanState.systemApps.add(app);
                }

                Message msg = Message.obtain();
                msg.what = 1;
                messageHandler.sendMessage(msg);
            }
            for (int j = 0; j < ScanState.userApps.size() - 1; j++) {
                for (int i = 0; i < ScanState.userApps.size() - 1 - j; i++) {
                    AppInfo preInfo = ScanState.userApps.get(i);
                    AppInfo aftInfo = ScanState.userApps.get(i + 1);
                    if (preInfo.totalSize < aftInfo.totalSize) {
                        ScanState.userApps.set(i + 1, preInfo);
                        ScanState.userApps.set(i, aftInfo);
                    }
                }
            }

            for (int j = 0; j < ScanState.systemApps.size() - 1; j++) {
                for (int i = 0; i < ScanState.systemApps.size() - 1 - j; i++) {
                    AppInfo preInfo = ScanState.systemApps.get(i);
                    AppInfo aftInfo = ScanState.systemApps.get(i + 1);
                    if (preInfo.totalSize < aftInfo.totalSize) {
                        ScanState.systemApps.set(i + 1, preInfo);
                        ScanState.systemApps.set(i, aftInfo);
                    }
                }
            }
            Message msg = Message.obtain();
            msg.what = 0;
            messageHandler.sendMessage(msg);
        }
    }

    public class ApkCopyThread extends Thread {
        @Override
        public void run() {
            super.run();

            for (AppInfo appInfo : selectedApps) {
                String appName = appInfo.appName;
                String packageName = appInfo.packageName;
                String apkPath = null;
                try {
                    apkPath = AppManagerAcitvity.this.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
                    Log.d(StringDecoder.decode(""), apkPath);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    e.printStackTrace();
                }
                String destPath = backupDir + appName + apkSuffix;

                new FileCopyTask(apkPath, destPath, appName).run();

            }
            Message msg = Message.obtain();
            msg.what = 2;
            messageHandler.sendMessage(msg);

        }
    }

    public void ChangeArrage(View view) {
        searchEditText.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        @SuppressLint("WrongConstant") InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(StringDecoder.decode(""));
        imm.showSoftInput(searchEditText, 0);
    }

    public void ChangeType(View view) {
        int[] imageIds;
        if (ScanState.listType == 0) {
            // 当前为用户应用列表，第一项显示为选中
            imageIds = new int[]{R.drawable.app_manager_selected, R.drawable.app_manager_unselected};
        } else {
            // 否则第二项显示为选中
            imageIds = new int[]{R.drawable.app_manager_unselected, R.drawable.app_manager_selected};
        }
        d_2 xPopupConfig = new d_2();
        xPopupConfig.d = Boolean.valueOf(false);
        xPopupConfig.f = view;
        String[] texts = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
        c_2 selectListener = new c_2() {
            @Override
            public void a(int position, String text) {
                // 处理选择事件
                if (ScanState.listType == 2) {
                    return;
                }
                if (position == 0) {
                    if (ScanState.listType != 0) {
                        adapter.a_5.b();
                        recyclerView.n0(0);
                    }
                    ScanState.listType = 0;
                } else {
                    if (ScanState.listType == 0) {
                        adapter.a_5.b();
                        recyclerView.n0(0);
                    }
                    ScanState.listType = 1;
                }
            }
        };
        AttachListPopupView popupView = new AttachListPopupView(this, 0, 0);
        popupView.H = texts;
        popupView.I = imageIds;
        popupView.J = selectListener;
        popupView.b_4 = xPopupConfig;

        popupView.r();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager_acitvity);
        StatusBarUtils.setStatusBarColor(this);
        StatusBarUtils.setStatusBarTextColor(this);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        searchEditText = findViewById(R.id.editText);
        titleView = findViewById(R.id.title_clean);
        floatingButton = findViewById(R.id.button_ali);
        recyclerView = findViewById(R.id.recyclerView);
        ScanState.listType = ScanState.defaultListType;
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        adapter = new AppListAdapter(this);
        LinearLayoutManager layoutManager = LayoutUtils.createLinearLayoutManager(
                LinearLayoutManager.VERTICAL,
                false,
                1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if (ScanState.userApps.size() == 0) {
            d_2 popupConfig = new d_2();
            popupConfig.a = popupConfig.d = false;
            LoadingPopupView popupView = new LoadingPopupView(this, 0);
            popupView.z = StringDecoder.decode("");
            popupView.u();
            popupView.b_4 = popupConfig;
            loadingPopup = popupView;
            loadingPopup.r();
            new AppLoadThread().start();
        }

        selectedApps = new ArrayList<>();
        floatingButton.setOnClickListener(this::onFabClick);


        // 检查使用情况访问权限，未授予时打开设置页
        boolean hasPermission = true;

        UsageStatsManager usageStatsManager = (UsageStatsManager)
                getSystemService(StringDecoder.decode(""));
        List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_BEST,
                10000L,
                20000L
        );
        if (usageStatsList == null || usageStatsList.size() == 0) {

            try {
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) getSystemService(StringDecoder.decode(""));
                int mode;
                mode = appOpsManager.checkOpNoThrow(StringDecoder.decode(""),
                        applicationInfo.uid, applicationInfo.packageName);
                hasPermission = (mode == AppOpsManager.MODE_ALLOWED);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (!hasPermission) {
                Intent intent = new Intent(StringDecoder.decode(""));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

    }


    public void onFabClick(View view) {

        if (ScanState.listType == 0) {
            for (AppInfo app : ScanState.userApps) {
                if (app.selected) {
                    selectedApps.add(app);
                }
            }
        } else if (ScanState.listType == 1) {
            for (AppInfo app : ScanState.systemApps) {
                if (app.selected) {
                    selectedApps.add(app);
                }
            }
        } else if (ScanState.listType == 2) {
            for (AppInfo app : ScanState.searchApps) {
                if (app.selected) {
                    selectedApps.add(app);
                }
            }
        }

        if (selectedApps.size() == 0) {
            final Snackbar snackbar = Snackbar.i(view,
                    StringDecoder.decode(""), -1);
            snackbar.k(getResources()
                    .getColor(R.color.primary));
            snackbar.j(StringDecoder.decode(""), new SnackbarActionListener(this));
            snackbar.l();
            return;
        }
        if (progressDialog == null) {
            MessageDialog dialog = MessageDialog.build(this);
            dialog.setMessage(StringDecoder.decode(""));
            dialog.setCancelable(false);
            progressDialog = dialog;
        }
        progressDialog.show();
        ApkCopyThread copyThread = new ApkCopyThread();
        copyThread.start();
    }
}
