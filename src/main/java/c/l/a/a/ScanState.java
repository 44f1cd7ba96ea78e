package c.l.a.a;

import app.cleaner.core.model.RunningApp;

import java.util.ArrayList;

/** Memory-clean state kept while the app runs. Never instantiated. */
public class ScanState {
    /** The running apps the memory-clean screen lists and cleans. */
    public static ArrayList<RunningApp> runningApps = new ArrayList<>();
    /** Memory has been cleaned since the app started. */
    public static boolean ramCleaned;
    /** Draw the memory chart from the main screen's history instead of the screen's own points. */
    public static boolean useMainChart;
}
