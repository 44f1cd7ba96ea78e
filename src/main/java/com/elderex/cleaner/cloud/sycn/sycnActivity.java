/*
 * Screen for cloud sync: it styles the window, inflates the SyncBinding layout, shows the last
 * sync time and routes toolbar, upload and download actions to listener and callback objects built
 * with this activity. Upload runs only when AppLauncher.extendVipIfPaid() returns true, and
 * otherwise a login dialog opens; download has no such check. The last sync time is read from the
 * time_sycn key, where 0 means no sync yet.
 */
package com.elderex.cleaner.cloud.sycn;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.elderex.cleaner.R;
import app.cleaner.core.data.AppSettings;
import com.elderex.cleaner.databinding.SyncBinding;
import app.cleaner.core.dialog.LoginDialog;
import app.launch.AppLauncher;
import app.launch.DateUtils;
import app.launch.DeviceUtils;
import app.tools.file.NameFilter;

import com.google.android.material.color.MaterialColors;
import com.tencent.mmkv.MMKV;

public class sycnActivity extends AppCompatActivity {
    public SyncBinding binding;

    public sycnActivity() {
        // A ContextMenuHelper is built with this activity at construction, and no reference to it
        // is kept here.
        new app.result.ContextMenuHelper(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);
        Intent intent = getIntent();
        boolean fromApps = intent.getBooleanExtra("fromApps", false);
        if (fromApps) {
            getWindow().setBackgroundDrawableResource(R.drawable.draw_dialog);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        }
        NameFilter.setStatusBarColor(this, MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        // The navigation bar is tinted after the branch too, so it ends up with the surface colour
        // even when fromApps is set.
        getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        boolean darkMode = AppSettings.darkMode;
        binding = SyncBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The entry animation for the content layout is off unless ele_animal is stored as true.
        if (MMKV.defaultMMKV().decodeBool("ele_animal", false)) {
            binding.content.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation));
        }

        refreshSyncTime();
        binding.toolbar.setNavigationOnClickListener(new SyncBackListener(this));
        binding.toolbar.setOnMenuItemClickListener(new SyncMenuListener(this));
    }

    /**
     * 切换暗黑模式亮色模式
     *
     * @param newConfig 新的配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Compares the system mode with the global setting rather than a field, updates the
        // setting and recreates only this screen.
        if (AppSettings.darkMode != AppLauncher.isSystemDarkMode(this)) {
            AppSettings.darkMode = AppLauncher.isSystemDarkMode(this);
            recreate();
        }

    }

    @Override
    public void finish() {
        super.finish();
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.slide_out_right);
        }
    }

    public void sycnToCloud(View view) {
        if (AppLauncher.extendVipIfPaid()) {
            DeviceUtils.upload(this,true,new SyncUploadCallback(this));
        } else {
            new LoginDialog().show(this);
        }

    }

    public void downloadToLocation(View view) {
        DeviceUtils.download(this,true,new SyncDownloadCallback(this));
    }

    /**
     * 刷新同步时间显示
     */
    public final void refreshSyncTime() {
        //获取上次同步的时间
        long time_last = MMKV.defaultMMKV().decodeLong("time_sycn", 0);
        // 0 is the default for a missing key, so an unset time shows the empty-sync text instead
        // of a formatted date.
        if(time_last == 0){
            binding.time.setText(R.string.sync_time_empty);
        }else {
            binding.time.setText(getString(R.string.sync_time) + DateUtils.formatDate(time_last));
        }
    }
}
