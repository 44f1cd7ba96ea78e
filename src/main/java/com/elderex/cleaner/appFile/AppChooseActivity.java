/*
 * Lets the user pick installed apps and returns their package names to the caller. onCreate sets
 * up the list, search and toolbar helpers, then checks usage-stats access. Without that access it
 * opens the usage-access settings and closes; otherwise InstalledAppsLoader reads packages on a
 * background thread. The loader posts message 0 to handler, which reveals the list on the main
 * thread. fab_click returns the selection, and back clears an active selection before closing.
 */
package com.elderex.cleaner.appFile;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.elderex.cleaner.bottom_dialog.bottomDialog_multiple_choice;
import com.elderex.cleaner.config.AppConfig;
import com.elderex.cleaner.config.GlobalState;
import com.elderex.cleaner.helper.AppItemClickListener;
import com.elderex.cleaner.helper.AppListAdapter;
import com.elderex.cleaner.helper.SearchClickListener;
import com.elderex.cleaner.helper.SearchCloseListener;
import com.elderex.cleaner.helper.SearchQueryListener;
import com.elderex.cleaner.helper.ToolbarMenuListener;
import com.elderex.cleaner.model.AppData;
import common.cleaner.app.util.ThemeUtils;
import common.data.storage.DocumentUtils;
import common.cleaner.app.util.FileUtils;

