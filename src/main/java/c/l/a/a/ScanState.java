package c.l.a.a;

import app.cleaner.core.model.RunningApp;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

/** Memory-clean state kept while the app runs. Never instantiated. */
public class ScanState {
    /** The running apps the memory-clean screen lists and cleans. */
    public static ArrayList<RunningApp> runningApps = new ArrayList<>();
    /** Memory has been cleaned since the app started. */
    public static boolean ramCleaned;
    /** Draw the memory chart from the main screen's history instead of the screen's own points. */
    public static boolean useMainChart;
    /** Memory-use points (percent) for the chart when useMainChart is set. */
    public static ArrayList<Entry> history = new ArrayList<>();
    /** Memory in use, in bytes, at the last sample. */
    public static long usedRamBytes;
}
