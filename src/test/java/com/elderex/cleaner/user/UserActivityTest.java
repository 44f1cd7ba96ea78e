package com.elderex.cleaner.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.elderex.cleaner.R;
import com.elderex.cleaner.setting.ScreenSupport;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import app.launch.DateUtils;
import app.launch.HttpClient;
import common.magic.cleaner.user.PayListener;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
    AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(null);
        server.start(0);
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpClient.SERVER_PROPERTY);
        server.stop();
    }

    static boolean unpaid() {
        return MMKV.defaultMMKV().decodeLong("times", 0) < System.currentTimeMillis() && MMKV.defaultMMKV().decodeLong("pay", -1) == -1;
    }

    static boolean shows(userActivity activity, String text) {
        return ScreenSupport.texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void payOpensTheDialogAndEndsUnpaid() throws Exception {
        userActivity activity = Robolectric.buildActivity(userActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.binding.vipHintView.getVisibility());
        assertEquals("", activity.binding.expireText.getText().toString());
        activity.pay(null);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).getRootView();
        dialog.findViewById(R.id.cl2).performClick();
        assertEquals("¥6", ((TextView) dialog.findViewById(R.id.tv_price)).getText().toString());
        dialog.findViewById(R.id.btn_pay).performClick();
        ScreenSupport.waitFor(() -> !activity.progressDialog.isShowing());
        assertEquals(1, activity.vipType);
        assertTrue(shows(activity, "创建订单失败：支付未开通"));
        assertTrue(unpaid());
        assertEquals(View.VISIBLE, activity.binding.vipHintView.getVisibility());
    }

    @Test
    public void everyOtherPayOutcomeEndsUnpaidToo() throws Exception {
        userActivity activity = Robolectric.buildActivity(userActivity.class).setup().get();
        // An order with a prepay id: WeChat isn't installed, so it refuses the request.
        activity.progressDialog = new ProgressDialog(activity);
        new PayListener(activity).onOrderAnswer("<xml><return_code>SUCCESS</return_code><prepay_id>wx123</prepay_id></xml>");
        ScreenSupport.waitFor(() -> shows(activity, "无法打开微信支付，请确认已安装微信"));
        // No payment service answering.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);
        new PayListener(activity).onPay(0);
        ScreenSupport.waitFor(() -> shows(activity, "无法连接支付服务"));
        assertTrue(unpaid());
    }

    @Test
    public void refreshingTheAccountAgainstTheServerKeepsItUnpaid() throws Exception {
        MMKV.defaultMMKV().encode("userId", "wx-user-2");
        userActivity activity = Robolectric.buildActivity(userActivity.class).setup().get();
        activity.refresh(null);
        ScreenSupport.waitFor(() -> !activity.progressDialog.isShowing());
        assertTrue(shows(activity, activity.getString(R.string.a10_account_query_done)));
        assertTrue(unpaid());
        assertEquals("", activity.binding.expireText.getText().toString());
    }

    @Test
    public void thePaidStateATestSetsIsShown() {
        long end = System.currentTimeMillis() + 86400000L;
        MMKV.defaultMMKV().encode("times", end);
        userActivity activity = Robolectric.buildActivity(userActivity.class).setup().get();
        assertEquals(DateUtils.dateFormat.format(new java.util.Date(end)) + activity.getString(2131755776), activity.binding.expireText.getText().toString());
        MMKV.defaultMMKV().encode("times", System.currentTimeMillis() + 86400000L * 800);
        activity.updateUserView();
        assertEquals(activity.getString(2131755286), activity.binding.expireText.getText().toString());
        assertEquals(View.INVISIBLE, activity.binding.vipHintView.getVisibility());
    }
}
