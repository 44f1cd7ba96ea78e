package app.system.ui.bars;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.ui.bars.StatusBarConfig;

/** Gives the bar config for the activity's navigation bar. */
public class AlertDialogFactory {

    /**
     * apply() sets the navigation bar's colour, and its icons dark when options.darkIcons is on.
     * options.fitWindow concerns the status bar only and is not read here.
     */
    public static StatusBarConfig create(Activity activity) {
        return new StatusBarConfig(activity) {
            @Override
            public void apply() {
                Window window = this.activity.getWindow();
                // A translucent navigation bar would ignore the colour. So that flag is cleared,
                // and the window draws the bar background itself.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(color);
                // Dark navigation bar icons exist from Android 8.0 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // options.darkIcons decides this flag. Below Android 8.0 the icons stay as
                    // they are.
                    setUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, options.darkIcons);
                }
            }
        };
    }
}
