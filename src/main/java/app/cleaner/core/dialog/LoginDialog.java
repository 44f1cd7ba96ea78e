package app.cleaner.core.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.elderex.cleaner.application;
import com.elderex.cleaner.user.userActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.launch.DeviceUtils;

/**
 * Shown when a paid feature is used without an active membership. It only offers the way to one:
 * WeChat sign-in to a user who is not signed in, and the purchase screen (userActivity, whose pay
 * button opens payBottomDialog) to one who is. It grants nothing itself.
 */
public class LoginDialog {

    public AlertDialog dialog;

    public void show(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        // A signed-out user must sign in first; the membership offer only appears once signed in.
        if (!DeviceUtils.isLoggedIn()) {
            builder.setMessage("此功能需要登录并开通会员后使用");
            builder.setPositiveButton("登录", (d, which) -> startWechatLogin(activity));
        } else {
            builder.setMessage("此功能需要开通会员后使用");
            builder.setPositiveButton("开通会员", (d, which) -> activity.startActivity(new Intent(activity, userActivity.class)));
        }
        // A null listener just closes the dialog.
        builder.setNegativeButton("取消", null);
        // show() builds and displays the dialog at once; the field keeps it for dismissing.
        dialog = builder.show();
    }

    /**
     * Starts WeChat sign-in the way settingActivity does.
     */
    private static void startWechatLogin(Activity activity) {
        // This only stops older systems. On Android 11 and later the request is sent even when the
        // check finds no WeChat, as package visibility can hide it there.
        if (!application.wxApi.isWXAppInstalled() && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Toast.makeText(activity, "您没有安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state goes out with the request and comes back in the response, so the reply can be
        // matched to this sign-in.
        req.state = "skit_wx_login";
        application.wxApi.sendReq(req);
    }
}
