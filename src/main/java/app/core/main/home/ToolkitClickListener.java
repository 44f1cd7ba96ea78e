package app.core.main.home;

import android.app.Activity;
import android.view.View;

import com.elderex.cleaner.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.ui.util.UiUtils;

/** The home page's "工具箱" button: switches the main screen to the functions page. */
public class ToolkitClickListener implements View.OnClickListener {

    public static final ToolkitClickListener INSTANCE = new ToolkitClickListener();

    @Override
    public void onClick(View view) {
        // The view's context may only wrap the activity; when no activity is found, the tap is
        // ignored.
        Activity activity = UiUtils.activityOf(view.getContext());
        if (activity == null) {
            return;
        }
        // A layout without the bottom navigation leaves the tap without effect.
        BottomNavigationView navigation = activity.findViewById(R.id.nav_view);
        if (navigation != null) {
            navigation.setSelectedItemId(R.id.navigation_functions);
        }
    }
}
