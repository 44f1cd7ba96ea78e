package com.elderex.cleaner.rootManager.freeze_component;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.snackbar.Snackbar;

import app.cleaner.core.model.FileItem;
import app.cleaner.listeners.sort.NameComparator;
import app.launch.AppLauncher;
import app.launch.CommandResult;
import app.launch.ConfirmDialog;
import app.tools.file.NameFilter;

import com.elderex.cleaner.R;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Freezes single components of an app: the installed apps are listed first; an app opens its
 * activities, services, broadcast receivers and content providers, and a tap disables or enables
 * one through root ("pm disable" / "pm enable" on package/class), as FreezeAppActivity does for
 * whole apps. Without root the shell refuses and the screen says root is needed.
 */
public class FreezeComponentActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public ProgressBar progressBar;
    public TextView emptyText;
    public RecyclerView recyclerView;
    public Handler handler = new Handler();
    public List<FileItem> apps = new ArrayList<>();
    public List<FileItem> components = new ArrayList<>();
    /** The app whose components are shown, or null while the apps are shown. */
    public FileItem openApp;
    /**
     * One adapter serves both lists; rows() picks which one it shows.
     */
    public RowAdapter adapter = new RowAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        }
        setContentView(R.layout.activity_freeze_component);
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressbar);
        emptyText = findViewById(R.id.empty_text);
        recyclerView = findViewById(R.id.recycler_view);
        toolbar.setNavigationOnClickListener(v -> goBack());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        toolbar.setTitle("冻结组件");
        new AppLoadThread().start();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** From an app's components back to the apps; from the apps out of the screen. */
    public void goBack() {
        if (openApp != null) {
            // Components are left in the list; with openApp null, rows() returns the apps again.
            openApp = null;
            toolbar.setTitle("冻结组件");
            toolbar.setSubtitle(null);
            showRows();
            return;
        }
        finish();
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }

    /** The rows shown now: the apps, or the open app's components. */
    public List<FileItem> rows() {
        return openApp == null ? apps : components;
    }

    public void showRows() {
        adapter.notifyDataSetChanged();
        emptyText.setText(openApp == null ? "没有找到应用" : "该应用没有组件");
        // "Nothing found" appears only once the progress bar is hidden and the current list is
        // empty.
        emptyText.setVisibility(rows().isEmpty() && progressBar.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    public class AppLoadThread extends Thread {
        @Override
        public void run() {
            super.run();
            PackageManager packageManager = getPackageManager();
            List<FileItem> found = new ArrayList<>();
            // Runs on a worker thread because loadLabel and loadIcon read resources for every
            // installed app.
            for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
                FileItem item = new FileItem();
                item.name = info.loadLabel(packageManager).toString();
                item.packageName = info.packageName;
                item.icon = info.loadIcon(packageManager);
                item.isSystem = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                found.add(item);
            }
            Collections.sort(found, new NameComparator());
            handler.post(() -> {
                apps.clear();
                apps.addAll(found);
                progressBar.setVisibility(View.GONE);
                showRows();
            });
        }
    }

    /** Opens the app's components, read from its package with their current enabled state. */
    public void openApp(FileItem app) {
        // The apps stay listed and clickable until the components arrive and the view switches.
        progressBar.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<FileItem> found = new ArrayList<>();
                PackageManager packageManager = getPackageManager();
                try {
                    // MATCH_DISABLED_COMPONENTS lists components that are already disabled too;
                    // without it a frozen component couldn't be found to unfreeze.
                    PackageInfo info = packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES
                            | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS
                            | PackageManager.MATCH_DISABLED_COMPONENTS);
                    add(found, packageManager, info.activities, "活动");
                    add(found, packageManager, info.services, "服务");
                    add(found, packageManager, info.receivers, "广播接收器");
                    add(found, packageManager, info.providers, "内容提供者");
                } catch (PackageManager.NameNotFoundException e) {
                    handler.post(() -> Toast.makeText(FreezeComponentActivity.this, "该应用已不存在", Toast.LENGTH_SHORT).show());
                }
                handler.post(() -> {
                    progressBar.setVisibility(View.GONE);
                    // openApp is set only here on the main thread, so rows() never mixes the two
                    // lists while binding.
                    openApp = app;
                    components.clear();
                    components.addAll(found);
                    toolbar.setTitle(app.name);
                    toolbar.setSubtitle(found.size() + "个组件");
                    showRows();
                    recyclerView.scrollToPosition(0);
                });
            }
        }.start();
    }

    private static void add(List<FileItem> found, PackageManager packageManager, ComponentInfo[] infos, String type) {
        // A component array is null when the package declares none of that kind.
        if (infos == null) {
            return;
        }
        for (ComponentInfo info : infos) {
            FileItem item = new FileItem();
            item.path = info.name;
            // The simple name after the last dot, e.g. "com.x.MainActivity" gives "MainActivity".
            // A name without a dot is kept whole, since lastIndexOf gives -1 and +1 makes 0.
            item.name = info.name.substring(info.name.lastIndexOf('.') + 1);
            item.packageName = info.packageName;
            item.description = type;
            int state = packageManager.getComponentEnabledSetting(new ComponentName(info.packageName, info.name));
            // DEFAULT means the manifest decides, so info.enabled is read. An explicit ENABLED
            // overrides a manifest false.
            item.frozen = state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && !info.enabled);
            found.add(item);
        }
    }

    /** Wraps a shell argument in single quotes so the shell takes it literally. */
    private static String quote(String s) {
        // Each ' becomes '\'' (close, escaped quote, reopen). For example, a'b gives 'a'\''b'.
        return "'" + s.replace("'", "'\\''") + "'";
    }

    /** Asks, then disables or enables the component on a worker thread through root. */
    public void confirmToggle(FileItem component) {
        String action = component.frozen ? "解冻" : "冻结";
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.showConfirm(this, action + "组件", "是否" + action + "“" + component.path + "”？", action, "取消", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                confirmDialog.dialog.dismiss();
                // The quoting keeps the shell from expanding $ in nested class names such as
                // Outer$Inner. The action follows frozen as read when confirming.
                String command = (component.frozen ? "pm enable " : "pm disable ") + quote(component.packageName + "/" + component.path);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        CommandResult result = NameFilter.runCommand(command, true);
                        handler.post(() -> {
                            // Any non-zero exit code counts as failure, and the message puts it
                            // down to missing root.
                            if (result.exitCode != 0) {
                                Toast.makeText(FreezeComponentActivity.this, "操作失败：需要Root权限", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The flag is flipped only after the command succeeds; the state is
                            // not read back from the PackageManager.
                            component.frozen = !component.frozen;
                            adapter.notifyDataSetChanged();
                            Snackbar.make(recyclerView, component.frozen ? "已冻结" : "已解冻", Snackbar.LENGTH_SHORT).show();
                        });
                    }
                }.start();
            }

            @Override
            public void cancel() {
                confirmDialog.dialog.dismiss();
            }
        });
    }

    public class RowAdapter extends RecyclerView.Adapter<RowAdapter.RowHolder> {
        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(FreezeComponentActivity.this).inflate(R.layout.item_app_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            FileItem item = rows().get(position);
            holder.titleText.setText(item.name);
            if (openApp == null) {
                holder.summaryText.setText(item.packageName);
                holder.timeText.setText(item.isSystem ? "系统应用" : "");
                Glide.with(holder.iconView).load(item.icon).into(holder.iconView);
                // The click keeps the item itself, so it stays correct after the list changes.
                holder.itemView.setOnClickListener(v -> openApp(item));
            } else {
                holder.summaryText.setText(item.path);
                holder.timeText.setText(item.description + (item.frozen ? " · 已冻结" : ""));
                // The icon shows the frozen state, since components have no icon of their own
                // here.
                holder.iconView.setImageResource(item.frozen ? R.drawable.ic_stop : R.drawable.ic_checked);
                holder.itemView.setOnClickListener(v -> confirmToggle(item));
            }
        }

        @Override
        public int getItemCount() {
            return rows().size();
        }

        public class RowHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public TextView summaryText;
            public TextView timeText;
            public ImageView iconView;

            public RowHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.title);
                summaryText = itemView.findViewById(R.id.summary);
                timeText = itemView.findViewById(R.id.time);
                iconView = itemView.findViewById(R.id.icon);
            }
        }
    }
}
