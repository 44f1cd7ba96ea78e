package app.core.main.home;

import android.app.Activity;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elderex.cleaner.R;
import com.elderex.cleaner.fragment_main.MainFragment;
import com.elderex.cleaner.fragment_main.MainFragment_fast;

import app.launch.AppLauncher;
import common.data.storage.DocumentUtils;

/**
 * The home page's toolbar menu (shared with the fast home page): "我的" opens the drawer,
 * "切换首页" switches between the two home pages ("mode_code" "0" or "1") and rebuilds the main
 * screen, "设置" opens the settings.
 */
public class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {

    public final MainFragment fragment;

    public ToolbarMenuListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return handle(item, fragment.getActivity(), fragment.drawerLayout);
    }

    /** Carries out a home menu item for the page in activity whose drawer is drawer. */
    public static boolean handle(MenuItem item, Activity activity, DrawerLayout drawer) {
        // A detached page handles nothing; false leaves the item to other handlers.
        if (activity == null) {
            return false;
        }
        int id = item.getItemId();
        if (id == R.id.menu_home_drawer) {
            drawer.openDrawer(GravityCompat.START);
        } else if (id == R.id.menu_home_mode) {
            // An unset mode counts as "0", so the first switch stores "1".
            String mode = DocumentUtils.getString(activity, "mode_code", "0");
            DocumentUtils.putString(activity, "mode_code", mode.equals("0") ? "1" : "0");
            // Both home pages keep their views in static fields; the rebuilt screen needs new ones.
            MainFragment.rootView = null;
            MainFragment_fast.rootView = null;
            // The rebuilt screen chooses its home page from the mode just stored.
            activity.recreate();
        } else if (id == R.id.menu_home_setting) {
            AppLauncher.openFeature(activity, 36);
        } else {
            // Items not listed here are reported as unhandled.
            return false;
        }
        return true;
    }
}
