package com.elderex.cleaner.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.elderex.cleaner.rules.rank.rankActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** Rule rank: the contributors ranked by their kept rules, from the server. */
@RunWith(RobolectricTestRunner.class)
public class RuleRankTest {
    AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(null);
        server.start(0);
        System.setProperty("cleaner.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("cleaner.server");
    }

    static void waitFor(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", ok.getAsBoolean());
    }

    /** A rule kept on the server under author, as its rule service takes one. */
    void keep(String author, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/rule/rule.php?ruletype=postrules").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("path=" + URLEncoder.encode(path, "UTF-8") + "&description=" + URLEncoder.encode("缓存", "UTF-8")
                    + "&author=" + URLEncoder.encode(author, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the answer.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void contributorsAreRankedByTheirRules() throws Exception {
        keep("小明", "/storage/emulated/0/a/cache");
        keep("小明", "/storage/emulated/0/b/cache");
        rankActivity a = Robolectric.buildActivity(rankActivity.class).setup().get();
        waitFor(() -> a.recyclerView.getVisibility() == View.VISIBLE);
        // 官方 comes first with 19 rules, and 小明 second with the two kept above. count carries the
        // "条" suffix and position is a string.
        assertEquals(2, a.entries.size());
        assertEquals("官方", a.entries.get(0).name);
        assertEquals("19条", a.entries.get(0).count);
        assertEquals("小明", a.entries.get(1).name);
        assertEquals("2", a.entries.get(1).position);
    }

    @Test
    public void noServerShowsTheListEmptyWithTheError() throws Exception {
        // Nothing listens on port 1, so the rank request fails.
        System.setProperty("cleaner.server", "http://127.0.0.1:1");
        rankActivity a = Robolectric.buildActivity(rankActivity.class).setup().get();
        waitFor(() -> a.recyclerView.getVisibility() == View.VISIBLE);
        // On failure the list is shown empty and the loading view is hidden.
        assertEquals(View.INVISIBLE, a.loadingView.getVisibility());
        assertEquals(0, a.entries.size());
    }
}
