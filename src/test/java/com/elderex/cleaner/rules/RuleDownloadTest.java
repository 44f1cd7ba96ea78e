/*
 * Runs the super clean screen against a local AppServer whose address is put in the cleaner.server
 * system property, and checks the first-use rule download the screen starts. The MMKV flag
 * download is the signal: tests wait for it to turn false after a finished sync. They expect it to
 * stay true when the server is unreachable or answers with something that is not a rule list.
 * Before and After pair up, so each test gets a fresh server and leaves the property cleared.
 */
package com.elderex.cleaner.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elderex.cleaner.clean.superClean.superCleanActivity;
import com.elderex.cleaner.database.rule;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The super clean's first-use rule download (FetchRulesRunnable and its callbacks) fills the rule table. */
@RunWith(RobolectricTestRunner.class)
public class RuleDownloadTest {
    AppServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, which port() then reports for the property.
        server = new AppServer(null);
        server.start(0);
        System.setProperty("cleaner.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        // Clearing the property keeps this address from reaching a later test in the same JVM.
        server.stop();
        System.clearProperty("cleaner.server");
    }

    /**
     * Same polling as the other rule tests: 50 ms of real sleep and 100 ms of looper time per
     * round, up to 100 rounds, then a failing assert.
     */
    static void waitFor(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", ok.getAsBoolean());
    }

    @Test
    public void theDownloadFillsTheRuleTable() throws Exception {
        // a junk rule the user deleted earlier stays deleted; a rule kept already is updated, not doubled
        MMKV.defaultMMKV().encode("/storage/emulated/0/tencent/MicroMsg/xlog", true);
        // An own rule for a path the download also carries. The later query expects one row with
        // the downloaded title, so the sync must update it rather than insert a second one.
        rule kept = new rule();
        kept.setPath("/storage/emulated/0/DCIM/Camera");
        kept.setAuthor("mine");
        kept.setType(0);
        kept.save();
        superCleanActivity a = Robolectric.buildActivity(superCleanActivity.class).setup().get();
        // The default true makes a missing key count as pending, so only an explicit false ends
        // the wait.
        waitFor(() -> !MMKV.defaultMMKV().decodeBool("download", true));
        assertFalse(a.isFinishing());
        List<rule> all = LitePal.findAll(rule.class);
        // These counts depend on the rule set the AppServer serves.
        assertEquals(18, all.size());
        assertEquals(9, LitePal.where("type=?", "1").find(rule.class).size());
        // The sync also records each path's kind in MMKV under the path plus a fixed suffix.
        assertEquals("垃圾文件", MMKV.defaultMMKV().decodeString("/storage/emulated/0/DCIM/.thumbnails类型", ""));
        List<rule> camera = LitePal.where("path=?", "/storage/emulated/0/DCIM/Camera").find(rule.class);
        assertEquals(1, camera.size());
        assertEquals("相机照片", camera.get(0).getTitle());
    }

    @Test
    public void rulesForErrorLogsAreKeptLikeTheOthers() throws Exception {
        // Posts two extra rules, one to each endpoint, with paths containing error. The like query
        // below expects both to have been downloaded.
        new URL("http://127.0.0.1:" + server.port() + "/rule/rule.php?ruletype=postrules&path=/storage/emulated/0/error_log&description=log").openStream().close();
        new URL("http://127.0.0.1:" + server.port() + "/important/rule.php?ruletype=postrules&path=/storage/emulated/0/error_notes&description=notes").openStream().close();
        Robolectric.buildActivity(superCleanActivity.class).setup();
        waitFor(() -> !MMKV.defaultMMKV().decodeBool("download", true));
        assertEquals(2, LitePal.where("path like ?", "%error%").find(rule.class).size());
    }

    @Test
    public void noServerOrAnUnreadableAnswerKeepsTheDownloadPending() throws Exception {
        // Nothing is expected to listen on port 1, so the download fails and the screen finishes
        // itself.
        System.setProperty("cleaner.server", "http://127.0.0.1:1");
        superCleanActivity a = Robolectric.buildActivity(superCleanActivity.class).setup().get();
        waitFor(a::isFinishing);
        // The default false here proves the flag is really stored as true, not merely absent.
        assertTrue(MMKV.defaultMMKV().decodeBool("download", false));

        // A second HTTP server answers every path with status 200 and a small HTML page, which
        // parses as no rule list.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] page = "<html>维护中</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        other.start();
        try {
            System.setProperty("cleaner.server", "http://127.0.0.1:" + other.getAddress().getPort());
            // an answer that is no rule list: too few important rules, so the sync ends unfinished, the screen stays
            superCleanActivity b = Robolectric.buildActivity(superCleanActivity.class).setup().get();
            // Waits for the progress dialog to exist and then close, which marks the end of the
            // failed sync.
            waitFor(() -> b.progressDialog != null && !b.progressDialog.isShowing());
            assertFalse(b.isFinishing());
        } finally {
            // Delay 0 stops the server at once, and the finally block stops it even when an
            // assertion above fails.
            other.stop(0);
        }
        assertTrue(MMKV.defaultMMKV().decodeBool("download", false));
        // Neither failed attempt may leave rows behind.
        assertTrue(LitePal.findAll(rule.class).isEmpty());
    }
}
