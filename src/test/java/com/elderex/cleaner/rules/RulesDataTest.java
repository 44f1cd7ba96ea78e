/*
 * Drives the four-page rules data screen against a local AppServer. The first page text counts
 * local rules. The third page counts cloud rules for a signed-in user, and its load button saves
 * them. The remaining pages open their own screens. Signing in is simulated by writing a userId to
 * MMKV before the activity is built, and counts arrive asynchronously, so tests wait on the
 * leading words of each page text.
 */
package com.elderex.cleaner.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elderex.cleaner.R;
import com.elderex.cleaner.database.rule;
import com.elderex.cleaner.rules.rankData.rulesActivity;
import com.elderex.cleaner.setting.settingActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** Rules data (key 37): the four-page pager counts the local and the cloud rules and saves the cloud ones. */
@RunWith(RobolectricTestRunner.class)
public class RulesDataTest {
    AppServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, and the screen reads the server address from the property.
        server = new AppServer(null);
        server.start(0);
        System.setProperty("cleaner.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        // Clearing the property keeps this address from reaching a later test.
        server.stop();
        System.clearProperty("cleaner.server");
    }

    /**
     * Polls up to 100 rounds of 50 ms real sleep plus 100 ms of looper time, then asserts.
     */
    static void waitFor(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", ok.getAsBoolean());
    }

    @Test
    public void countsLocalAndCloudRulesAndSavesTheCloudOnes() throws Exception {
        // The userId must be in place before setup, or the third page shows the signed-out text
        // instead of a cloud count.
        MMKV.defaultMMKV().encode("userId", "u1");
        rule own = new rule();
        own.setPath("/storage/emulated/0/DCIM/wedding");
        own.setType(0);
        own.setAuthor("mine");
        own.save();
        // a junk rule of the cloud that the user deleted before (ruleBrowse's delete flags its path)
        MMKV.defaultMMKV().encode("/storage/emulated/0/tencent/MicroMsg/xlog", true);
        // Local count starts at 1, the own rule; the cloud count of 19 comes from the server's
        // rule set.
        rulesActivity a = Robolectric.buildActivity(rulesActivity.class).setup().get();
        waitFor(() -> a.firstPageText.getText().toString().startsWith("本机共有1条"));
        waitFor(() -> a.thirdPageText.getText().toString().startsWith("云端共有19条"));
        // The expected local total of 19 fits 1 own rule plus 19 cloud rules less the one flagged
        // path, 1 + 19 - 1, and the next assertion checks that the flagged path was skipped.
        a.thirdPage.findViewById(R.id.load).performClick();
        waitFor(() -> a.firstPageText.getText().toString().startsWith("本机共有19条"));
        assertTrue(LitePal.where("path=?", "/storage/emulated/0/tencent/MicroMsg/xlog").find(rule.class).isEmpty());
        // Saving also writes each path's kind into MMKV under the path plus a fixed suffix.
        assertEquals("重要文件", MMKV.defaultMMKV().decodeString("/storage/emulated/0/DCIM/Camera类型", ""));
    }

    @Test
    public void aRuleForErrorLogsIsCountedLikeTheOthers() throws Exception {
        // One posted rule before the screen opens raises the cloud count from the 19 above to 20.
        new URL("http://127.0.0.1:" + server.port() + "/rule/rule.php?ruletype=postrules&path=/storage/emulated/0/error_log&description=log").openStream().close();
        MMKV.defaultMMKV().encode("userId", "u1");
        rulesActivity a = Robolectric.buildActivity(rulesActivity.class).setup().get();
        waitFor(() -> a.thirdPageText.getText().toString().startsWith("云端共有20条"));
    }

    @Test
    public void pagesOpenTheirScreensSignedOutTheSavePageOpensSettingsAndAFailedDownloadSaysSo() throws Exception {
        rulesActivity a = Robolectric.buildActivity(rulesActivity.class).setup().get();
        // Idling once runs posted work, so the pages are bound before their buttons are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        a.firstPage.findViewById(R.id.load).performClick();
        // getNextStartedActivity takes the intent off the queue, so each assertion sees only the
        // screen started by the click just before it.
        assertEquals(rulesManagerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.secondPage.performClick();
        assertEquals(myRuleBrowseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.fourthPage.findViewById(R.id.load).performClick();
        assertEquals(com.elderex.cleaner.rules.rank.rankActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // No userId is stored in this test, so the third page shows the signed-out text and its
        // button opens settings.
        assertEquals("您还没有登录", a.thirdPageText.getText().toString());
        a.thirdPage.findViewById(R.id.load).performClick();
        assertEquals(settingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        MMKV.defaultMMKV().encode("userId", "u1");
        // Signed in but pointed at port 1, so the cloud read fails: the page text starts with the
        // failure message and the rules list stays empty.
        System.setProperty("cleaner.server", "http://127.0.0.1:1");
        rulesActivity b = Robolectric.buildActivity(rulesActivity.class).setup().get();
        waitFor(() -> b.thirdPageText.getText().toString().startsWith("读取云端规则失败"));
        assertTrue(b.rules.isEmpty());
    }
}
