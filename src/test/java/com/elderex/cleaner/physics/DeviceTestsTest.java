package com.elderex.cleaner.physics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.elderex.cleaner.physics.badPoint.badPointActivity;
import com.elderex.cleaner.physics.speaker.speakerActivity;
import com.elderex.cleaner.physics.vibrator.vibratorActivity;
import com.elderex.cleaner.physics.water.waterActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceTestsTest {

    /** waterActivity's fixed sound file; one already there is moved aside and put back. */
    private final File sound = new File(new waterActivity().soundPath);
    private final File aside = new File(sound.getPath() + ".p8aside");

    @Before
    public void soundAside() {
        if (sound.exists()) {
            sound.renameTo(aside);
        }
    }

    @After
    public void soundBack() {
        // Cleared so a later test does not try a server that has been stopped.
        System.clearProperty("cleaner.server");
        // Removes whatever the test downloaded before the earlier file is put back.
        sound.delete();
        if (aside.exists()) {
            aside.renameTo(sound);
        }
    }

    /**
     * Polls every 50 ms for up to seconds × 20 tries, idling the main looper. It returns silently
     * on timeout, so callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void waterEjectionDownloadsPlaysAndCountsToTheEnd() throws Exception {
        AppServer server = new AppServer(null);
        // Started on port 0; the port actually in use is read back into the property the screen
        // downloads from.
        server.start(0);
        try {
            System.setProperty("cleaner.server", "http://127.0.0.1:" + server.port());
            // Lets the shadow player prepare the downloaded file: 1000 ms long, no preparation
            // delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
            waterActivity screen = Robolectric.buildActivity(waterActivity.class).setup().get();
            waitFor(() -> !screen.downloading, 10);
            assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
            assertTrue(sound.length() > 0);

            screen.start(null);
            assertTrue(screen.player.isPlaying());
            assertEquals("0%", screen.binding.progressText.getText().toString());
            assertEquals(View.INVISIBLE, screen.binding.startButton.getVisibility());
            waitFor(() -> screen.progress >= 2, 5);
            assertTrue(screen.binding.progressText.getText().toString().matches("[1-9]%"));
            // Jumps near the end, so the count reaches 100% within a few ticks instead of the full
            // run.
            screen.progress = 98;
            waitFor(screen::isFinishing, 5);
            assertEquals("100%", screen.binding.progressText.getText().toString());
            assertTrue(screen.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void waterEjectionRefusesToPlayAfterAFailedDownload() throws Exception {
        // A local port with no server behind it, so the download fails.
        System.setProperty("cleaner.server", "http://127.0.0.1:9");
        waterActivity screen = Robolectric.buildActivity(waterActivity.class).setup().get();
        waitFor(() -> !screen.downloading, 10);
        assertEquals("下载资源失败", ShadowToast.getTextOfLatestToast());
        // A failed download leaves no partial file.
        assertFalse(sound.exists());
        screen.start(null);
        assertEquals("资源下载失败，请退出软件重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.binding.startButton.getVisibility());
    }

    @Test
    public void vibratorTestBuzzesUntilTappedAgain() throws Exception {
        vibratorActivity screen = Robolectric.buildActivity(vibratorActivity.class).setup().get();
        Vibrator vibrator = screen.getSystemService(Vibrator.class);
        // Continuous mode.
        screen.binding.repeatSwitch.setChecked(true);
        assertFalse(screen.binding.intervalSeekBar.isEnabled());
        screen.Vibrator(null);
        assertEquals(View.INVISIBLE, screen.binding.settingsLayout.getVisibility());
        // Android's pattern is off, on: no delay, then 1000 ms of buzzing.
        assertArrayEquals(new long[]{0, 1000}, shadowOf(vibrator).getPattern());
        assertTrue(shadowOf(vibrator).isVibrating());
        screen.Vibrator(null);
        assertTrue(shadowOf(vibrator).isCancelled());
        assertEquals(View.VISIBLE, screen.binding.settingsLayout.getVisibility());

        // Pulse mode: 200 ms buzzes after each interval.
        screen.binding.repeatSwitch.setChecked(false);
        // Progress 0 is the shortest interval.
        screen.binding.intervalSeekBar.setProgress(0);
        screen.Vibrator(null);
        waitFor(() -> shadowOf(vibrator).getMilliseconds() == 200, 3);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        // The back key stops it and keeps the switches.
        screen.binding.shakeSwitch.setChecked(false);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.vibrating);
        assertTrue(screen.isFinishing());
        assertFalse(MMKV.defaultMMKV().decodeBool("switch_vibrator", true));
    }

    @Test
    public void vibratorTestStopsWhenLeftByTheToolbarArrow() {
        vibratorActivity screen = Robolectric.buildActivity(vibratorActivity.class).setup().get();
        Vibrator vibrator = screen.getSystemService(Vibrator.class);
        screen.binding.repeatSwitch.setChecked(true);
        screen.Vibrator(null);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The toolbar's navigation arrow is an ImageButton child without an id, so it is found by
        // type.
        for (int i = 0; i < screen.binding.toolbar.getChildCount(); i++) {
            if (screen.binding.toolbar.getChildAt(i) instanceof ImageButton) {
                screen.binding.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(screen.isFinishing());
        assertFalse(screen.vibrating);
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    @Test
    public void vibratorTestStopsWhenTheScreenIsDestroyed() throws Exception {
        ActivityController<vibratorActivity> controller = Robolectric.buildActivity(vibratorActivity.class).setup();
        vibratorActivity screen = controller.get();
        Vibrator vibrator = screen.getSystemService(Vibrator.class);
        // Pulse mode, 100 ms apart, without the shake.
        screen.binding.shakeSwitch.setChecked(false);
        screen.binding.repeatSwitch.setChecked(false);
        screen.binding.intervalSeekBar.setProgress(0);
        // Threads are listed before and after starting, so the pulse thread can be picked out by
        // its enclosing class. findFirst().get() fails if none was started.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        screen.Vibrator(null);
        Thread pulse = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getClass().getEnclosingClass() == vibratorActivity.class)
                .findFirst().get();
        // Closed without the back key or the arrow, e.g. rebuilt for dark mode.
        controller.pause().stop().destroy();
        // Waits up to 2 s for the pulse thread to end on its own.
        pulse.join(2000);
        assertFalse(pulse.isAlive());
        assertFalse(screen.vibrating);
        // A last pulse already under way runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void speakerTestPlaysAToneUntilStopped() {
        ActivityController<speakerActivity> controller = Robolectric.buildActivity(speakerActivity.class).setup();
        speakerActivity screen = controller.get();
        screen.play(null);
        AudioTrack track = screen.audioTrack;
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        // A second tap stops the tone, drops the track and has ended the tone thread by the time
        // it returns.
        screen.play(null);
        assertEquals(null, screen.audioTrack);
        assertFalse(screen.toneThread.isAlive());
        // Leaving the screen stops a playing tone.
        screen.play(null);
        track = screen.audioTrack;
        // Pausing alone stops a playing tone.
        controller.pause();
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
    }

    @Test
    public void deadPixelTestStepsThroughTheColours() {
        badPointActivity screen = Robolectric.buildActivity(badPointActivity.class).setup().get();
        // Each tap advances one colour; after the last one the screen finishes.
        for (int color : badPointActivity.COLORS) {
            assertFalse(screen.isFinishing());
            assertEquals(color, ((ColorDrawable) screen.colorView.getBackground()).getColor());
            screen.colorView.performClick();
        }
        assertTrue(screen.isFinishing());
    }
}
