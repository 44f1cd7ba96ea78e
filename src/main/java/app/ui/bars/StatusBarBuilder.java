package app.ui.bars;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Applies the colour and the options to the activity's status bar. */
public class StatusBarBuilder extends StatusBarConfig {

    /**
     * The activity's window is read only when apply() runs, so the activity must have a window by
     * then.
     */
    public StatusBarBuilder(Activity activity) {
        super(activity);
    }

    @Override
    public void apply() {
        Window window = activity.getWindow();
        // A translucent status bar would draw its own scrim over the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Without this flag the window does not draw the bar's background and setStatusBarColor
        // has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (options.fitWindow) {
            // Padding the content frame by the bar's height keeps the content below the bar even
            // when an earlier call let it lay out under it.
            View content = window.findViewById(android.R.id.content);
            content.setFitsSystemWindows(true);
            // Asks for insets again so the new fitsSystemWindows takes effect now, not at the next
            // inset change.
            content.requestApplyInsets();
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23; below it darkIcons is ignored
        // and the icons stay light.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, options.darkIcons);
        }
    }
}
