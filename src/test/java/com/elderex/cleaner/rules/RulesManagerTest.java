/*
 * Checks the rules manager and the group screen it opens. The first test installs a labelled
 * package through Robolectric's package manager and saves four rules. It checks they form three
 * groups, named by the label, by the package name when the package is not installed, or as the
 * common group when the rule has no application. It then narrows the groups with a search, opens
 * the one left, and feeds back a result that shrinks it. The second test opens the group screen
 * directly, deletes one junk rule by long press, and checks the database and the MMKV flag.
 */
package com.elderex.cleaner.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;
import com.elderex.cleaner.database.rule;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.clean.scan.FileScanner;

/** Rules manager (key 29): rules grouped by app, the search, a group's rule list and its delete. */
@RunWith(RobolectricTestRunner.class)
public class RulesManagerTest {

    /**
     * Like the other tests' waitFor but with 150 rounds, up to about 7.5 s of real sleep.
     */
    static void waitFor(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 150 && !ok.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", ok.getAsBoolean());
    }

    /**
     * Saves a rule with a title taken after the last slash and a fixed author other than "mine".
     * It returns the saved rule so a test can pass the object on in an intent.
     */
    static rule save(String path, int type, String app) {
        rule r = new rule();
        r.setPath(path);
        r.setTitle(path.substring(path.lastIndexOf('/') + 1));
        r.setType(type);
        r.setApplication(app);
        r.setAuthor("官方");
        r.save();
        return r;
    }

    @Test
    public void rulesAreGroupedByAppAndSearched() throws Exception {
        // A non-localized label gives the package a display name that needs no resources.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.nonLocalizedLabel = "微信";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Reset before the rules are saved and the screen starts, so this test begins from
        // FileScanner's reset state.
        FileScanner.reset();
        save("/storage/emulated/0/tencent/MicroMsg/xlog", 1, "com.tencent.mm");
        save("/storage/emulated/0/Android/data/com.tencent.mm/cache", 1, "com.tencent.mm");
        save("/storage/emulated/0/DCIM/.thumbnails", 1, "");
        save("/storage/emulated/0/Android/data/tv.danmaku.bili/cache", 1, "tv.danmaku.bili");

        rulesManagerActivity a = Robolectric.buildActivity(rulesManagerActivity.class).setup().get();
        // Four rules make three groups: two rules under the installed package, one with an empty
        // application, and one whose package is not installed.
        waitFor(() -> a.adapter.groups.size() == 3);
        ArrayList<String> names = new ArrayList<>();
        for (rulesManagerActivity.RuleGroup g : a.allGroups) {
            // Each entry reads name:rule count:type. The installed app's group has type 0 while
            // the other two have type 1, though all four rules are type 1.
            names.add(g.name + ":" + g.rules.size() + ":" + g.type);
        }
        assertTrue(names.toString(), names.contains("微信:2:0"));
        assertTrue(names.toString(), names.contains("通用规则:1:1"));
        assertTrue(names.toString(), names.contains("tv.danmaku.bili:1:1"));

        MenuItem search = ((Toolbar) a.findViewById(R.id.toolbar_main)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("微", true);
        waitFor(() -> a.adapter.groups.size() == 1);
        assertEquals("微信", a.adapter.groups.get(0).name);

        RecyclerView list = a.findViewById(R.id.list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Clicking the group starts the group screen with its two rules in the item extra.
        list.getChildAt(0).findViewById(R.id.constraintLayout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ruleBrowseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) next.getSerializableExtra("item")).size());
        // The group's screen hands back its rules.
        ArrayList<rule> left = new ArrayList<>();
        // Hands back only the first rule; the group then holds the returned list, shrinking from 2
        // rules to 1.
        left.add(a.adapter.groups.get(0).rules.get(0));
        shadowOf(a).receiveResult(next, android.app.Activity.RESULT_OK, new Intent().putExtra("item", left));
        assertEquals(1, a.adapter.groups.get(0).rules.size());
    }

    @Test
    public void aDeletedJunkRuleLeavesTheGroupAndIsFlaggedAgainstRedownload() throws Exception {
        // The group screen is started directly with the extras it reads: the rule list, a title, a
        // type and an icon resource.
        ArrayList<rule> rules = new ArrayList<>();
        rules.add(save("/storage/emulated/0/a/cache", 1, "com.tencent.mm"));
        rules.add(save("/storage/emulated/0/b/cache", 1, "com.tencent.mm"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ruleBrowseActivity.class);
        i.putExtra("item", rules);
        i.putExtra("title", "微信");
        i.putExtra("type", 1);
        i.putExtra("icon_res", R.drawable.rule_group_common);
        ruleBrowseActivity a = Robolectric.buildActivity(ruleBrowseActivity.class, i).setup().get();
        waitFor(() -> a.adapter.items.size() == 2);
        // Manual measure and layout create the child views the long press needs.
        a.recyclerView.measure(1080, 1920);
        a.recyclerView.layout(0, 0, 1080, 1920);
        // Long press, idle to show the confirm dialog, press its positive button, then idle again
        // so the removal lands.
        a.recyclerView.getChildAt(0).findViewById(R.id.click_area).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.adapter.items.size());
        // One of the two saved rules is removed from the database too.
        assertEquals(1, LitePal.findAll(rule.class).size());
        // The deleted junk rule's path is flagged true in MMKV, the same flag the download tests
        // set to keep a deleted rule from coming back.
        assertTrue(MMKV.defaultMMKV().decodeBool("/storage/emulated/0/a/cache", false));
    }
}
