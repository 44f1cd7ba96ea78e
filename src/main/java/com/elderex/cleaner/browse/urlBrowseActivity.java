/*
 * Shows one web page in an in-app WebView, titled and addressed by the intent's "title" and "url"
 * extras. While the page loads, two scripts hide elements matching two CSS class selectors, and
 * the progress bar is hidden at 100%. Links with http or https stay in the WebView; other schemes
 * go to whichever app handles a VIEW intent. finish adds an optional slide-down exit, and a change
 * of system night mode recreates the activity.
 */
package com.elderex.cleaner.browse;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import app.cleaner.core.listeners.UrlBrowseBackListener;
import app.launch.AppLauncher;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.databinding.ActivityUrlBrowseBinding;

import com.elderex.cleaner.R;
import com.google.android.material.color.MaterialColors;
import com.tencent.mmkv.MMKV;

import androidx.appcompat.app.AppCompatActivity;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

public class urlBrowseActivity extends AppCompatActivity {

    public ActivityUrlBrowseBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);
        boolean mainApps = getIntent().getBooleanExtra("fromApps", false);
        if (mainApps) {
            getWindow().setBackgroundDrawableResource(R.drawable.background_gradient);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(urlBrowseActivity.this, R.attr.colorSurface, Color.WHITE));
        }
        boolean darkMode = AppSettings.darkMode;
        binding = ActivityUrlBrowseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Two status bar configs are applied one after the other: the first fits the window and
        // picks icon colour from the system night setting, the second always asks for dark icons.
        StatusBarConfig statusBarConfig = new StatusBarBuilder(urlBrowseActivity.this);
        statusBarConfig.setColor(MaterialColors.getColor(urlBrowseActivity.this, R.attr.colorSurface, Color.WHITE));
        statusBarConfig.options.fitWindow = true;
        statusBarConfig.options.darkIcons = !AppLauncher.isSystemDarkMode(urlBrowseActivity.this);
        statusBarConfig.apply();
        StatusBarConfig statusBarConfig2 = AlertDialogFactory.create(urlBrowseActivity.this);
        statusBarConfig2.setColor(MaterialColors.getColor(urlBrowseActivity.this, R.attr.colorSurface, Color.WHITE));
        //状态栏字体是深色
        statusBarConfig2.options.darkIcons = true;
        statusBarConfig2.apply();
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        binding.title.setText(title);
        binding.webView.loadUrl(url);
        binding.back.setOnClickListener(new UrlBrowseBackListener(this));
        // Both scripts run on every progress report, not only at completion; each looks up one
        // element by class and sets its display to none.
        binding.webView.setWebChromeClient (new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                view.loadUrl("javascript:function setTop(){document.querySelector('.H5DocReader-module_topOnboardingBanner_bBhEY').style.display=\"none\";}setTop();");
                view.loadUrl("javascript:function setTop(){document.querySelector('.ReaderCommentSignupGuide-module_commentOnboardingBanner_3C-Zm').style.display=\"none\";}setTop();");
                // Only full progress hides the bar; nothing in this activity shows it again for
                // later loads.
                if (newProgress==100){
                    binding.progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        // 设置客户端，在应用程序内部显示新的请求结果，而不用开启一个浏览器
        binding.webView.getSettings().setJavaScriptEnabled(true); // 设置支持JS
        binding.webView.getSettings().setDomStorageEnabled(true); // 启用DOM存储
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true tells the WebView the URL is handled here, and http(s) URLs are
                // loaded into the same view. Other schemes, such as mailto:, are offered to an app
                // through ACTION_VIEW; if none exists the exception is logged and false lets the
                // WebView try the URL itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    binding.webView.loadUrl(url);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every call to finish, giving a slide-down exit when the "activity_animal"
        // preference is true, which is its default.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.slide_out_down);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Compares the global flag with the system setting; only a mismatch updates the flag and
        // recreates the activity.
        if (AppSettings.darkMode != AppLauncher.isSystemDarkMode(this)) {
            AppSettings.darkMode = AppLauncher.isSystemDarkMode(this);
            recreate();//刷新
        }

    }
}
