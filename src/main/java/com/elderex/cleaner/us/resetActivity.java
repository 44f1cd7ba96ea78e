/*
 * Account help screen for restoring premium membership, copying support contacts and opening
 * related screens. ShowError sends the device id to the server, reads a membership timestamp from
 * the reply, compares it with the stored "times" value and the current time, and posts one of four
 * outcomes to the main thread. userReset fetches a recovery list; if the list contains this device
 * id, it writes a new expiry into "times" and calls syncMembership, which encodes the id, imei,
 * stored times and key and sends them to the server. Both network flows show a non-cancelable
 * progress dialog kept in progressDialog.
 */
package com.elderex.cleaner.us;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.cleaner.core.data.AppSettings;
import com.elderex.cleaner.databinding.ResetBinding;
import app.launch.AppLauncher;
import app.launch.DeviceUtils;
import app.tools.file.NameFilter;
import app.launch.HttpClient;
import app.launch.PayloadParser;

import com.elderex.cleaner.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.us.members.membersActivity;
import com.tencent.mmkv.MMKV;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

public class resetActivity extends AppCompatActivity {
    public ResetBinding binding;
    /**
     * Shared by ShowError and userReset; each call replaces it with a new dialog.
     */
    public ProgressDialog progressDialog;
    /**
     * Bound to the constructing thread's looper, so network callbacks can hand UI work back to it.
     */
    public Handler handler = new Handler();

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recreates only when the stored dark-mode flag disagrees with the system, updating the
        // flag first.
        if (AppSettings.darkMode != AppLauncher.isSystemDarkMode(this)) {
            boolean systemDarkMode = AppLauncher.isSystemDarkMode(this);
            AppSettings.darkMode = systemDarkMode;
            recreate();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);
        // With the fromApps extra the window gets a background drawable; otherwise the navigation
        // bar takes the apps_bg_color colour.
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(resetActivity.this, R.attr.apps_bg_color, Color.WHITE));
        }
        boolean systemDarkMode = AppSettings.darkMode;
        binding = ResetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // status bar styling
        StatusBarConfig statusBar = new StatusBarBuilder(this);
        int colorPrimary = MaterialColors.getColor(resetActivity.this, R.attr.apps_bg_color, Color.WHITE);
        statusBar.setColor(colorPrimary);
        statusBar.options.fitWindow = true;
        statusBar.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        statusBar.apply();

        // Second bar config with the same colour, but its icons are always dark; the first bar's
        // icons follow the system dark mode.
        StatusBarConfig secondBar = AlertDialogFactory.create(this);
        secondBar.setColor(colorPrimary);
        secondBar.options.darkIcons = true;
        secondBar.apply();

        binding.toolbar.setNavigationOnClickListener(new NavigationClickListener(resetActivity.this));
    }

    public void ShowError(View v) {


        // Without a login, it shows a toast and returns before any dialog or request is made.
        if (!DeviceUtils.isLoggedIn()) {
            Toast.makeText(this, "未登录不能进行自助恢复", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("执行中");
        progressDialog.setMessage("正在查询您的账号状态");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        String id = DeviceUtils.getId();
        // Stored expiry in epoch milliseconds; when absent it defaults to 100 ms before now, so it
        // reads as already in the past.
        long times = MMKV.defaultMMKV().decodeLong("times", System.currentTimeMillis() - 100);
        HttpClient.getInstance().get("https://www.appserver.example/weixinlogin/index.php?id=" + id, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body() != null ? response.body().string() : "";
                // Takes the text after the membership key up to the next quote. A result equal to
                // the whole json counts as missing and becomes a time one second before now.
                String period = NameFilter.between(json, "\"会员标识\":\"", "\"");
                if (period.equals(json)) period = String.valueOf(System.currentTimeMillis() - 1000);

                long aLong = Long.parseLong(period);
                // Compares the server expiry aLong with the stored times and with now. Newer and
                // still in the future means store and apply; newer but past means expired; not
                // newer but future means schedule expiry at aLong; otherwise clear. Example:
                // times=1000, now=2000, aLong=3000 takes the first branch and stores 3000.
                if (aLong > times && aLong > System.currentTimeMillis()) {
                    MMKV.defaultMMKV().encode("times", aLong);
                    handler.post(new ApplyVipRunnable(resetActivity.this));
                } else if (aLong > times) {
                    handler.post(new ExpiredRunnable(resetActivity.this));
                } else if (aLong > System.currentTimeMillis()) {
                    handler.post(new ScheduleExpiryRunnable(resetActivity.this, aLong));
                } else {
                    handler.post(new ClearVipRunnable(resetActivity.this));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                    handler.post(new NetworkErrorRunnable(resetActivity.this));
            }
        });


    }

    public void copyGZH(View v) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is only the clip label; the second is the text copied.
        cmb.setPrimaryClip(ClipData.newPlainText("标题", "示例公众号"));
        Toast.makeText(this, "已复制公众号名字", Toast.LENGTH_SHORT).show();
    }

    public void copyID(View v) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The device id is wrapped in [id] markers on both sides.
        cmb.setPrimaryClip(ClipData.newPlainText("标题", "[id]" + DeviceUtils.getId() + "[id]"));
        Toast.makeText(this, "已复制您的ID", Toast.LENGTH_SHORT).show();
    }

    public void copyQQ(View v) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("标题", "123456789"));
        Toast.makeText(this, "已复制客服QQ号", Toast.LENGTH_SHORT).show();
    }

    public void copyemail(View v) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("标题", "support@mail.example"));
        Toast.makeText(this, "已复制客服邮箱", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        super.finish();
        if (MMKV.defaultMMKV().decodeBool("activity_animal",true)) overridePendingTransition(0, R.anim.activity_close_exit);
    }

    public void gotOurApps(View v) {
        startActivity(new Intent(resetActivity.this, ourAppsActivity.class));
        // The open animation runs only when the stored activity_animal flag is true, which is the
        // default.
        if (MMKV.defaultMMKV().decodeBool("activity_animal",true)) overridePendingTransition(R.anim.activity_open_enter, 0);
    }

    public void gotoMembers(View v) {
        startActivity(new Intent(resetActivity.this, membersActivity.class));
        if (MMKV.defaultMMKV().decodeBool("activity_animal",true)) overridePendingTransition(R.anim.activity_open_enter, 0);
    }

    public void userReset(View v) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("执行中");
        progressDialog.setMessage("正在查询您的账号状态");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        HttpClient.getInstance().get("https://www.appserver.example/rule/rule.php?ruletype=Getmemberrecovery", new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Dismissed before the result is checked, so every outcome leaves the dialog
                // closed.
                progressDialog.dismiss();
                String json = response.body() != null ? response.body().string() : null;
                // Success needs only that the device id appears somewhere in the response text.
                if (json != null && json.contains(DeviceUtils.getId())) {
                    Snackbar.make(binding.anchor, "恢复高级版成功", Snackbar.LENGTH_SHORT).show();
                    if (json.contains("年费")) {
                        // One year ahead: 1000*60*60*24*365 = 31,536,000,000 ms. Without the
                        // yearly label, the else branch adds 99,999,999,999,999 ms, about 3,170
                        // years.
                        MMKV.defaultMMKV().encode("times", System.currentTimeMillis() + 1000L  * 60 * 60 * 24 * 365);
                    } else {
                        MMKV.defaultMMKV().encode("times", System.currentTimeMillis() + 99999999999999L);
                    }
                    // Sends the new times value to the server before returning, so the failure
                    // Snackbar is not shown.
                    syncMembership();
                    return;
                }
                Snackbar.make(binding.anchor, "恢复高级版失败，联系客服", Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                progressDialog.dismiss();
                Snackbar.make(binding.anchor, "恢复高级版失败，联系客服", Snackbar.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Static, so it needs no activity instance. It builds a payload like
     * <id>…<id><imei>…<imei><vip>times<vip><key>…<key> and encodes it with PayloadParser. The
     * result goes in the key parameter alongside imei, id and the current time as vip, and
     * SyncCallback handles the reply.
     */
    public static void syncMembership() {
        String id = "<id>" + DeviceUtils.getId() + "<id>" + "<imei>" + NameFilter.getImei() + "<imei>" + "<vip>" + MMKV.defaultMMKV().decodeLong("times", 0L) + "<vip>" + "<key>" + NameFilter.getKey() + "<key>";
        String key = PayloadParser.encode(id);
        HttpClient.getInstance().get("https://www.appserver.example/weixinlogin/sycn.php?key=" + key + "&imei=" + NameFilter.getImei() + "&vip=" + System.currentTimeMillis() + "&id=" + DeviceUtils.getId(), new SyncCallback());

    }
}
