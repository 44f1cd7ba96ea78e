package common.cleaner.app.util;

import android.media.SoundPool;

import java.util.HashMap;

/** The sounds that the splash screen loads, by key, and whether sound is on. */
public class SoundManager {
    public static boolean voiceEnabled = true;
    /**
     * At most four sounds play at once. soundIds maps a key to the sound id this pool returned.
     */
    public static final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4).build();
    public static final HashMap<Integer, Integer> soundIds = new HashMap<>();
}
