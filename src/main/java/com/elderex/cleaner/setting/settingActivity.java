/*
 * Settings screen that shows storage size, account details and membership status, and opens the
 * other settings pages. onCreate sets up the window and bar colors, then reads storage size on a
 * worker thread. onResume redraws the user header through refreshUserInfo and may run an account
 * sync over HTTP. The results of the worker thread and of the HTTP call are posted to mainHandler,
 * because views may only be touched on the main thread. The launchingActivity, wavePendingRestart
 * and firstResumeDone flags tie onStop to onResume, so the two wave views stop while the screen is
 * hidden and restart when it comes back.
 */
package com.elderex.cleaner.setting;

import com.elderex.cleaner.R;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cleaner.app.callbacks.CopyTextCallback;
import com.cleaner.app.callbacks.DismissClickListener;
import com.cleaner.app.callbacks.ExpiredCallback;
import com.cleaner.app.callbacks.LoginFailedTask;
import com.cleaner.app.callbacks.LoginNullTask;
import com.cleaner.app.callbacks.OpenUrlCallback;
import com.cleaner.app.callbacks.RefreshUserTask;
import com.cleaner.app.callbacks.StorageInfoTask;
import app.cleaner.core.data.AppSettings;
import com.cleaner.app.databinding.SettingViews;
import app.launch.AppLauncher;
import app.launch.ConfirmDialog;
import app.launch.DateUtils;
import app.launch.DeviceUtils;
import app.launch.HttpClient;
import app.launch.SizeFormatter;
import app.tools.file.NameFilter;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;
import com.elderex.cleaner.application;
import com.elderex.cleaner.setting.dataShow.dataShowActivity;
import com.elderex.cleaner.us.aboutActivity;
import com.elderex.cleaner.us.resetActivity;
import com.elderex.cleaner.us.wechatActivity;
import com.elderex.cleaner.user.userActivity;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarConfig;
import app.ui.bars.StatusBarBuilder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xqrcode.ui.CaptureActivity;

