package com.elderex.cleaner.us;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.urlBrowseActivity;
import com.tencent.mmkv.MMKV;

import app.launch.AppLauncher;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import common.ui.res.theme.ColorUtils;

/**
 * About: the app's name and version, and its privacy policy (opened in the in-app browser, as the
 * user screen does).
 */
public class aboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with it.
        AppLauncher.applyTheme(this);
        setContentView(R.layout.about);

        // The status bar takes the page's background color. Its icons are dark unless the system
        // is in dark mode, so they stay readable on it.
        StatusBarConfig statusBar = new StatusBarBuilder(this);
        statusBar.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        statusBar.options.fitWindow = true;
        statusBar.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        statusBar.apply();
        // The navigation bar gets the same color but always dark icons, whatever the system mode.
        StatusBarConfig navigationBar = AlertDialogFactory.create(this);
        navigationBar.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        navigationBar.options.darkIcons = true;
        navigationBar.apply();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        TextView nameText = findViewById(R.id.about_app_name);
        nameText.setText(getApplicationInfo().loadLabel(getPackageManager()));
        TextView versionText = findViewById(R.id.about_version);
        versionText.setText("版本 " + versionName());
    }

    /** The installed version's name, or "未知" when the package manager doesn't give one. */
    public String versionName() {
        try {
            // Flag 0 asks for no extra fields. versionName can still be null, hence the check
            // below.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Falls through to "未知".
        }
        return "未知";
    }

    public void openPrivacy(View view) {
        Intent intent = new Intent(this, urlBrowseActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("url", getString(R.string.a10_privacy_url));
        startActivity(intent);
        // The open animation plays only while the "activity_animal" setting is on, which is the
        // default when it was never set.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow finish() directly, so super.finish() comes first.
        super.finish();
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }
}
