package app.ui.bars;

import android.app.Activity;
import android.view.View;

/**
 * Colours one system bar of an activity's window and sets how dark its icons are. The caller
 * sets the colour and the options, then calls apply(). StatusBarBuilder does the status bar;
 * AlertDialogFactory.create gives the one for the navigation bar.
 */
public abstract class StatusBarConfig {

    /**
     * Read by apply() when it runs; a change made after apply() needs another apply().
     */
    public static class Options {
        /** The content is laid out below the status bar, never under it. */
        public boolean fitWindow;
        /** Dark icons, for a light bar colour; when false the icons stay light. */
        public boolean darkIcons;

        public void enableFitWindow() {
            fitWindow = true;
        }
    }

    /**
     * Final, so callers change its fields in place rather than replacing it.
     */
    public final Options options = new Options();
    protected final Activity activity;
    // Until setColor is called the bar is transparent.
    protected int color;

    public StatusBarConfig(Activity activity) {
        this.activity = activity;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Uses color and options as they are at the call.
     */
    public abstract void apply();

    /** Turns one of the window's system UI flags on or off, leaving the others as they are. */
    protected void setUiFlag(int flag, boolean on) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // With flags 0x0001 and flag 0x2000: on gives 0x2001, off gives 0x0001 back; other bits
        // are never touched.
        decorView.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
