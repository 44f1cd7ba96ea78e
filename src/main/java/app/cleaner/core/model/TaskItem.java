package app.cleaner.core.model;

import android.graphics.drawable.Drawable;

/**
 * One task of the fast home page's one-tap clean. key is both the task's name and the
 * "Preferences" key of its on/off setting, which the clean service reads too.
 */
public class TaskItem {
    public String title;
    public Drawable icon;
    public String key;
    /**
     * This is the on/off state as last read from, or saved under, key.
     */
    public boolean enabled;
}
