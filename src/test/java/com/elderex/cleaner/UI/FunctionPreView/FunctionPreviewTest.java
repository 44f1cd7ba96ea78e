/*
 * Robolectric tests of the Function_Preview screen, whose two tab lists are static and filled from
 * the web service. One test checks that Refresh empties both lists. The other checks that the
 * loading popup is closed when there is no network.
 */
package com.elderex.cleaner.UI.FunctionPreView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The function preview: two tabs of entries loaded from the web service. */
@RunWith(RobolectricTestRunner.class)
public class FunctionPreviewTest {

    /**
     * The tab lists are static, so they outlive every activity a test builds. Clearing them before
     * each test keeps one test's entries from leaking into the next.
     */
    @Before
    public void emptyTabs() {
        Function_Preview.itemsForTab1.clear();
        Function_Preview.itemsForTab2.clear();
    }

    @Test
    public void refreshEmptiesBothTabsBeforeLoading() {
        Function_Preview screen = Robolectric.buildActivity(Function_Preview.class).setup().get();
        // sendToTarget only queues message 1 with "ab" on the main looper, and idle() runs it. The
        // asserts expect that message to give each tab two entries.
        screen.handler.obtainMessage(1, "ab").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.adapter.items.size());
        assertEquals(2, screen.adapterTwo.items.size());
        // Refresh is called with a null view and must empty both static lists at once, before any
        // reload can answer.
        screen.Refresh(null);
        assertTrue(Function_Preview.itemsForTab1.isEmpty());
        assertTrue(Function_Preview.itemsForTab2.isEmpty());
    }

    @Test
    public void offlineTheLoadingPopupCloses() {
        // With no active network info the screen sees itself as offline. After the queued
        // main-thread work has run, the latest dialog, its loading popup, must no longer be
        // showing.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Function_Preview.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
