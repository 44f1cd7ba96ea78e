package app.cleaner.core.model;

import android.graphics.drawable.Drawable;

/** One app in the memory-clean list: its label, package and icon, and its state in the clean. */
public class RunningApp {
    /**
     * This is the label shown in the list; packageName identifies the app whose processes a clean
     * ends.
     */
    public String name;
    public String packageName;
    public Drawable icon;
    /** Ticked for cleaning; a loaded app starts ticked, and unticking it spares it. */
    public boolean checked = true;
    /** Its background processes have been ended by the last clean. */
    public boolean cleaned;
}
