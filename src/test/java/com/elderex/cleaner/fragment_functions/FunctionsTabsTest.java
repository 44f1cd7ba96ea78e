/*
 * Tests each functions tab fragment alone inside Host, a bare AppCompatActivity with a container
 * FrameLayout, which setUp also registers as application.mainActivity. show() commits a tab, marks
 * it visible as the page's pager would, and polls the main looper until a test-given load
 * condition holds. It then forces a layout so grid cells exist to click. Tests check item counts
 * worked out from FunctionsData, which activity each cell starts, and the saved "myList" string
 * that long presses change and the usually tab reads. tearDown clears the tabs' static rootView
 * fields, so a view left from one test can't satisfy the next test's load condition.
 */
package com.elderex.cleaner.fragment_functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.elderex.cleaner.fragment_functions.tab.Functions_beta;
import com.elderex.cleaner.fragment_functions.tab.Functions_type;
import com.elderex.cleaner.fragment_functions.tab.Functions_usually;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

import app.main.core.data.FunctionsData;
import common.data.storage.DocumentUtils;

/**
 * The functions page's three tabs, each hosted in a plain activity (FunctionsFragment, which only
 * holds them, ends its set-up in the signature check).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class FunctionsTabsTest {

    /**
     * AppTheme is set before super.onCreate, since AppCompat requires an AppCompat theme. The tabs
     * are added into the container by its R.id.container id.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.container);
            setContentView(container);
        }
    }

    /**
     * A fresh host is built before each test.
     */
    Host host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Host.class).setup().get();
        // Also turns off the keys security_mode and activity_animal for the tabs.
        application.mainActivity = host;
        MMKV.defaultMMKV().encode("security_mode", false);
        MMKV.defaultMMKV().encode("activity_animal", false);
    }

    @After
    public void tearDown() {
        Functions_type.rootView = null;
        Functions_usually.rootView = null;
        Functions_beta.rootView = null;
    }

    /**
     * Up to 100 polls 50 ms apart, about 5 seconds. Unlike a failing wait, it just stops on
     * timeout, and the caller's count asserts report the failure.
     */
    RecyclerView show(Fragment tab, BooleanSupplier loaded) throws Exception {
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, tab).commitNow();
        // What the page's pager does when it shows the tab.
        tab.setUserVisibleHint(true);
        for (int i = 0; i < 100 && !loaded.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        layOut();
        // Returns the first view in the host with that id.
        return host.findViewById(R.id.functions_list);
    }

    void layOut() {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = host.getWindow().getDecorView();
        // Matches the configured screen: 360 dp and 760 dp at xxhdpi (3 pixels per dp) give 1080
        // by 2280 pixels.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 2280);
    }

    /**
     * Returns the component's class name relative to the package, such as
     * ".clean.fastClean.fastCleanActivity". It throws if nothing was started, so it is only called
     * where a start is expected.
     */
    String nextStarted() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        return intent.getComponent().getShortClassName();
    }

    @Test
    public void typeTabGroupsEveryFunctionAndOpensOrKeepsOne() throws Exception {
        RecyclerView grid = show(new Functions_type(), () -> Functions_type.rootView != null
                && ((RecyclerView) Functions_type.rootView.findViewById(R.id.functions_list)).getAdapter().getItemCount() > 0);
        // 7 groups (a header each) of 42 functions, less the three keys the groups leave out.
        assertEquals(46, grid.getAdapter().getItemCount());
        // Lays out again after the load so grid children exist for clicks.
        layOut();
        // The first group's header, then its first function: fast clean.
        View cell = grid.getChildAt(1);
        assertEquals(FunctionsData.titleOf(8), ((TextView) cell.findViewById(R.id.function_title)).getText().toString());
        cell.performClick();
        assertEquals(".clean.fastClean.fastCleanActivity", nextStarted());
        // A long press adds the function's entry to myList, and a second long press removes it
        // again.
        cell.performLongClick();
        assertTrue(DocumentUtils.getString(host, "myList", "").contains(FunctionsData.entryOf(8)));
        grid.getChildAt(1).performLongClick();
        assertFalse(DocumentUtils.getString(host, "myList", "").contains(FunctionsData.entryOf(8)));
    }

    @Test
    public void usuallyTabShowsTheSavedFunctionsAfterAllOfThem() throws Exception {
        // Saved entries are stored in order, each with a "|" before it: entry 22, then entry 3.
        DocumentUtils.putString(host, "myList", "|" + FunctionsData.entryOf(22) + "|" + FunctionsData.entryOf(3));
        // Every function entry, the "常用" header, then the two saved ones. The tab's worker fills
        // the list the grid shows, so the test waits for the whole of it.
        int count = FunctionsData.allFunctions.split("\\|").length - 1 + 1 + 2;
        Functions_usually tab = new Functions_usually();
        // Waits both for the refresh layout to show and for the adapter to hold the full count.
        RecyclerView grid = show(tab, () -> tab.refreshLayout != null && tab.refreshLayout.getVisibility() == View.VISIBLE
                && tab.recyclerView.getAdapter().getItemCount() == count);
        assertEquals(count, grid.getAdapter().getItemCount());
        layOut();
        // The last cell is off screen, so it is scrolled to and laid out again before it is looked
        // up.
        grid.scrollToPosition(count - 1);
        layOut();
        View last = grid.getLayoutManager().findViewByPosition(count - 1);
        // The last cell is entry 3, so the saved order is kept.
        assertEquals(FunctionsData.titleOf(3), ((TextView) last.findViewById(R.id.function_title)).getText().toString());
        last.performClick();
        assertEquals(".applications.AppManager.appBrowseActivity", nextStarted());
    }

    @Test
    public void usuallyTabWithTheNoneMarkerListsEveryFunction() throws Exception {
        // The none marker adds no header and no saved entries, leaving only the function entries.
        DocumentUtils.putString(host, "myList", "空");
        int count = FunctionsData.allFunctions.split("\\|").length - 1;
        Functions_usually tab = new Functions_usually();
        RecyclerView grid = show(tab, () -> tab.recyclerView != null && tab.recyclerView.getAdapter().getItemCount() == count);
        assertEquals(count, grid.getAdapter().getItemCount());
    }

    @Test
    public void menuChoicesAreKeptAndTheUsuallyHeaderCanBeHidden() throws Exception {
        androidx.appcompat.widget.Toolbar toolbar = new androidx.appcompat.widget.Toolbar(host);
        toolbar.inflateMenu(R.menu.menu_functions);
        app.main.core.functions.FunctionsMenuListener menu = new app.main.core.functions.FunctionsMenuListener(null, toolbar);
        // The page is rebuilt with the new choice: a screen without the page stands in for it.
        application.mainActivity = Robolectric.buildActivity(Host.class).setup().get();
        // The choice is stored as true under the key usually_frist, spelled as the code reads it.
        assertTrue(menu.onMenuItemClick(toolbar.getMenu().findItem(R.id.menu_usually_first)));
        assertTrue(DocumentUtils.getBoolean(host, "usually_frist", false));
        // Toggles showUsually from its default of true to false.
        assertTrue(menu.onMenuItemClick(toolbar.getMenu().findItem(R.id.menu_show_usually)));
        assertFalse(DocumentUtils.getBoolean(host, "showUsually", true));

        DocumentUtils.putString(host, "myList", "|" + FunctionsData.entryOf(22));
        // Every function entry, then the saved one, with no header between.
        int count = FunctionsData.allFunctions.split("\\|").length - 1 + 1;
        Functions_usually tab = new Functions_usually();
        RecyclerView grid = show(tab, () -> tab.recyclerView.getAdapter().getItemCount() == count);
        // Lets any late update arrive after the count first matches, then checks the count again.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, grid.getAdapter().getItemCount());
        // The last grid item is the one saved entry, 22.
        assertEquals(FunctionsData.titleOf(22), ((app.main.core.functions.adapter.FunctionsGridAdapter) grid.getAdapter()).list.get(count - 1).title);
    }

    @Test
    public void betaTabRowsOpenTheirFunctions() throws Exception {
        // The condition is always true: the beta list is counted right after the commit and
        // layout.
        RecyclerView list = show(new Functions_beta(), () -> true);
        // Seven rows, header rows included.
        assertEquals(7, list.getAdapter().getItemCount());
        layOut();
        list.getChildAt(1).performClick();
        assertEquals(".rootManager.FreezeAppActivity", nextStarted());
        list.getChildAt(2).performClick();
        assertEquals(".rootManager.freeze_component.FreezeComponentActivity", nextStarted());
        // A header row opens nothing.
        list.getChildAt(0).performClick();
        // Null means the header click started no activity.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

}
