package app.core.main.home;

import android.app.Activity;
import android.view.View;

import app.launch.AppLauncher;
import app.ui.util.UiUtils;

/** The home page's "辅助" button: opens the deep search tool. */
public class AuxiliaryClickListener implements View.OnClickListener {

    public static final AuxiliaryClickListener INSTANCE = new AuxiliaryClickListener();

    @Override
    public void onClick(View view) {
        Activity activity = UiUtils.activityOf(view.getContext());
        // When no activity is found for the view's context, the tap does nothing.
        if (activity != null) {
            AppLauncher.openFeature(activity, 22);
        }
    }
}
