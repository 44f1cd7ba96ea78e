package com.elderex.cleaner.clean.ramClean;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.ramlist.SimpleAppAdapter;
import app.clean.ramlist.SimpleItemHandler;
import app.clean.ramlist.WhiteListConfirmListener;
import app.cleaner.core.model.FileItem;
import app.launch.AppLauncher;
import app.launch.ConfirmDialog;

import com.elderex.cleaner.R;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

/**
 * The memory-clean whitelist: the apps kept in MMKV "app_whiteList" (package names, each after a
 * "|"), which the clean leaves alone. A tap on an app asks whether to take it off the list.
 */
public class appWhiteListActivity extends AppCompatActivity {
    public RecyclerView listView;
    public SimpleAppAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);
        setContentView(R.layout.activity_app_white_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        listView = findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));

        ArrayList<FileItem> items = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        String whiteList = MMKV.defaultMMKV().decodeString("app_whiteList", "");
        // Each name follows a "|", so "|a|b" splits into "", "a" and "b". Empty parts, including
        // the empty default, are skipped.
        for (String packageName : whiteList.split("\\|")) {
            if (packageName.isEmpty()) {
                continue;
            }
            FileItem item = new FileItem();
            item.packageName = packageName;
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                item.name = packageManager.getApplicationLabel(info).toString();
                item.icon = packageManager.getApplicationIcon(info);
            } catch (PackageManager.NameNotFoundException e) {
                // No longer installed: the entry is still listed, under its package name.
                item.name = packageName;
            }
            items.add(item);
        }
        // Every tap on a row reaches RemoveHandler with that row's position.
        adapter = new SimpleAppAdapter(this, items, new RemoveHandler());
        listView.setAdapter(adapter);
        boolean empty = items.isEmpty();
        // INVISIBLE rather than GONE, so both views keep their space in the layout.
        findViewById(R.id.empty_view).setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
        listView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
    }

    /** A tap (or long press) on an app asks before taking it off the whitelist. */
    public class RemoveHandler implements SimpleItemHandler {
        @Override
        public void onItemClick(int position, View view) {
            FileItem item = adapter.items.get(position);
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.show(appWhiteListActivity.this, "移出白名单", "是否将" + item.name + "移出白名单？",
                    "移出", "取消", new WhiteListConfirmListener(appWhiteListActivity.this, dialog, position));
        }
    }
}
