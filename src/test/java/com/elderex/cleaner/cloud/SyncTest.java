package com.elderex.cleaner.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.elderex.cleaner.R;
import com.elderex.cleaner.cloud.sycn.sycnActivity;
import com.elderex.cleaner.database.rule;
import com.elderex.cleaner.setting.settingActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.launch.AppLauncher;
import server.AppServer;

/** Cloud sync (key 30): the sign-in gate, the paid check on upload, the round trip through the server. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * A fresh server is started and stopped around every test, so no test sees records another
     * test sent.
     */
    AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(null);
        // The address is read back from server.port() after start, so the property names the port
        // the server actually holds.
        server.start(0);
        System.setProperty("cleaner.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so later tests do not reach a server that is already stopped.
        System.clearProperty("cleaner.server");
    }

    /**
     * Up to 100 rounds, each sleeping 50 ms of real time for worker threads and moving the paused
     * main looper on 100 ms so posted callbacks run: about 5 s before the assert fails.
     */
    static void waitFor(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", ok.getAsBoolean());
    }

    static void mine(String path, int type) {
        rule r = new rule();
        r.setPath(path);
        r.setTitle("t");
        r.setType(type);
        r.setApplication("");
        r.setAuthor("mine");
        r.save();
    }

    @Test
    public void signedOutOpensSettingsSignedInOpensSync() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // No "userId" is stored yet, so key 30 leads to settings first.
        AppLauncher.openFeature(host, 30);
        assertEquals(settingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        MMKV.defaultMMKV().encode("userId", "u1");
        AppLauncher.openFeature(host, 30);
        assertEquals(sycnActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncSendsTheRecordAndReadsItBack() throws Exception {
        MMKV.defaultMMKV().encode("userId", "u1");
        // A "times" value a day ahead passes the paid check on upload; the unpaid test below
        // leaves it unset and is refused.
        MMKV.defaultMMKV().encode("times", System.currentTimeMillis() + 86400000L);
        mine("/storage/emulated/0/DCIM/a.jpg", 0);
        mine("/storage/emulated/0/tmp/cache", 1);
        // The note is kept under the path followed by "标记"; it must come back from the cloud after
        // being blanked below.
        MMKV.defaultMMKV().encode("/storage/emulated/0/DCIM/a.jpg标记", "旅行照片");
        sycnActivity a = Robolectric.buildActivity(sycnActivity.class).setup().get();
        a.sycnToCloud(null);
        waitFor(() -> MMKV.defaultMMKV().decodeLong("time_sycn", 0) != 0);
        assertTrue(a.binding.time.getText().toString().startsWith(a.getString(R.string.sync_time)));

        // one rule is lost here, the other is still kept and must not come back twice
        LitePal.where("path=?", "/storage/emulated/0/DCIM/a.jpg").find(rule.class).get(0).delete();
        MMKV.defaultMMKV().encode("/storage/emulated/0/DCIM/a.jpg标记", "");
        // Reset so the wait below ends on the download's own stamp, not the upload's.
        MMKV.defaultMMKV().encode("time_sycn", 0L);
        a.downloadToLocation(null);
        waitFor(() -> MMKV.defaultMMKV().decodeLong("time_sycn", 0) != 0);
        // Two, not one or three: the deleted rule is restored and the kept one is not added again.
        assertEquals(2, LitePal.where("author=?", "mine").find(rule.class).size());
        assertEquals("旅行照片", MMKV.defaultMMKV().decodeString("/storage/emulated/0/DCIM/a.jpg标记", ""));
    }

    @Test
    public void unpaidUploadIsRefusedAndAMissingRecordRestoresNothing() throws Exception {
        MMKV.defaultMMKV().encode("userId", "u2");
        mine("/storage/emulated/0/DCIM/b.jpg", 0);
        sycnActivity a = Robolectric.buildActivity(sycnActivity.class).setup().get();
        a.sycnToCloud(null);
        // Only the main looper is run: the refusal must show its dialog with no server round trip
        // to wait for.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        // nothing was sent, so the cloud keeps no record: the download changes nothing
        a.downloadToLocation(null);
        // There is no state change to wait on, so a fixed pause gives the download time to finish
        // before checking that nothing changed.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, MMKV.defaultMMKV().decodeLong("time_sycn", 0));
        assertEquals(a.getString(R.string.sync_time_empty), a.binding.time.getText().toString());
    }
}
