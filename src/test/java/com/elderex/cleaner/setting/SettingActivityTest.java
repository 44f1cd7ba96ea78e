package com.elderex.cleaner.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tencent.mmkv.MMKV;
import com.xuexiang.xqrcode.ui.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import app.launch.HttpClient;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void clearServer() {
        // The property is JVM-wide; clearing it sends later tests to the default server.
        System.clearProperty(HttpClient.SERVER_PROPERTY);
    }

    @Test
    public void eachEntryOpensItsScreenOrFeature() {
        settingActivity activity = Robolectric.buildActivity(settingActivity.class).setup().get();
        ScreenSupport.clickAll(activity.views.getRoot());
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> opened = new HashSet<>();
        // Every started intent is drained. Implicit intents such as ACTION_VIEW have no component,
        // so their action is recorded instead.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Short names drop the app's package prefix with a leading dot, while classes from
            // other packages, like the capture screen, keep their full name.
            opened.add(next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction());
        }
        for (String screen : new String[]{".setting.uiSettingActivity", ".setting.scanSettingActivity",
                ".setting.otherSettingActivity", ".setting.dataShow.dataShowActivity", ".us.wechatActivity",
                ".us.resetActivity", ".us.aboutActivity", ".file.typeFile.typeFileActivity", ".security.securityActivity",
                "com.xuexiang.xqrcode.ui.CaptureActivity", Intent.ACTION_VIEW}) {
            assertTrue(screen + " in " + opened, opened.contains(screen));
        }
    }

    @Test
    public void scanningThroughTheCameraStandInReadsNothing() {
        settingActivity activity = Robolectric.buildActivity(settingActivity.class).setup().get();
        activity.scan(null);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The capture screen finishes at once and hands back RESULT_CANCELED, so nothing may be
        // read.
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        assertTrue(camera.isFinishing());
        shadowOf(activity).receiveResult(capture, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        assertNull(ShadowDialog.getLatestDialog());
        // -5 is only the fallback: getting it back means "times" was never written.
        assertEquals(-5L, MMKV.defaultMMKV().decodeLong("times", -5L));
        assertEquals("千里之行始于足下", activity.views.vipText.getText().toString());
    }

    @Test
    public void membershipCodesThatDontCheckOutAreRefused() {
        settingActivity activity = Robolectric.buildActivity(settingActivity.class).setup().get();
        // Codes as a camera would hand them back: a time that isn't a number, one long past.
        for (String code : new String[]{"<time>abc<time>", "<time>123456789<time>"}) {
            activity.onActivityResult(11, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_data", code));
            assertEquals(activity.getString(2131755656), ShadowToast.getTextOfLatestToast());
        }
        activity.onActivityResult(11, Activity.RESULT_OK, new Intent().putExtra("result_type", 2));
        assertEquals(activity.getString(2131755307), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(-5L, MMKV.defaultMMKV().decodeLong("times", -5L));
    }

    @Test
    public void accountSyncAfterSignInEndsUnpaid() throws Exception {
        // The account service's answer for an account without a membership: the bare text null
        // (the stand-in server's JSON form trips the code's parse).
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/weixinlogin/index.php", exchange -> {
            // The length 4 must match the four UTF-8 bytes of "null".
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("null".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        try {
            System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
            MMKV.defaultMMKV().encode("userId", "wx-user-1");
            ActivityController<settingActivity> controller = Robolectric.buildActivity(settingActivity.class).setup();
            settingActivity activity = controller.get();
            // syncPending is static and set after setup, so the sync runs on the resume below, not
            // on creation.
            settingActivity.syncPending = true;
            controller.pause().resume();
            ScreenSupport.waitFor(() -> !activity.syncDialog.isShowing());
            // A "times" value not in the future means no active membership.
            assertTrue(MMKV.defaultMMKV().decodeLong("times", 0) < System.currentTimeMillis());
            assertEquals("千里之行始于足下", activity.views.vipText.getText().toString());
            assertEquals("退出登录", activity.views.loginButtonText.getText().toString());
            assertTrue(ScreenSupport.texts(activity.getWindow().getDecorView()).contains("登录成功，暂无会员记录"));
            // Signing out clears the account and keeps it unpaid.
            activity.buttonLoginClick(null);
            assertEquals("登录账户", activity.views.loginButtonText.getText().toString());
            // Signing out must not grant a membership either.
            assertFalse(MMKV.defaultMMKV().decodeLong("times", 0) > System.currentTimeMillis());
        } finally {
            server.stop(0);
        }
    }
}
