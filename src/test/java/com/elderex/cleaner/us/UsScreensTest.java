package com.elderex.cleaner.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.urlBrowseActivity;
import com.elderex.cleaner.setting.ScreenSupport;
import com.elderex.cleaner.us.members.membersActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.launch.HttpClient;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UsScreensTest {
    AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(null);
        server.start(0);
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        // Glide fetches the app icons itself: send it to the server setting's host too.
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                        String local = url.toStringUrl().replaceFirst("^https?://[^/]+", System.getProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:1"));
                        return new LoadData<>(new ObjectKey(local), new HttpUrlFetcher(new GlideUrl(local), 2500));
                    }

                    @Override
                    public boolean handles(GlideUrl url) {
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpClient.SERVER_PROPERTY);
        server.stop();
    }

    static boolean shows(Activity activity, String text) {
        return ScreenSupport.texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void wechatScreenCopiesTheAccountName() {
        wechatActivity activity = Robolectric.buildActivity(wechatActivity.class).setup().get();
        ScreenSupport.clickAll(activity.binding.getRoot());
        assertEquals("已复制公众号名字，搜索添加吧!", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.hasPrimaryClip());
        // WeChat isn't installed: nothing is opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void membershipRecoveryStaysGated() throws Exception {
        resetActivity activity = Robolectric.buildActivity(resetActivity.class).setup().get();
        activity.ShowError(null);
        assertEquals("未登录不能进行自助恢复", ShadowToast.getTextOfLatestToast());
        MMKV.defaultMMKV().encode("userId", "wx-user-3");
        // A membership kept here that the server doesn't know ends.
        MMKV.defaultMMKV().encode("times", System.currentTimeMillis() + 3600000L);
        // The account service's answer for an account without a membership: the bare text null
        // (the stand-in server's JSON form trips the code's parse).
        HttpServer account = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        account.createContext("/weixinlogin/index.php", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("null".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        account.start();
        try {
            System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + account.getAddress().getPort());
            activity.ShowError(null);
            ScreenSupport.waitFor(() -> !activity.progressDialog.isShowing());
            assertTrue(shows(activity, "没有查询到有效的会员"));
        } finally {
            account.stop(0);
        }
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        activity.userReset(null);
        ScreenSupport.waitFor(() -> shows(activity, "恢复高级版失败，联系客服"));
        assertTrue(MMKV.defaultMMKV().decodeLong("times", 0) < System.currentTimeMillis());
        activity.gotOurApps(null);
        assertEquals(ourAppsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.gotoMembers(null);
        assertEquals(membersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ourAppsComeFromTheServer() throws Exception {
        ourAppsActivity activity = Robolectric.buildActivity(ourAppsActivity.class).setup().get();
        ScreenSupport.waitFor(() -> activity.binding.pager.getAdapter() != null && activity.binding.pager.getChildCount() > 0);
        // The server lists this app only, which the screen shows from its own entry.
        assertEquals(1, activity.binding.pager.getAdapter().getCount());
        assertTrue(shows(activity, "好评"));
    }

    @Test
    public void ourAppsListsEachOtherApp() throws Exception {
        HttpServer apps = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] list = ("<name>安卓清理君<name><icon>https://www.appserver.example/app/icon/cleaner.png<icon><color>#1976D2<color><url>https://a.example/c<url><introduction>清理<introduction><packetName>com.elderex.cleaner<packetName><分割线>"
                + "<name>天气<name><icon>https://www.appserver.example/app/icon/w.png<icon><color>#388E3C<color><url>https://a.example/w<url><introduction>看天气|不求人<introduction><packetName>com.example.weather<packetName><分割线>"
                + "<name>记事本<name><icon>https://www.appserver.example/app/icon/n.png<icon><color>#F57C00<color><url><url><introduction>写点东西<introduction><packetName>com.example.notes<packetName><分割线>")
                .getBytes(StandardCharsets.UTF_8);
        apps.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, list.length);
            exchange.getResponseBody().write(list);
            exchange.close();
        });
        apps.start();
        try {
            System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + apps.getAddress().getPort());
            PackageInfo weather = new PackageInfo();
            weather.packageName = "com.example.weather";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weather);
            ourAppsActivity activity = Robolectric.buildActivity(ourAppsActivity.class).setup().get();
            ScreenSupport.waitFor(() -> activity.binding.pager.getAdapter() != null);
            assertEquals(3, activity.apps.size());
            assertEquals("看天气\n不求人", activity.apps.get(1).introduction);
            ViewPager pager = activity.binding.pager;
            ourAppsActivity.AppsPagerAdapter adapter = (ourAppsActivity.AppsPagerAdapter) pager.getAdapter();
            View weatherCard = (View) adapter.instantiateItem(pager, 1);
            assertEquals("打开", ((TextView) weatherCard.findViewById(R.id.header_action)).getText().toString());
            // Installed without a launcher screen: its page opens instead.
            weatherCard.findViewById(R.id.header_action).performClick();
            assertEquals("https://a.example/w", shadowOf(activity).getNextStartedActivity().getDataString());
            View notesCard = (View) adapter.instantiateItem(pager, 2);
            assertEquals("下载", ((TextView) notesCard.findViewById(R.id.header_action)).getText().toString());
            assertEquals(View.INVISIBLE, notesCard.findViewById(R.id.header_action).getVisibility());
            assertEquals(View.VISIBLE, notesCard.findViewById(R.id.empty_text).getVisibility());
        } finally {
            apps.stop(0);
        }
    }

    @Test
    public void aboutShowsNameVersionAndPrivacyPage() {
        aboutActivity activity = Robolectric.buildActivity(aboutActivity.class).setup().get();
        assertEquals(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString(),
                ((TextView) activity.findViewById(R.id.about_app_name)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.about_version)).getText().toString().startsWith("版本 "));
        ScreenSupport.clickAll(activity.getWindow().getDecorView());
        assertEquals(urlBrowseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
