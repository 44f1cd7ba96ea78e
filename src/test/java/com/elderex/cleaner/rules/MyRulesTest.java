/*
 * Seeds the rule table with user rules through mine, plus one rule by another author, then drives
 * the my-rules screen through its toolbar filters and a long-press delete. The list loads
 * asynchronously, so every step waits on the adapter's item count. The second test checks that the
 * clear action, after a filter that matched nothing, restores the list and swaps the empty view
 * back for it.
 */
package com.elderex.cleaner.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.database.rule;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** My rules (key 38): the user's own marked files, filtered as junk, important or noted, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyRulesTest {

    /**
     * Alternates a 50 ms real sleep with 100 ms of main-looper time, up to 100 times. It then
     * asserts the condition, so one still false after about 5 s fails with "timed out".
     */
    static void waitFor(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", ok.getAsBoolean());
    }

    /**
     * Saves a rule with author "mine" and takes the title from the text after the last slash; with
     * no slash, lastIndexOf gives -1 and the title is the whole path. The note goes into MMKV
     * under the path plus a fixed suffix.
     */
    static void mine(String path, int type, String note) {
        rule r = new rule();
        r.setPath(path);
        r.setTitle(path.substring(path.lastIndexOf('/') + 1));
        r.setType(type);
        r.setApplication("");
        r.setAuthor("mine");
        r.save();
        MMKV.defaultMMKV().encode(path + "标记", note);
    }

    @Test
    public void filtersByKindAndNoteThenDeletes() throws Exception {
        // Three own rules: two of type 1 (one with an empty note, one with a note) and one of type
        // 0 with a note. The rule saved below has another author and must not show, so the first
        // wait expects 3.
        mine("/storage/emulated/0/Download/old.apk", 1, "");
        mine("/storage/emulated/0/Download/tmp", 1, "临时");
        mine("/storage/emulated/0/DCIM/wedding", 0, "婚礼照片");
        rule other = new rule();
        other.setPath("/storage/emulated/0/x/cache");
        other.setAuthor("官方");
        other.setType(1);
        other.save();
        myRuleBrowseActivity a = Robolectric.buildActivity(myRuleBrowseActivity.class).setup().get();
        waitFor(() -> a.ruleAdapter != null && a.ruleAdapter.items.size() == 3);

        // Filters step the count 3 to 2 (delete), 2 to 1 (heart, leaving the type 0 rule), then
        // back to 2 (device).
        a.binding.toolbar.getMenu().performIdentifierAction(R.id.delete, 0);
        waitFor(() -> a.ruleAdapter.items.size() == 2);
        a.binding.toolbar.getMenu().performIdentifierAction(R.id.heart, 0);
        waitFor(() -> a.ruleAdapter.items.size() == 1);
        assertEquals("/storage/emulated/0/DCIM/wedding", a.ruleAdapter.items.get(0).getPath());
        a.binding.toolbar.getMenu().performIdentifierAction(R.id.device, 0);
        waitFor(() -> a.ruleAdapter.items.size() == 2);

        // Measures and lays out the list by hand so the RecyclerView creates child views;
        // otherwise getChildAt(0) has no child to click.
        a.binding.recyclerView.measure(1080, 1920);
        a.binding.recyclerView.layout(0, 0, 1080, 1920);
        // The long press opens a confirm dialog. Idling the looper lets the dialog show before its
        // positive button is clicked, and idling again lets the removal reach the adapter.
        a.binding.recyclerView.getChildAt(0).findViewById(R.id.click_area).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.ruleAdapter.items.size());
        // One of the three own rules is gone from the database. The other author's rule is not
        // counted by this query.
        assertEquals(2, LitePal.where("author=?", "mine").find(rule.class).size());
    }

    @Test
    public void showAllAfterAFilterThatMatchedNothingShowsTheList() throws Exception {
        // One type 0 rule with an empty note, so the delete filter below matches nothing and the
        // empty view must show.
        mine("/storage/emulated/0/DCIM/wedding", 0, "");
        myRuleBrowseActivity a = Robolectric.buildActivity(myRuleBrowseActivity.class).setup().get();
        waitFor(() -> a.ruleAdapter != null && a.ruleAdapter.items.size() == 1);
        a.binding.toolbar.getMenu().performIdentifierAction(R.id.delete, 0);
        waitFor(() -> a.ruleAdapter.items.isEmpty() && a.binding.emptyView.getVisibility() == View.VISIBLE);
        // Asserted right away without waitFor, so the clear action must update the adapter and
        // both views synchronously.
        a.binding.toolbar.getMenu().performIdentifierAction(R.id.clear, 0);
        assertEquals(1, a.ruleAdapter.items.size());
        assertEquals(View.VISIBLE, a.binding.recyclerView.getVisibility());
        assertEquals(View.INVISIBLE, a.binding.emptyView.getVisibility());
    }
}
