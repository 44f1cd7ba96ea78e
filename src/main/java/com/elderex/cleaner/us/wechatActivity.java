/*
 * Shows a themed page whose toolbar navigation is handled by WechatBackListener. The copy button
 * puts a clip on the clipboard and shows a toast, and when the WeChat app is reported installed it
 * opens that app by its package name. Status and navigation bar colors follow the theme's
 * background attribute. Closing uses the optional exit animation, and a change of system dark mode
 * recreates the screen.
 */
package com.elderex.cleaner.us;

import com.elderex.cleaner.R;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elderex.cleaner.application;
import com.tencent.mmkv.MMKV;

import common.magic.cleaner.binding.WechatBinding;
import app.cleaner.core.data.AppSettings;
import common.magic.cleaner.us.WechatBackListener;
import app.launch.AppLauncher;
import app.tools.file.NameFilter;
import common.ui.res.theme.ColorUtils;

public class wechatActivity extends AppCompatActivity {
    public WechatBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 应用主题
        AppLauncher.applyTheme(this);
        // 设置状态栏颜色
        NameFilter.setStatusBarColor(this, ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        getWindow().setNavigationBarColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        // 获取当前暗黑模式
        boolean isDarkMode = AppSettings.darkMode;
        // 使用视图绑定
        binding = WechatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // 设置导航栏点击事件
        binding.toolbar.setNavigationOnClickListener(new WechatBackListener(this));
    }

    @Override
    public void finish() {
        super.finish();
        //添加切换动画
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }


    public void copy(View view) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("", ""));
        Toast.makeText(wechatActivity.this, "已复制公众号名字，搜索添加吧!", Toast.LENGTH_SHORT).show();
        // application.wxApi is dereferenced here, so it must be set up before this button is
        // clicked. The launch is tried only when it reports the app installed.
        if (application.wxApi.isWXAppInstalled()) {
            // getLaunchIntentForPackage can return null, and startActivity then throws. Any
            // exception is swallowed, so the copy and the toast still stand.
            try {
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 当系统暗黑模式状态改变时，自动重新创建Activity以应用新主题
        if (AppSettings.darkMode != AppLauncher.isSystemDarkMode(this)) {
            AppSettings.darkMode = AppLauncher.isSystemDarkMode(this);
            recreate();
        }
    }

}
