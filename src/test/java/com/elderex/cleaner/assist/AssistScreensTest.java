/*
 * Robolectric tests for the assist screens: family help's QR sharing and scanning, device info,
 * the battery manager and its monitor service, pinned feature shortcuts, and the backup info
 * dialog. Each test builds a screen and drives it through its public fields and methods. It then
 * checks views, toasts, the MMKV "times" value, and the services and activities that were started.
 * waitFor lets work from background threads land on the paused main looper. The network test
 * routes through a local proxy socket that reads the request and never answers.
 */
package com.elderex.cleaner.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elderex.cleaner.R;
import com.elderex.cleaner.assist.batteryManager.batteryManagerActivity;
import com.elderex.cleaner.browse.folderBrowseActivity;
import com.elderex.cleaner.assist.familyHelp.familyHelpActivity;
import com.elderex.cleaner.assist.info.infoActivity;
import com.elderex.cleaner.assist.shortCut.shortCutActivity;
import com.elderex.cleaner.timer_task.BatteryService;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xqrcode.ui.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.dialog.backup.BackupInfoDialog;
import common.cleaner.app.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssistScreensTest {

    /**
     * Polls up to 100 times with a 50 ms sleep each, about 5 seconds in all, and idles the main
     * looper on every pass so posted results run. On timeout it returns quietly and leaves the
     * asserts that follow to fail.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds the result Intent the scanner returns, with "result_type" and "result_data" extras.
     * The tests send type 1 with a text and type 2 with null.
     */
    private static Intent scanned(int type, String code) {
        Intent data = new Intent();
        data.putExtra("result_type", type);
        data.putExtra("result_data", code);
        return data;
    }

    /** A paid user shares time: the QR code carries the time read from the network (here refused). */
    @Test
    public void familyHelpSharesTimeThroughAQrCode() throws Exception {
        MMKV.defaultMMKV().encode("times", System.currentTimeMillis() + 86400000L);
        // ProxySelector's default is JVM-wide, so it is saved here and restored in finally, even
        // when an assert fails.
        ProxySelector old = ProxySelector.getDefault();
        String[] asked = new String[1];
        // Port 0 lets the system choose a free port, which the selector below reads back.
        try (ServerSocket proxy = new ServerSocket(0)) {
            // The gate accepts one connection and reads up to 200 bytes of its request into
            // asked[0]. It then closes without replying, so the screen's time request fails. read
            // returns -1 on end of stream, and Math.max turns that into an empty string rather
            // than a bad length.
            Thread gate = new Thread(() -> {
                try (Socket s = proxy.accept(); InputStream in = s.getInputStream()) {
                    byte[] head = new byte[200];
                    int n = in.read(head);
                    asked[0] = new String(head, 0, Math.max(n, 0));
                } catch (IOException ignored) {
                }
            });
            gate.start();
            // Every URI is sent to the local HTTP proxy, so an HTTPS request reaches it as a
            // CONNECT line.
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", proxy.getLocalPort())));
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                }
            });
            familyHelpActivity screen = Robolectric.buildActivity(familyHelpActivity.class).setup().get();
            assertTrue(screen.timeView.getText().toString().startsWith(screen.getString(R.string.you_can_use)));
            screen.create(screen.iconView);
            // The join waits up to 10 s for the gate to capture the request. waitFor then lets the
            // failed request's fallback reach the view, until the QR image is visible.
            gate.join(10000);
            waitFor(() -> screen.iconView.getVisibility() == View.VISIBLE);
            // The request must begin with a CONNECT to port 443, which shows the time was asked
            // for over HTTPS through the proxy.
            assertTrue(asked[0].startsWith("CONNECT www.baidu.com:443"));
            // The shown bitmap's pixels are read back and decoded with ZXing's QRCodeReader,
            // giving the exact text the screen encoded.
            Bitmap qr = ((BitmapDrawable) screen.iconView.getDrawable()).getBitmap();
            int[] pixels = new int[qr.getWidth() * qr.getHeight()];
            qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
            String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
            // Offline the screen falls back to its fixed time.
            assertEquals("<time>" + ((1235486L - 123456) * 123456) + "<time>", code);

            // A paid user is not offered the scanner.
            screen.scan(screen.iconView);
            // Because the user is paid, scan starts no activity, so nothing is recorded as
            // started.
            assertNull(shadowOf(screen).getNextStartedActivity());
        } finally {
            // Runs even when an assert above fails, so later tests get the normal proxy behaviour
            // back.
            ProxySelector.setDefault(old);
        }
    }

    /** An unpaid user can't share, scans a code and gets the sharer's time plus two hours. */
    @Test
    public void familyHelpScanGivesTimeAndRefusesBadCodes() {
        // With no "times" value the user is unpaid, and the time view says so.
        familyHelpActivity screen = Robolectric.buildActivity(familyHelpActivity.class).setup().get();
        assertEquals("您还不是高级版用户哦", screen.timeView.getText().toString());
        screen.create(screen.iconView);
        // Even after one second of main-looper time no QR image appears, since an unpaid user gets
        // no code to share.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(screen.iconView.getVisibility() == View.VISIBLE);

        screen.scan(screen.iconView);
        // For an unpaid user, scan launches the capture screen, and its Intent is reused below to
        // deliver each result.
        Intent toScanner = shadowOf(screen).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), toScanner.getComponent().getClassName());
        // The scanner stand-in reads no code: nothing changes.
        shadowOf(screen).receiveResult(toScanner, Activity.RESULT_CANCELED, null);
        // A cancelled result with no data leaves "times" unset, so it reads the default 0.
        assertEquals(0, MMKV.defaultMMKV().decodeLong("times", 0));

        // A code with no time tags is answered with the "version too low" toast.
        shadowOf(screen).receiveResult(toScanner, Activity.RESULT_OK, scanned(1, "hello"));
        assertEquals("对方清理君版本过低，请升级至3.0以上再重试", ShadowToast.getTextOfLatestToast());
        // A code holding the screen's fixed offline time is refused with the account-time-error
        // toast.
        shadowOf(screen).receiveResult(toScanner, Activity.RESULT_OK, scanned(1, "<time>" + ((1235486L - 123456) * 123456) + "<time>"));
        assertEquals(screen.getString(R.string.zhanghao_time_error), ShadowToast.getTextOfLatestToast());
        // Type 2 with null data gives the QR-parse error toast. After all three refusals "times"
        // is still 0.
        shadowOf(screen).receiveResult(toScanner, Activity.RESULT_OK, scanned(2, null));
        assertEquals(screen.getString(R.string.parser_qr_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, MMKV.defaultMMKV().decodeLong("times", 0));

        // The clock read here is encoded in the same form, so the grant can be measured against
        // it.
        long shared = System.currentTimeMillis();
        shadowOf(screen).receiveResult(toScanner, Activity.RESULT_OK, scanned(1, "<time>" + ((shared - 123456) * 123456) + "<time>"));
        // About two hours after the sharing (the code's decoding takes 2 * 123456 ms off).
        long granted = MMKV.defaultMMKV().decodeLong("times", 0);
        // 2 * 123456 = 246,912 ms, about 4.1 minutes, is less than the 5-minute margin of the
        // lower bound. The upper bound holds because the decoded time can only be earlier than
        // shared.
        assertTrue(granted > shared + 2 * 60 * 60 * 1000L - 5 * 60 * 1000L && granted <= shared + 2 * 60 * 60 * 1000L);
        // After a grant the time view switches to the premium text.
        assertEquals(screen.getString(R.string.you_are_hightversion), screen.timeView.getText().toString());
    }

    @Test
    public void deviceInfoShowsTheSystem() throws Exception {
        // Battery capacity 57 on the shadow BatteryManager must show up as "57%".
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        infoActivity screen = Robolectric.buildActivity(infoActivity.class).setup().get();
        // The info is filled off the main thread, so the test waits until the model text is set
        // before checking every field.
        waitFor(() -> screen.modelView.getText().length() > 0);
        assertEquals(Build.VERSION.RELEASE, screen.versionView.getText().toString());
        assertEquals(Build.BRAND + " " + Build.MODEL, screen.modelView.getText().toString());
        // The test machine has no su binary, so root shows "false".
        assertEquals("false", screen.rootView.getText().toString());
        assertEquals("57%", screen.batteryView.getText().toString());
        // The root check reads the su binary's mode: owner-executable or not.
        java.io.File su = java.io.File.createTempFile("su_", null);
        // setExecutable(true, true) sets only the owner's execute bit, which checkSuBinary must
        // report as true. Clearing it for everyone with (false, false) must give false.
        su.setExecutable(true, true);
        assertTrue(infoActivity.checkSuBinary(su.getPath()));
        su.setExecutable(false, false);
        assertFalse(infoActivity.checkSuBinary(su.getPath()));
        su.delete();
    }

    @Test
    public void batteryManagerShowsTheStateAndRunsTheMonitor() {
        Application app = RuntimeEnvironment.getApplication();
        // Level 40 of scale 100 gives "40%" and a bar at 40. Temperature 312 is in tenths of a
        // degree and shows as "31.2".
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312);
        // The broadcast is sticky, so the screen's receiver gets it as soon as it registers during
        // setup.
        app.sendStickyBroadcast(battery);
        batteryManagerActivity screen = Robolectric.buildActivity(batteryManagerActivity.class).setup().get();
        assertEquals("40%", screen.levelView.getText().toString());
        assertEquals(40, screen.levelBar.getProgress());
        assertEquals(screen.getString(R.string.a8_battery_charging), screen.statusView.getText().toString());
        assertTrue(screen.temperatureView.getText().toString().startsWith("31.2"));

        // Checking the switch only records a start request in Robolectric. The service is
        // therefore built from that Intent by hand, so it registers its receivers and shows its
        // toast.
        screen.monitorSwitch.setChecked(true);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(BatteryService.class.getName(), start.getComponent().getClassName());
        BatteryService service = Robolectric.buildService(BatteryService.class, start).create().get();
        assertEquals("启动电池监控", ShadowToast.getTextOfLatestToast());
        // A battery change, sticky and so also delivered on registering, leaves the monitor as it is.
        app.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("启动电池监控", ShadowToast.getTextOfLatestToast());
        // The battery change neither replaces the toast, nor starts the service again, nor stops
        // it.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(shadowOf(service).isStoppedBySelf());
        // Plugging in the power reaches the monitor.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("电源插上了", ShadowToast.getTextOfLatestToast());
        // Power connected is answered with its own toast, a new start request for BatteryService,
        // and the running instance stopping itself.
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
        screen.monitorSwitch.setChecked(false);
        // Unchecking the switch asks for BatteryService to be stopped.
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void shortcutsPinAFeature() {
        shortCutActivity screen = Robolectric.buildActivity(shortCutActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.shortcut_list);
        // More than five features are listed, and no shortcut exists yet for keys 8 or 27.
        assertTrue(list.getAdapter().getCount() > 5);
        assertFalse(shortCutActivity.hasShortcut(8));
        assertFalse(shortCutActivity.hasShortcut(27));
        // Clicking the first row pins exactly one shortcut. It reopens shortCutActivity with
        // EXTRA_KEY, its id is "feature_" plus that key, and its label is the first function's
        // title.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        List<ShortcutInfo> pinned = screen.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        Intent open = pinned.get(0).getIntent();
        assertEquals(shortCutActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(pinned.get(0).getId(), "feature_" + open.getIntExtra(shortCutActivity.EXTRA_KEY, -1));
        assertEquals(screen.functions.get(0).title, pinned.get(0).getShortLabel().toString());
    }

    @Test
    public void backupInfoCountsTheBackups() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        BackupInfoDialog empty = new BackupInfoDialog();
        empty.show(host);
        // With no backups yet, the dialog hides its positive button, which would open the folder.
        assertFalse(empty.dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE);
        empty.dialog.dismiss();

        // Two 1 KB .apk files are written into backups on external storage, so the message must
        // contain the count 2.
        File folder = new File(Environment.getExternalStorageDirectory(), "backups");
        folder.mkdirs();
        for (String name : new String[]{"a.apk", "b.apk"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(new byte[1024]);
            }
        }
        try {
            BackupInfoDialog dialog = new BackupInfoDialog();
            dialog.show(host);
            TextView message = dialog.dialog.findViewById(android.R.id.message);
            assertTrue(message.getText().toString().contains("2"));
            // The positive button opens folderBrowseActivity with "path" set to backupDir().
            dialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent browse = shadowOf(host).getNextStartedActivity();
            assertEquals(folderBrowseActivity.class.getName(), browse.getComponent().getClassName());
            assertEquals(BackupInfoDialog.backupDir(), browse.getStringExtra("path"));
        } finally {
            // The folder is deleted even if an assert fails, so other tests never see these
            // backups.
            FileUtils.delete(folder.getPath());
        }
    }
}
