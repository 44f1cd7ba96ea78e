package app.launch;

import android.media.SoundPool;

import java.util.HashMap;

/** The sound effects that the application loads at its start, by key. */
public class SoundEffects {
    /**
     * At most six effects play at the same time.
     */
    public static final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(6).build();
    /**
     * Each key maps to the id that SoundPool.load returned.
     */
    public static final HashMap<Integer, Integer> soundIds = new HashMap<>();
}
