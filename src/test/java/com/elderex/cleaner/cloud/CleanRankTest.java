package com.elderex.cleaner.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.cloud.rank.rankActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.launch.SizeFormatter;
import server.AppServer;

/** The cleaned-size rank (key 31): uploads from two accounts, the list in size order, one's own place. */
@RunWith(RobolectricTestRunner.class)
public class CleanRankTest {
    AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(null);
        server.start(0);
        // Port 0 takes a free port; the screen's requests go to it through this property.
        System.setProperty("cleaner.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("cleaner.server");
    }

    /**
     * Up to 100 rounds of 50 ms sleep plus 100 ms of looper time, so at least 5 s of real time
     * before "timed out".
     */
    static void waitFor(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", ok.getAsBoolean());
    }

    static rankActivity open() throws InterruptedException {
        rankActivity a = Robolectric.buildActivity(rankActivity.class).setup().get();
        // Returns once the list view shows, whatever was loaded.
        waitFor(() -> a.recyclerView.getVisibility() == View.VISIBLE);
        return a;
    }

    /** Signed in as id with size cleaned so far, opens the rank and presses upload on the own row. */
    void upload(String id, long size) throws InterruptedException {
        MMKV.defaultMMKV().encode("userId", id);
        MMKV.defaultMMKV().encode("clean_size_all", size);
        rankActivity a = open();
        waitFor(() -> a.items.size() > 0);
        // Raw numbers taken as MeasureSpecs mean UNSPECIFIED with those sizes. This makes child 0,
        // the own row, exist.
        a.recyclerView.measure(1080, 1920);
        a.recyclerView.layout(0, 0, 1080, 1920);
        a.recyclerView.getChildAt(0).findViewById(R.id.btn_post).performClick();
        // Done once the server's list for this id no longer holds the escaped rank tag with 0.
        waitFor(() -> !server.rankList(id).contains("&lt;排名&gt;0&lt;"));
    }

    @Test
    public void uploadsAreRankedBySizeWithTheOwnPlace() throws Exception {
        upload("small", 5000L);
        upload("big", 9000000L);
        MMKV.defaultMMKV().encode("userId", "small");
        rankActivity a = open();
        waitFor(() -> a.items.size() == 3);
        // Own row plus the two uploads. 5000 is below 9,000,000, so "small" is second.
        assertEquals(2, a.items.get(0).rank);  // own row first, with its place
        assertEquals("1", a.items.get(1).position);
        assertEquals(SizeFormatter.format(9000000L), a.items.get(1).count);
        assertEquals(SizeFormatter.format(5000L), a.items.get(2).count);
    }

    @Test
    public void noServerShowsTheLoadError() throws Exception {
        // Nothing listens on port 1, so the connection is refused.
        System.setProperty("cleaner.server", "http://127.0.0.1:1");
        rankActivity a = open();
        assertEquals(0, a.items.size());
        // On a load error the empty view stays INVISIBLE and the list is empty.
        assertEquals(View.INVISIBLE, a.emptyView.getVisibility());
    }

    @Test
    public void aBadOrMissingNumberInTheRankEndsTheLoading() throws Exception {
        // Held in an array so the handler lambda reads later replacements.
        String[] page = {"排行榜头|&lt;name&gt;a&lt;name&gt;&lt;time&gt;soon&lt;time&gt;&lt;size&gt;1&lt;size&gt;|排行榜尾&lt;排名&gt;1&lt;排名&gt;"};
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = page[0].getBytes(StandardCharsets.UTF_8);
            // The header gives the exact body length before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        try {
            System.setProperty("cleaner.server", "http://127.0.0.1:" + other.getAddress().getPort());
            // A time that is no number: the load error, not loading for ever.
            rankActivity a = open();
            assertEquals(View.INVISIBLE, a.emptyView.getVisibility());
            // A row with a name but no time or size is listed with the fall-back size.
            page[0] = "排行榜头|&lt;name&gt;b&lt;name&gt;|排行榜尾&lt;排名&gt;1&lt;排名&gt;";
            rankActivity b = open();
            // The own row plus "b".
            assertEquals(2, b.items.size());
            assertEquals("b", b.items.get(1).name);
            // A row with no size falls back to 10,000,000 bytes.
            assertEquals(SizeFormatter.format(10000000L), b.items.get(1).count);
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void aFailedUploadShowsOnlyTheFailure() throws Exception {
        rankActivity a = open();
        waitFor(() -> a.items.size() > 0);
        a.recyclerView.measure(1080, 1920);
        a.recyclerView.layout(0, 0, 1080, 1920);
        // Switched only after the list has loaded, so only the upload fails.
        System.setProperty("cleaner.server", "http://127.0.0.1:1");
        a.recyclerView.getChildAt(0).findViewById(R.id.btn_post).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Exactly one toast: the failure, and no success message.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.rank_upload_failed), ShadowToast.getTextOfLatestToast());
    }
}