import androidx.appcompat.app.AppCompatActivity;
import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AppChooseActivity extends AppCompatActivity {
    public Toolbar toolbar;
    /**
     * The same list object is published as GlobalState.appList and passed to the adapter, so the
     * loader's clear and add calls act on the list they hold.
     */
    public ArrayList<AppData> apps = new ArrayList<>();
    public AppListAdapter appAdapter;
    public SearchView searchView;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public bottomDialog_multiple_choice bottomDialog;

    public void back(View view) {
        finish();
    }

    /**
     * Unselects every item in place, leaves select mode and resets selectedCount to 0, so the next
     * back press closes the activity.
     */
    public final void clearSelection() {
        appAdapter.selectedCount = 0;
        for (int i = 0; i < appAdapter.list.size(); i++) {
            AppData appData = appAdapter.list.get(i);
            appData.selected = false;
            appAdapter.list.set(i, appData);
        }
        AppListAdapter adapter = appAdapter;
        adapter.selectMode = false;
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @SuppressLint({"SetTextI18n", "HandlerLeak"})
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Message 0 is the loader's done signal: it hides the spinner, shows the list and the
            // selection button, and refreshes the adapter.
            if (message.what == 0) {
                progressBar.setVisibility(View.INVISIBLE);
                findViewById(R.id.fab).setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                appAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        {
            if (ThemeUtils.getThemeType(this) == 1 || ThemeUtils.getThemeType(this) == 15) {
                ThemeUtils.setDarkSystemBars(this);
            } else {
                ThemeUtils.setLightSystemBars(this);
            }
        }
        setContentView(R.layout.activity_app_choose);
        toolbar = findViewById(R.id.toolbar);
        TextView textView = findViewById(R.id.title);
        GlobalState.appList = apps;
        recyclerView = findViewById(R.id.app_recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppChooseActivity.this,
                RecyclerView.VERTICAL, false);
        // The three-column grid is not installed here; both layout managers are handed to
        // ToolbarMenuListener.
        GridLayoutManager layoutManager2 = new GridLayoutManager(AppChooseActivity.this, 3);
        progressBar = findViewById(R.id.proBar);
        recyclerView.setLayoutManager(layoutManager);
        appAdapter = new AppListAdapter(AppChooseActivity.this, GlobalState.appList, new AppItemClickListener(this));
        recyclerView.setAdapter(appAdapter);
        // 右侧索引
        FastScrollerBuilder fastScrollerHelper = new FastScrollerBuilder(recyclerView);
        fastScrollerHelper.useMd2Style();
        fastScrollerHelper.build();

        searchView = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        ImageView magImage = searchView.findViewById(R.id.search_button);
        magImage.setImageResource(R.drawable.ic_search_black);
        View plate =  searchView.findViewById(R.id.search_plate);
        if (plate != null) {
            plate.setBackgroundColor(Color.TRANSPARENT);
        }
        searchView.setQueryHint(getString(R.string.main_search_string));

        searchView.setOnCloseListener(new SearchCloseListener(this));
        searchView.setOnSearchClickListener(new SearchClickListener(this));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this, layoutManager2, layoutManager));

        // 读取应用信息失败时按已授权处理
        boolean granted = true;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow returns a mode instead of throwing, and only MODE_ALLOWED counts as
            // granted, so MODE_DEFAULT is treated as not granted.
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, appInfo.uid, appInfo.packageName);
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Without usage access the settings screen opens in a new task and this activity finishes,
        // so the loader never starts.
        if (!granted) {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            InstalledAppsLoader installedAppsLoader = new InstalledAppsLoader();
            installedAppsLoader.start();
        }

    }

    /**
     * Loads labels and icons for every installed package off the main thread. Apps with a custom
     * icon come first, then the rest, each group in package-manager order.
     */
    public class InstalledAppsLoader extends Thread {
        @Override
        public void run() {
            super.run();
            PackageManager packageManager = getPackageManager();
            List<PackageInfo> list;
            // From API 30 the call asks for activities and services. Older versions use
            // GET_UNINSTALLED_PACKAGES, which also lists packages removed with their data kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                list = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            } else {
                list = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            }
            apps.clear();
            ArrayList<AppData> backup_apps = new ArrayList<>();
            // appFiles.txt 中已记录的应用不再列出
            String data = FileUtils.readText(Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)).toString() + "/appFiles.txt");
            for (PackageInfo ap : list) {
                AppData appData = new AppData();
                ApplicationInfo item = ap.applicationInfo;

                // This is a substring test on the whole file text, so a package whose name appears
                // inside a recorded one is also skipped; for example com.a is skipped when com.a.b
                // is recorded.
                if (data.contains(item.packageName)) {
                    continue;
                }
                appData.appName = item.loadLabel(packageManager).toString();
                appData.icon = item.loadIcon(packageManager);
                appData.packageName = item.packageName;
                // A non-empty value stored under the package name marks a custom icon. Such apps
                // are tagged and added directly, while the others wait in backup_apps; for example
                // A (custom), B, C (custom) end up as A, C, B.
                String custom_icon_path = DocumentUtils.getString(AppChooseActivity.this, item.packageName, "");
                if (custom_icon_path.equals("")) {
                    backup_apps.add(appData);
                    continue;
                }
                appData.tag = getString(R.string.appfile_custom_icon);
                apps.add(appData);
            }
            apps.addAll(backup_apps);
            appAdapter.list = apps;
            Message message = Message.obtain();
            message.what = 0;
            handler.sendMessage(message);
        }
    }


    /**
     * Prefixes each selected package name with a pipe, so com.a and com.b give "|com.a|com.b".
     * With no selection it shows a hint; otherwise it returns the string under packetName with
     * result code 2.
     */
    public void fab_click(View view) {
        String result = "";
        for (AppData appData : appAdapter.list) {
            if (appData.selected) {
                result = result + "|" + appData.packageName;
            }
        }
        if (result.equals("")) {
            Snackbar.make(toolbar, "您还没有选中应用哦!",
                    Snackbar.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("packetName", result);
            setResult(2, intent);
            finish();
        }
    }

    /**
     * Back (key code 4) clears an active selection and closes only when nothing is selected;
     * returning true marks every key-up as handled.
     */
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        if (i == 4) {
            if (appAdapter.selectedCount != 0) {
                clearSelection();
            } else {
                finish();
            }
        }
        return true;
    }

    /**
     * Orientation and night mode are compared with the values in AppConfig. On a night-mode change
     * AppConfig is updated, and the MainActivity held in application.mainActivity is recreated
     * along with this screen.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation != AppConfig.orientation) {
            recreate();
        }
        if (AppConfig.nightMode != ThemeUtils.getNightMode(this)) {
            AppConfig.nightMode = ThemeUtils.getNightMode(this);
            recreate();
            ((AppCompatActivity) application.mainActivity).recreate();
        }
    }
}
