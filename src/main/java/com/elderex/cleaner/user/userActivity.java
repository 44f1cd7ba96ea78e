/*
 * Shows the account's membership state and drives purchase, activation and server sync. The expiry
 * time in milliseconds is kept in MMKV under "times", with a copy under "pay". updateUserView
 * reads it on create and whenever a flag asks for a redraw, choosing an expired, long-term or
 * dated display. activateVip writes a new expiry, plays the star animation, schedules
 * UserTimerTask after three seconds and pushes the value to the server through syncVipStatus.
 * onResume checks the static needsRefresh and pendingViewUpdate, and refresh queries the server
 * behind a blocking progress dialog.
 */
package com.elderex.cleaner.user;

import com.elderex.cleaner.R;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.lxj.xpopup.XPopup;
import com.elderex.cleaner.browse.urlBrowseActivity;
import com.elderex.cleaner.dialog.payBottomDialog;
import com.elderex.cleaner.myViews.HealthSignInStarAnimView;
import com.elderex.cleaner.us.resetActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import app.result.ContextMenuHelper;
import common.magic.cleaner.binding.UserBinding;
import app.cleaner.core.data.AppSettings;
import common.magic.cleaner.user.PayListener;
import common.magic.cleaner.user.RefreshCallback;
import common.magic.cleaner.user.SyncErrorRunnable;
import common.magic.cleaner.user.SyncRetryRunnable;
import common.magic.cleaner.user.UserSession;
import common.magic.cleaner.user.UserTimerTask;
import app.launch.AppLauncher;
import app.launch.ConfirmDialog;
import app.launch.DateUtils;
import app.launch.DeviceUtils;
import app.launch.HttpClient;
import app.launch.PayloadParser;
import app.tools.file.NameFilter;
import app.system.ui.bars.AlertDialogFactory;
import common.ui.res.theme.ColorUtils;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class userActivity extends AppCompatActivity {

    public UserBinding binding;
    public static double price = 16;
    public UserSession userSession;
    public ProgressDialog progressDialog;
    public IWXAPI wxApi;
    /**
     * Only 1 makes activateVip grant the time-limited period; 0, the default, and any other value
     * store the fixed far-future expiry.
     */
    public int vipType = 0;
    public String payUrl = "https://api.mch.weixin.qq.com/pay/unifiedorder";
    /**
     * Created at construction on the main thread, so posted tasks run there in the order they were
     * posted.
     */
    public Handler timerHandler = new Handler();
    /**
     * Set by reset before leaving and consumed once by onResume, which redraws after the reset
     * screen closes.
     */
    public boolean pendingViewUpdate = false;


    {
        // Instance initializer: runs during construction, before onCreate.
        new ContextMenuHelper(this);
    }

    /**
     * Static, so it can be set while this screen is paused. onResume then runs activateVip once
     * and clears it.
     */
    public static boolean needsRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 应用主题
        AppLauncher.applyTheme(this);
        // 获取当前暗黑模式
        boolean isDarkMode = AppSettings.darkMode;
        // 使用视图绑定
        binding = UserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 设置状态栏
        StatusBarConfig config = new StatusBarBuilder(this);
        config.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        config.options.fitWindow = true;
        config.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        config.apply();
        // 弹出框状态栏优化
        StatusBarConfig statusBarConfig = AlertDialogFactory.create(this);
        statusBarConfig.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        statusBarConfig.options.darkIcons = true;
        statusBarConfig.apply();

        // 初始化微信接口
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "");
            wxApi.registerApp("");
        }

        // Draws the current state before the star view is prepared; activateVip later restarts the
        // same view.
        updateUserView();
        // 初始化星星动画
        HealthSignInStarAnimView starAnimView = binding.starAnimView;
        starAnimView.initStars();
        starAnimView.initAnimator();
        starAnimView.startStarAnim();
    }

    @Override
    public void finish() {
        super.finish();
        //添加切换动画
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Code 4 is KeyEvent.KEYCODE_BACK. Returning true consumes it, so only the overridden
            // finish with its animation runs.
            case 4: // 返回键
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public final void activateVip() {
        Snackbar.make(binding.anchorView, getString(2131755618), Snackbar.LENGTH_SHORT).show();
        long newTime = 0;
        SimpleDateFormat format = DateUtils.dateFormat;
        long nowTime = System.currentTimeMillis();
        // vipType 为 1 时有效期一年，否则为永久
        if (vipType == 1) {
            // Example: activated at time N with vipType 1, the expiry is N plus the span.
            // updateUserView shows it as a date, because it is never more than that span ahead.
            newTime = nowTime + 31536000000L;
        } else {
            newTime = 99999999999999L;
        }
        // The star view is made visible and restarted, and UserTimerTask is given this activity
        // and runs on the main thread three seconds later.
        binding.starAnimView.setVisibility(View.VISIBLE);
        binding.starAnimView.setRunning(true);
        binding.starAnimView.startStarAnim();
        timerHandler.postDelayed(new UserTimerTask(this), 3000);
        // Both keys get the same value. updateUserView reads "times" for the display and "pay"
        // only once "times" has expired.
        MMKV.defaultMMKV().encode("times", newTime);
        MMKV.defaultMMKV().encode("pay", newTime);

        // Storage is written before the redraw and the sync, so both read the new expiry.
        updateUserView();
        syncVipStatus();
    }

    public final void syncVipStatus() {
        String encodeId = DeviceUtils.getId();
        // The payload repeats each tag on both sides, as in "<imei>X<imei>", and carries the
        // stored expiry, which defaults to 0. PayloadParser encodes it before it goes into the
        // query string.
        String s = "" + encodeId + "<id><imei>" + NameFilter.getImei() + "<imei><vip>" + MMKV.defaultMMKV().decodeLong("times", 0) + "<vip><key>" + NameFilter.getKey() + "<key>";
        String key = PayloadParser.encode(s);
        String url = "https://www.service.example/weixinlogin/sycn.php?key=" + key + "&imei=" + NameFilter.getImei() + "&vip=" + System.currentTimeMillis() + "" + encodeId;
        HttpClient.getInstance().get(url, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 同步未成功时重新同步
                if (response.body() != null) {
                    if (!response.body().string().contains("")) {
                        return;
                    }
                    syncVipStatus();
                } else {
                    // A null body starts another complete sync request.
                    syncVipStatus();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Both runnables go to the main-thread handler, so the error handling runs before
                // the retry.
                timerHandler.post(new SyncErrorRunnable(userActivity.this));
                timerHandler.post(new SyncRetryRunnable(userActivity.this));
            }
        });
    }

    public void back(View view) {
        finish();
    }

    public void pay(View view) {
        // The dialog is given a PayListener bound to this activity and is shown through XPopup.
        payBottomDialog payBottomDialog = new payBottomDialog(this, new PayListener(this));
        new XPopup.Builder(this).asCustom(payBottomDialog).show();
    }

    public void deleteUser(View view) {
        ConfirmDialog dialog = new ConfirmDialog();
        // Both the confirm and the cancel callback only dismiss the popup; nothing stored is
        // changed here.
        dialog.show(this, "", "", "", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.popupView.dismiss();
            }

            @Override
            public void cancel() {
                dialog.popupView.dismiss();
            }
        });
    }

    public void gotoPermission(View view) {
        // 跳转到内容详细展示页面
        Intent intent = new Intent(this, urlBrowseActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("url", "https://www.service.example/app/private.html");
        startActivity(intent);
        // 添加切换动画
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // activateVip runs before the flag is cleared, and before the progress dialog and the
        // pending redraw are handled.
        if (needsRefresh) {
            activateVip();
            needsRefresh = false;
        }
        // Dismisses any dialog left over from refresh when the user returns to the screen.
        if (progressDialog != null) {
            progressDialog.dismiss();

        }
        if (pendingViewUpdate) {
            pendingViewUpdate = false;
            updateUserView();
        }
    }


    public void copy(View view) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip holds text built from the device id, and a snackbar confirms the copy.
        String text = "" + DeviceUtils.getId() + "";
        cmb.setPrimaryClip(ClipData.newPlainText("", text));
        Snackbar.make(binding.anchorView, "", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Requires refresh to have created progressDialog first, since it is used without a null
     * check.
     */
    public static void dismissProgressWithMessage(userActivity activity) {
        activity.progressDialog.dismiss();
        Snackbar.make(activity.binding.anchorView, activity.getString(R.string.a10_account_query_done), Snackbar.LENGTH_SHORT).show();
    }

    public void refresh(View view) {
        // Non-cancelable and indeterminate, so the screen stays blocked until the dialog is
        // dismissed, for example by dismissProgressWithMessage or onResume.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("");
        progressDialog.setMessage("正在查询您的账号状态");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        String encodeId = DeviceUtils.getId();
        // The expiry is read before the request and handed to RefreshCallback; a missing value
        // defaults to just before now.
        long vip = MMKV.defaultMMKV().decodeLong("times", System.currentTimeMillis() - 100);
        String url = "https://www.service.example/weixinlogin/index.php?id=" + encodeId;
        HttpClient.getInstance().get(url, new RefreshCallback(this, vip));
    }

    public void reset(View view) {
        // Set before the reset screen starts, so the later onResume redraws from storage.
        pendingViewUpdate = true;
        startActivity(new Intent(this, resetActivity.class));
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }

    @SuppressLint("")
    public final void updateUserView() {
        // A missing "times" defaults to 100 ms before now, so a fresh install lands in the expired
        // branch.
        long vip = MMKV.defaultMMKV().decodeLong("times", System.currentTimeMillis() - 100);
        long note = System.currentTimeMillis();
        if (note > vip) {
            // 已过期：若有支付记录则据此更新有效期
            binding.expireText.setText("");
            binding.vipHintView.setVisibility(View.VISIBLE);
            binding.resetText.setText("");
            long cache = MMKV.defaultMMKV().decodeLong("pay", -1);
            // A stored "pay" other than -1 is added to the current time to form a new expiry. The
            // nested call redraws with it and then a sync follows. The recursion repeats only
            // while "times" is still behind the clock.
            if (cache != -1) {
                MMKV.defaultMMKV().encode("times", System.currentTimeMillis() + MMKV.defaultMMKV().decodeLong("pay", -1));
                updateUserView();
                syncVipStatus();
            }
        } else if (vip - note > 31536000000L) {
            binding.expireText.setText(getString(2131755286));
            binding.vipHintView.setVisibility(View.INVISIBLE);
        } else {
            // Within the span, the expiry date is formatted with DateUtils.dateFormat and followed
            // by a string resource.
            Date date = new Date(vip);
            binding.expireText.setText(DateUtils.dateFormat.format(date) + getString(2131755776));
            binding.resetText.setText("");
            binding.vipHintView.setVisibility(View.VISIBLE);
        }


        // The avatar is loaded from the stored "userIcon" value, with a default drawable shown
        // until it loads.
        Glide.with(this)
                .load(MMKV.defaultMMKV().decodeString("userIcon", ""))
                .placeholder(R.drawable.ic_avatar_default)
                .into(binding.avatarView);
        // 设置用户名称
        binding.nameText.setText(MMKV.defaultMMKV().decodeString("userName", ""));

    }


}
