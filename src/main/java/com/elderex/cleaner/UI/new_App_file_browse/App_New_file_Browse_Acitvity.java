package com.elderex.cleaner.UI.new_App_file_browse;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;

import app.cleaner.core.data.ScanState;
import core.compat.activity.BaseActivity;
import com.elderex.cleaner.model.AppData;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the app whose new files App_new_File looks for. It lists the installed apps (loading them
 * into ScanState.installedApps the first time) and, on a tap, leaves the app's package, icon and
 * name in ScanState.selectedPackage, selectedAppIcon and selectedAppName, which App_new_File reads
 * when it comes back, and closes.
 */
public class App_New_file_Browse_Acitvity extends BaseActivity {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public AppAdapter adapter;

    /**
     * Created with the activity on the main thread, the handler runs there; the loader thread
     * hands it its result.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The shared list is filled only once. A loader that found it already filled sends
                // an empty list, and a second loader finishing later adds nothing twice.
                if (ScanState.installedApps.size() == 0) {
                    ScanState.installedApps.addAll((ArrayList<AppData>) msg.obj);
                }
                // The adapter shares the ScanState list itself, not a copy.
                adapter.list = ScanState.installedApps;
                progressBar.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_new_file_browse);
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new AppAdapter();
        recyclerView.setAdapter(adapter);
        new AppLoader().start();
    }

    /**
     * Closes without a pick; the ScanState selection stays as it was.
     */
    public void backToMain(View v) {
        finish();
    }

    /** Reads the installed apps when ScanState.installedApps is still empty, then shows the list. */
    public class AppLoader extends Thread {
        @Override
        public void run() {
            super.run();
            ArrayList<AppData> apps = new ArrayList<>();
            // Packages are read only while the shared list is empty. Later visits show the kept
            // list at once, and apps installed since are not in it.
            if (ScanState.installedApps.size() == 0) {
                PackageManager pm = getPackageManager();
                // Flags 0 ask only for basic package data, which is enough for the label, icon and
                // package name.
                List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
                for (PackageInfo info : packageInfos) {
                    ApplicationInfo appInfo = info.applicationInfo;
                    // Packages without application info are skipped.
                    if (appInfo == null) {
                        continue;
                    }
                    AppData bean = new AppData();
                    // Icons and labels are loaded here, off the main thread, for every package.
                    bean.icon = appInfo.loadIcon(pm);
                    bean.appName = pm.getApplicationLabel(appInfo).toString();
                    bean.packageName = appInfo.packageName;
                    apps.add(bean);
                }
            }
            // An empty list is sent too, so the main thread always swaps the progress bar for the
            // list.
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = apps;
            handler.sendMessage(msg);
        }
    }

    /** The installed apps, one row each; a tap picks the app and closes the screen. */
    public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppHolder> {
        public ArrayList<AppData> list = new ArrayList<>();

        @NonNull
        @Override
        public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AppHolder(LayoutInflater.from(App_New_file_Browse_Acitvity.this)
                    .inflate(R.layout.item_app_new_file_browse, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AppHolder holder, int position) {
            AppData app = list.get(position);
            holder.icon.setImageDrawable(app.icon);
            holder.name.setText(app.appName);
            holder.info.setText(app.packageName);
            // The pick goes into static ScanState fields, not an Intent result; App_new_File reads
            // them when it comes back.
            holder.itemView.setOnClickListener(v -> {
                ScanState.selectedPackage = app.packageName;
                ScanState.selectedAppIcon = app.icon;
                ScanState.selectedAppName = app.appName;
                finish();
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class AppHolder extends RecyclerView.ViewHolder {
            public final ImageView icon;
            public final TextView name;
            public final TextView info;

            public AppHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                name = itemView.findViewById(R.id.name);
                info = itemView.findViewById(R.id.info);
            }
        }
    }
}
