/*
 * Starts the lite home screen with the stored list set to the none marker, waits for its load to
 * hide the progress bar, and checks that the adapter then holds items. It then walks the activity
 * through pause, stop, restart and resume to check that the running flag drops and comes back.
 */
package com.elderex.cleaner.fragment_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import common.data.storage.DocumentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The lite home: the list of functions and the storage and memory line. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLiteTest {

    @Test
    public void theNoneMarkerShowsTheSystemListsAndTheInfoLineResumes() throws Exception {
        DocumentUtils.putString(RuntimeEnvironment.getApplication(), "myList", "空");
        ActivityController<MainActivity_Lite> controller = Robolectric.buildActivity(MainActivity_Lite.class).setup();
        MainActivity_Lite screen = controller.get();
        // Polls up to 100 times. Each round sleeps 50 ms of real time so work off the main thread
        // can progress, then advances the main looper 100 ms to run posted callbacks.
        for (int i = 0; i < 100 && screen.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The loop can also end by running out of tries, so a timeout shows up as a failure here.
        assertEquals(View.INVISIBLE, screen.progressBar.getVisibility());
        assertTrue(screen.adapter.getItemCount() > 0);

        controller.pause().stop();
        assertFalse(screen.running);
        controller.restart().resume();
        assertTrue(screen.running);
    }
}
