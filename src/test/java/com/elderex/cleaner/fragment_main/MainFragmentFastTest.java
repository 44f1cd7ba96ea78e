package com.elderex.cleaner.fragment_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


import app.cleaner.core.main.FabClickListener;
import app.cleaner.core.main.adapter.TaskAdapter;
import app.cleaner.core.model.TaskItem;
import common.data.storage.DocumentUtils;

/**
 * The fast home page, hosted in a plain activity behind the signature check; like the home page,
 * its view is put in place first so that its onCreateView skips the set-up that ends in the check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class MainFragmentFastTest {

    /**
     * The host of the home page's test is reused, so both pages run behind the same plain
     * activity.
     */
    MainFragmentTest.Host host;
    MainFragment_fast fragment;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(MainFragmentTest.Host.class).setup().get();
        application.mainActivity = host;
        MMKV.defaultMMKV().encode("activity_animal", false);
        MainFragment_fast.rootView = LayoutInflater.from(host).inflate(R.layout.fragment_main_fast, null);
        fragment = new MainFragment_fast();
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
        // The drawer is set by hand because the skipped set-up is what would find it.
        fragment.drawerLayout = MainFragment_fast.rootView.findViewById(R.id.drawer_layout);
        fragment.refreshUserInfo();
    }

    @After
    public void tearDown() {
        // Static state is reset so the next test starts with no view and no pending refresh.
        fragment.visible = false;
        MainFragment_fast.rootView = null;
        MainFragment_fast.needRefresh = false;
    }

    /**
     * Adds a task to the fragment's own list; the title repeats the key.
     */
    TaskItem task(String key, boolean enabled) {
        TaskItem item = new TaskItem();
        item.key = key;
        item.title = key;
        item.enabled = enabled;
        fragment.taskList.add(item);
        return item;
    }

    @Test
    public void taskGridTogglesTasksAndRunsTheOnesSwitchedOn() throws Exception {
        TaskItem fast = task("task_fastClean", true);
        TaskItem apk = task("task_apk", false);
        // The grid is built by hand with 2 columns, so child 0 is the fast-clean task and child 1
        // the APK task.
        fragment.recyclerView = MainFragment_fast.rootView.findViewById(R.id.recycler);
        fragment.recyclerView.setLayoutManager(new GridLayoutManager(host, 2));
        fragment.adapter = new TaskAdapter(host, fragment.taskList);
        fragment.recyclerView.setAdapter(fragment.adapter);
        layOut();

        RecyclerView grid = fragment.recyclerView;
        // A tap on the cell toggles the task and saves the state under its key.
        grid.getChildAt(0).performClick();
        assertFalse(fast.enabled);
        assertFalse(DocumentUtils.getBoolean(host, "task_fastClean", true));
        // The switch inside the cell does the same as a tap on the cell.
        grid.getChildAt(1).findViewById(R.id.task_switch).performClick();
        assertTrue(apk.enabled);
        assertTrue(DocumentUtils.getBoolean(host, "task_apk", false));

        FloatingActionButton fab = MainFragment_fast.rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new FabClickListener(fragment));
        // At least one task is on, so the fab starts the clean service.
        fab.performClick();
        Intent service = shadowOf(host.getApplication()).getNextStartedService();
        assertEquals("com.elderex.cleaner.timer_task.MyCleanService", service.getComponent().getClassName());
        // Laid out again so the cells reflect the new states before the next click.
        layOut();

        // With every task off nothing is started.
        grid.getChildAt(1).performClick();
        fab.performClick();
        assertNull(shadowOf(host.getApplication()).getNextStartedService());
    }

    @Test
    public void buttonsAndDrawerButtonsOpenTheirTargets() throws Exception {
        assertTrue(((TextView) MainFragment_fast.rootView.findViewById(R.id.storage_max)).getText().length() > 0);
        View root = MainFragment_fast.rootView;
        new app.cleaner.core.main.ToolbarClickListener(fragment).onClick(root.findViewById(R.id.float_btn_find));
        assertEquals(".assist.deepSearch.deepSearchActivity", nextStarted());
        new app.cleaner.core.main.SecondaryClickListener(fragment).onClick(root.findViewById(R.id.float_btn_apps));
        assertEquals(".applications.AppManager.appBrowseActivity", nextStarted());

        root.findViewById(R.id.help_fast).performClick();
        assertEquals(".user.userActivity", nextStarted());
        // Opening the user page marks the page for a refresh.
        assertTrue(MainFragment_fast.needRefresh);
        // No "userId" is stored yet, so sign-in leads to settings; once one is stored it leads to
        // the user page.
        root.findViewById(R.id.sign_in).performClick();
        assertEquals(".setting.settingActivity", nextStarted());
        MMKV.defaultMMKV().encode("userId", "u42");
        root.findViewById(R.id.sign_in).performClick();
        assertEquals(".user.userActivity", nextStarted());
        root.findViewById(R.id.feedback_2).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://www.yuque.com/docs/share/help-guide?#", nextStarted());
        root.findViewById(R.id.fab_change_language).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://support.qq.com/product/PRODUCT_ID", nextStarted());
        root.findViewById(R.id.read_text).performClick();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.elderex.cleaner", nextStarted());
        root.findViewById(R.id.share).performClick();
        // The share chooser carries no data, so its data part reads "null".
        assertEquals(Intent.ACTION_CHOOSER + " null", nextStarted());
        root.findViewById(R.id.privacy).performClick();
        assertEquals(".browse.urlBrowseActivity", nextStarted());
    }

    String nextStarted() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        // An intent with no component is described by its action and data instead.
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction() + " " + intent.getData();
    }

    void layOut() {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = host.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 2280);
    }

}
