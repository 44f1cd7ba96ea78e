package com.elderex.cleaner.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferenceScreensTest {

    static PreferenceFragmentCompat fragment(FragmentActivity activity) {
        // This runs the fragment transaction posted in onCreate; without it getFragments is empty.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * performClick flips the switch and fires its change listener as a tap does. setChecked alone
     * would skip the listener.
     */
    static void toggle(PreferenceFragmentCompat fragment, String key) {
        ((TwoStatePreference) fragment.findPreference(key)).performClick();
    }

    @Test
    public void uiSwitchesAndThemeAreCopiedIntoMmkv() {
        ActivityController<uiSettingActivity> controller = Robolectric.buildActivity(uiSettingActivity.class).setup();
        PreferenceFragmentCompat fragment = fragment(controller.get());
        toggle(fragment, "activity_animal");
        toggle(fragment, "autoDark");
        toggle(fragment, "progressBar");
        toggle(fragment, "music");
        ListPreference color = fragment.findPreference("color");
        // This mirrors the preference's own flow: the value is stored only if the listener accepts
        // it.
        if (color.callChangeListener("2")) {
            color.setValue("2");
        }
        // MMKV is read only after pause and stop, so the copy must have happened by then.
        controller.pause().stop();
        MMKV mmkv = MMKV.defaultMMKV();
        assertEquals(2, mmkv.decodeInt("theme", 0));
        assertFalse(mmkv.decodeBool("activity_animal", true));
        assertTrue(mmkv.decodeBool("autoDark", false));
        // The "progressBar" switch is stored under the key "progressAnimal".
        assertFalse(mmkv.decodeBool("progressAnimal", true));
        assertFalse(mmkv.decodeBool("music", true));
        // These switches were never touched, yet the opposite fallback shows their keys were
        // written anyway.
        assertTrue(mmkv.decodeBool("vibrator", false));
        assertFalse(mmkv.decodeBool("orientation", true));
    }

    @Test
    public void otherSettingsAreStored() {
        MMKV.defaultMMKV().encode("show_root_tips", false);
        ActivityController<otherSettingActivity> controller = Robolectric.buildActivity(otherSettingActivity.class).setup();
        PreferenceFragmentCompat fragment = fragment(controller.get());
        // The value put in before the screen opened shows the screen reads its state from MMKV.
        assertFalse(((TwoStatePreference) fragment.findPreference("show_root_tips")).isChecked());
        toggle(fragment, "show_hide_file");
        controller.pause().stop();
        assertFalse(MMKV.defaultMMKV().decodeBool("show_hide_file", true));
        assertFalse(MMKV.defaultMMKV().decodeBool("show_root_tips", true));
    }

    @Test
    public void scanSizesOutsideTheRangeAreRefusedAndTheRestStored() {
        // A choice made elsewhere ("不再提醒" on the game tip) is shown and kept.
        MMKV.defaultMMKV().encode("show_game", false);
        ActivityController<scanSettingActivity> controller = Robolectric.buildActivity(scanSettingActivity.class).setup();
        PreferenceFragmentCompat fragment = fragment(controller.get());
        EditTextPreference big = fragment.findPreference("size_big");
        // "0" and "10001" sit just outside 1..10000, and "" and "abc" are no integers. Every one
        // must be refused.
        for (String wrong : new String[]{"abc", "0", "10001", ""}) {
            assertFalse(wrong, big.callChangeListener(wrong));
        }
        assertEquals("请输入1到10000之间的整数", ShadowToast.getTextOfLatestToast());
        assertTrue(big.callChangeListener("30"));
        big.setText("30");
        toggle(fragment, "scan_hide");
        controller.pause().stop();
        assertEquals(30, MMKV.defaultMMKV().decodeInt("size_big", 0));
        // size_small was never edited; 15 is what the copy writes for it.
        assertEquals(15, MMKV.defaultMMKV().decodeInt("size_small", 0));
        assertFalse(MMKV.defaultMMKV().decodeBool("scan_hide", true));
        assertFalse(MMKV.defaultMMKV().decodeBool("show_game", true));
    }
}
