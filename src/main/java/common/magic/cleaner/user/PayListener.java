package common.magic.cleaner.user;

import android.app.ProgressDialog;

import c.n.a.i.h_2;
import c.n.a.i.i_2;
import com.elderex.cleaner.dialog.payBottomDialog;
import com.elderex.cleaner.user.userActivity;
import com.google.android.material.snackbar.Snackbar;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.launch.HttpClient;
import app.tools.file.NameFilter;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The pay button of the user screen's pay dialog: WeChat pay for the chosen membership. It asks
 * the payment service for an order (userActivity.payUrl, unifiedorder) and, with a prepay id in
 * the answer, hands the payment to WeChat with the SDK's PayReq. An answer without one, no answer,
 * or WeChat refusing the request (as when it is not installed) ends unpaid with a message. Nothing
 * here sets a paid state: that is WeChat's payment result's job.
 */
public final class PayListener implements payBottomDialog.PayCallback {
    public final userActivity activity;

    public PayListener(userActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPay(int payMethod) {
        // Method 1 is the one-year membership (vipType 1); method 0 the permanent one.
        activity.vipType = payMethod == 1 ? 1 : 0;
        userActivity.price = payMethod == 1 ? h_2.PRICE : i_2.PRICE;
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setTitle("微信支付");
        activity.progressDialog.setMessage("正在创建订单");
        activity.progressDialog.setIndeterminate(true);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();

        Map<String, String> order = new HashMap<>();
        order.put("body", activity.vipType == 1 ? "年度会员" : "永久会员");
        // The current time in ms serves as the order number, so two orders made in the same
        // millisecond would share it.
        order.put("out_trade_no", String.valueOf(System.currentTimeMillis()));
        // total_fee is in fen. A price of 9.9 becomes 990, and the rounding keeps a float result
        // such as 989.9999 from losing a fen.
        order.put("total_fee", String.valueOf(Math.round(userActivity.price * 100)));
        order.put("trade_type", "APP");
        HttpClient.getInstance().post(activity.payUrl, order, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String answer = response.body() != null ? response.body().string() : "";
                // The answer arrives on the HTTP callback's thread. The dialog and snackbar must
                // be touched on the handler's thread.
                activity.timerHandler.post(() -> onOrderAnswer(answer));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                activity.timerHandler.post(() -> payFailed("无法连接支付服务"));
            }
        });
    }

    public void onOrderAnswer(String answer) {
        String prepayId = field(answer, "prepay_id");
        if (prepayId == null) {
            String message = field(answer, "return_msg");
            payFailed(message == null ? "创建订单失败" : "创建订单失败：" + message);
            return;
        }
        PayReq req = new PayReq();
        // Any field missing from the answer leaves its PayReq field null.
        req.appId = field(answer, "appid");
        req.partnerId = field(answer, "mch_id");
        req.prepayId = prepayId;
        req.nonceStr = field(answer, "nonce_str");
        // The time in seconds is taken from the phone now, not read from the answer.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // This is the fixed package value the WeChat SDK expects for app payment.
        req.packageValue = "Sign=WXPay";
        req.sign = field(answer, "sign");
        // A false return means WeChat did not take the request, and payFailed then closes the
        // dialog.
        if (!activity.wxApi.sendReq(req)) {
            payFailed("无法打开微信支付，请确认已安装微信");
            return;
        }
        // Only the dialog closes here. The payment's outcome arrives later from WeChat.
        activity.progressDialog.dismiss();
    }

    public void payFailed(String message) {
        // progressDialog must already have been made by onPay.
        activity.progressDialog.dismiss();
        Snackbar.make(activity.binding.anchorView, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * One field of the service's XML answer, as &lt;name&gt;value&lt;/name&gt; or with the value in
     * CDATA; null when the field is missing or empty.
     */
    public static String field(String xml, String name) {
        String open = "<" + name + ">";
        String close = "</" + name + ">";
        if (!xml.contains(open) || !xml.contains(close)) {
            return null;
        }
        String value = NameFilter.between(xml, open, close).trim();
        if (value.startsWith("<![CDATA[") && value.endsWith("]]>")) {
            // 9 is the length of "<![CDATA[" and 3 the length of "]]>", so "<![CDATA[abc]]>" gives
            // "abc".
            value = value.substring(9, value.length() - 3);
        }
        // A value that is empty or only whitespace counts as missing.
        return value.isEmpty() ? null : value;
    }
}