import okhttp3.Call;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class settingActivity extends AppCompatActivity {
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; the worker thread and the HTTP callbacks use it to reach the views.
     */
    public Handler mainHandler = new Handler();
    public SettingViews views;
    public ProgressDialog syncDialog;
    /**
     * Holds the login state found by the last refreshUserInfo call; buttonLoginClick and
     * headerOnClick use it to choose between logging in and the logged-in actions.
     */
    public boolean loggedIn = false;
    /**
     * Stays false until the first onResume has run, so the wave restart block in onResume only
     * runs on later resumes.
     */
    public boolean firstResumeDone = false;
    // 标记是否正在跳转到其他 Activity
    public boolean launchingActivity = false;
    // 标记返回时需要重新创建波浪视图的绘制表面
    public boolean wavePendingRestart = false;
    public String loginId;
    /**
     * Static, so a single value is shared by every instance of this activity; onCreate clears it,
     * and onResume runs the account sync once when it is true and then clears it again.
     */
    public static boolean syncPending = false;
    /**
     * Set by reset(); the next refreshUserInfo call clears it and skips starting the wave views
     * that one time.
     */
    public boolean refreshOnResume = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 启用内容过渡，共享元素在窗口覆盖层上绘制
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setSharedElementsUseOverlay(true);
        // 设置退场共享元素回调
        setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());

        AppLauncher.applyTheme(this);
        boolean darkMode = AppSettings.darkMode;
        views = SettingViews.inflate(getLayoutInflater());
        setContentView(views.getRoot());

        StatusBarConfig statusBar = new StatusBarBuilder(this);
        statusBar.setColor(MaterialColors.getColor(this, R.attr.apps_bg_color, -1));
        statusBar.options.fitWindow = true;
        // The status bar icons use the opposite of the system dark mode, so they stay readable on
        // the themed background.
        statusBar.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        statusBar.apply();

        StatusBarConfig navigationBar = AlertDialogFactory.create(this);
        navigationBar.setColor(MaterialColors.getColor(this, R.attr.apps_bg_color, -1));
        navigationBar.options.darkIcons = true;
        navigationBar.apply();
        syncPending = false;

        //开启子线程
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Index 1 of the returned list is read as total bytes and index 0 as free bytes.
                ArrayList<Long> arrayList = NameFilter.getStorageSize(new File(Environment.getExternalStorageDirectory().toString()));
                long total = arrayList.get(1);
                long free = arrayList.get(0);
                // Dividing by 1024 cubed turns bytes into GiB, and the int cast drops the
                // fraction; for example 64,424,509,440 bytes gives 60.
                int total2 = (int) (total / (1024 * 1024 * (double) 1024));
                int canUse = (int) (free / (1024 * 1024 * (double) 1024));

                mainHandler.post(new StorageInfoTask(settingActivity.this, canUse, total2));
            }
        }.start();

        // The extra defaults to false, so the VIP layout is hidden unless the caller asks for it;
        // INVISIBLE still keeps its space in the layout.
        if (!getIntent().getBooleanExtra("showVip", false)) {
            views.vipLayout.setVisibility(View.INVISIBLE);
        } else {
            views.vipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the header, the membership text, the total cleaned size and the count of days in
     * use, all from MMKV values; onResume, the logout path and an accepted membership scan all
     * call it.
     */
    public final void refreshUserInfo() {
        if (refreshOnResume) {
            // 从重置页返回时跳过一次波浪动画重启
            refreshOnResume = false;
        } else {
            views.secondWaveView.startWave();
            views.waveView.startWave();
        }

        if (!DeviceUtils.isLoggedIn()) {
            views.userIcon.setImageResource(R.drawable.ic_user_unlogin);
            views.userNameText.setText("未登录");
            views.loginButtonText.setText("登录账户");

            loggedIn = false;
        } else {
            // Glide falls back to the default avatar when the stored icon URL is empty or fails to
            // load.
            Glide.with(this).load(MMKV.defaultMMKV().decodeString("userIcon", "")).error(R.drawable.ic_avatar_default).into(views.userIcon);
            views.userNameText.setText(MMKV.defaultMMKV().decodeString("userName", "匿名用户"));
            views.loginButtonText.setText("退出登录");

            loggedIn = true;
        }


        // If "times" is missing, the default is 100 ms before now, so a missing value reads as an
        // expired membership.
        long times = MMKV.defaultMMKV().decodeLong("times", System.currentTimeMillis() - 100);
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis > times) {
            //已到期
            views.vipText.setText("千里之行始于足下");
        } else {
            // 1000*60*60*24 fits in an int, and the 365L factor makes the product a long of
            // 31,536,000,000 ms; an expiry within one year shows its date, and a later one shows a
            // fixed string.
            if (times - currentTimeMillis <= 1000 * 60 * 60 * 24 * 365L) {
                //小于一年
                views.vipText.setText(DateUtils.dateFormat.format(new Date(times)) + getString(2131755776));
            } else {
                views.vipText.setText(getString(2131755286));
            }
        }

        views.cleanSizeText.setText(SizeFormatter.format(MMKV.defaultMMKV().decodeLong("clean_size_all", 0L)));
        String days = String.valueOf(DateUtils.daysBetween(new Date(MMKV.defaultMMKV().decodeLong("frist_load", System.currentTimeMillis())), new Date(System.currentTimeMillis())));
        // A missing "frist_load" defaults to now, so daysBetween gives 0, and a 0 is shown as 1,
        // which makes the first day count as day one.
        views.daysText.setText(days.equals("0") ? "1" : days);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before launchingActivity is cleared and before the sync check, so the header shows
        // stored values while any sync is still in progress.
        refreshUserInfo();
        launchingActivity = false;

        if (syncPending) {
            // The dialog cannot be cancelled, so it stays until the posted task that handles the
            // response runs.
            syncDialog = new ProgressDialog(this);
            syncDialog.setTitle("同步数据");
            syncDialog.setMessage("正在更新您的账号数据");
            syncDialog.setIndeterminate(true);
            syncDialog.setCancelable(false);
            syncDialog.show();

            syncPending = false;
            loginId = DeviceUtils.getId();
            String url = "https://account.example/weixinlogin/index.php?id=" + loginId;
            HttpClient.getInstance().get(url, new HttpClient.HttpCallback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = "";
                    if (response.body() != null) {
                        // The body is read once into result; with no body, result stays empty and
                        // the marker search falls through to the fallback below.
                        result = response.body().string();
                    }
                    String time = NameFilter.between(result, "\"会员标识\":\"", "\"");
                    // The code treats between returning its whole input as the marker not being
                    // found; time then becomes one second ago, so the membership reads as expired.
                    if (time.equals(result)) {
                        time = String.valueOf(System.currentTimeMillis() - 1000);
                    }
                    // 保存会员到期时间
                    MMKV.defaultMMKV().encode("times", Long.parseLong(time));
                    // Any "null" in the body sends the flow to LoginNullTask with the parsed time;
                    // otherwise RefreshUserTask redraws the user info.
                    if (result.contains("null")) {
                        mainHandler.post(new LoginNullTask(settingActivity.this, time));
                    } else {
                        mainHandler.post(new RefreshUserTask(settingActivity.this));
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    mainHandler.post(new LoginFailedTask(settingActivity.this));
                }
            });
        }

        // On the first resume the waves are left as they are and the flag is only set; later
        // resumes restart both wave views.
        if (firstResumeDone) {
            // 非首次进入时恢复波浪动画
            views.secondWaveView.startWave();
            views.waveView.startWave();

            // 从其他页面返回后需要重新创建绘制表面
            if (wavePendingRestart) {
                views.waveView.surfaceCreated(views.waveView.surfaceHolder);
                views.secondWaveView.surfaceCreated(views.secondWaveView.surfaceHolder);
                wavePendingRestart = false;
            }
        } else {
            firstResumeDone = true;
        }

        // 需要刷新时再次更新用户信息
        if (refreshOnResume) {
            refreshUserInfo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 离开页面时停止两个波浪视图的绘制
        if (launchingActivity) {
            wavePendingRestart = true;
        }
        // Clearing drawing and then invalidating stops each wave view's loop while the screen is
        // not visible.
        if (views.secondWaveView.drawing) {
            views.secondWaveView.drawing = false;
            views.secondWaveView.invalidate();
        }
        if (views.waveView.drawing) {
            views.waveView.drawing = false;
            views.waveView.invalidate();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 comes from scan(); result_type 1 is a decoded code and 2 shows a failure
        // toast.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String barcode = bundle.getString("result_data");
                    if (barcode == null) {
                        // A null result becomes the literal "NULL", so the later contains checks
                        // never see null.
                        barcode = "NULL";
                    }

                    //判断是否为会员码
                    if (barcode.contains("<time>")) {
                        // A membership code carries its number between two "<time>" markers;
                        // anything that is not numeric becomes "0".
                        String time = NameFilter.between(barcode, "<time>", "<time>");
                        if (!NameFilter.isNumber(time)) {
                            time = "0";
                        }
                        long vis = (Long.valueOf(time)) / 123456;
                        // The stored value is divided by 123456, has 123456 taken away and gets
                        // 7,200,000 ms (two hours) added; for "0" this gives 0 - 123456 +
                        // 7,200,000 = 7,076,544, which is far in the past, so the invalid-code
                        // toast is shown.
                        long result = (vis - 123456) + 1000 * 3600 * 2L;
                        if (result > System.currentTimeMillis()) {
                            ConfirmDialog confirmDialog = new ConfirmDialog();
                            confirmDialog.showNotice(settingActivity.this, getString(2131755336), getString(2131756121), getString(2131755359), new ExpiredCallback(settingActivity.this, confirmDialog));
                            // Writing the accepted expiry to "times" and then calling
                            // refreshUserInfo updates the membership text at once.
                            MMKV.defaultMMKV().encode("times", result);
                            refreshUserInfo();
                        } else {
                            Toast.makeText(settingActivity.this, getString(2131755656), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String barResult = barcode;
                        //网址
                        if (barResult.toLowerCase().contains("http")) {
                            ConfirmDialog confirmDialog = new ConfirmDialog();
                            confirmDialog.showChoice(settingActivity.this, "扫描完成", "二维码内容为:" + barResult,
                                    "打开该网页", "复制", new OpenUrlCallback(settingActivity.this, confirmDialog, barResult));
                        } else {
                            ConfirmDialog confirmDialog = new ConfirmDialog();
                            confirmDialog.showChoice(settingActivity.this, "扫描完成", "二维码内容为:" + barResult,
                                    "复制", "关闭", new CopyTextCallback(settingActivity.this, confirmDialog, barResult));
                        }
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(settingActivity.this, getString(2131755307), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 11) {
            if (data != null) {
                data.getData();
            }
        }
    }

    /**
     * 未登录时发起微信授权登录，已登录时退出账号
     */
    public void buttonLoginClick(View view) {
        if (!loggedIn) {
            startWechatLogin();
        } else {
            // Logout writes reset values to the account keys; "times" is set one second in the
            // past so the membership reads as expired when refreshUserInfo redraws.
            MMKV.defaultMMKV().encode("userId", "ACCCC");
            MMKV.defaultMMKV().encode("userIcon", "");
            MMKV.defaultMMKV().encode("userName", "");
            MMKV.defaultMMKV().encode("times", System.currentTimeMillis() - 1000L);
            MMKV.defaultMMKV().encode("clean_size_all", "");
            MMKV.defaultMMKV().encode("load_times", "");
            MMKV.defaultMMKV().encode("mark_files", "");
            MMKV.defaultMMKV().encode("pay", -1);
            MMKV.defaultMMKV().encode("time_sycn", System.currentTimeMillis());

            Snackbar.make(views.rootLayout, "退出账号成功", Snackbar.LENGTH_SHORT).show();
            refreshUserInfo();
        }
    }

    public void gotoData(View view) {
        Intent intent = new Intent(this, dataShowActivity.class);
        // The shared element here is the data card, tagged "item_data".
        ActivityOptions.makeSceneTransitionAnimation(this, views.dataCard, "item_data");
        startActivity(intent);
        // Marking the launch lets onStop flag the wave views for a surface rebuild; each
        // navigation method below sets this same flag.
        launchingActivity = true;
        // "activity_animal" defaults to true; the open animation is played for the new screen
        // only, with no exit animation for this one.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }


    public void scan(View view) {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("com.xuexiang.xqrcode.ui.KEY_CAPTURE_THEME", R.style.QRCodeCaptureTheme);
        // The result comes back in onActivityResult under request code 11.
        startActivityForResult(intent, 11);
    }

    public void gotoUI(View view) {
        startActivity(new Intent(this, uiSettingActivity.class));
        launchingActivity = true;
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }

    public void gotoOther(View view) {
        startActivity(new Intent(this, otherSettingActivity.class));
        launchingActivity = true;
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }

    public void gotoTask(View view) {
        AppLauncher.openFeature(this, 26);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity is only recreated when the system dark mode differs from the cached
        // AppSettings value; the cache is updated first so later configuration changes compare
        // against the new mode.
        if (AppSettings.darkMode != AppLauncher.isSystemDarkMode(this)) {
            AppSettings.darkMode = AppLauncher.isSystemDarkMode(this);
            recreate();
        }
    }

    public void gotoScan(View view) {
        startActivity(new Intent(this, scanSettingActivity.class));
        launchingActivity = true;
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }

    public void gotoWeb(View view) {
        HttpClient.openUrl("https://support.qq.com/product/PRODUCT_ID", this);
    }

    public void gotoUs(View view) {
        startActivity(new Intent(this, aboutActivity.class));
        launchingActivity = true;
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }

    public void headerOnClick(View view) {
        if (!loggedIn) {
            startWechatLogin();
        } else {
            startActivity(new Intent(this, userActivity.class));
            launchingActivity = true;
            if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                overridePendingTransition(R.anim.activity_open_enter, 0);
            }
        }
    }

    /**
     * 通过应用内微信 SDK 启动授权登录
     */
    public final void startWechatLogin() {
        // The missing-client snackbar only appears below Android 11 (API 30); from API 30 on, the
        // request is sent without the installed check.
        if (!application.wxApi.isWXAppInstalled() && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Snackbar.make(views.rootLayout, "您没有安装微信客户端", Snackbar.LENGTH_SHORT).show();
            return;
        }
        loggedIn = true;
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user info scope; the state string goes along with the authorization
        // request.
        req.scope = "snsapi_userinfo";
        req.state = "skit_wx_login";
        application.wxApi.sendReq(req);
    }

    public final void showSyncFailedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SyncDialogTheme);
        builder.setIcon(com.elderex.cleaner.R.mipmap.cleaner);
        builder.setTitle("提示");
        builder.setMessage("同步账号数据失败，请重新登录");
        // The shared DismissClickListener instance handles the only button.
        builder.setPositiveButton("确定", DismissClickListener.INSTANCE);

        builder.show();
    }

    public void gotoWechat(View view) {
        startActivity(new Intent(this, wechatActivity.class));
        launchingActivity = true;
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }

    public void back(View view) {
        finish();
        // finish() comes first, and then the close animation replaces the default exit transition
        // when animations are on.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back key presses go through back(), so they get the same close animation as the
                // back button, and returning true consumes the event.
                back(null);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public void room(View view) {
        AppLauncher.openFeature(this, 12);
    }

    public void reset(View view) {
        launchingActivity = true;
        // Setting refreshOnResume makes the next refreshUserInfo skip one wave start after
        // returning from the reset screen.
        refreshOnResume = true;
        startActivity(new Intent(this, resetActivity.class));
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }

}
