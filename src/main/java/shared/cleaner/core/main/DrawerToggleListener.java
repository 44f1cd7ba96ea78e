package shared.cleaner.core.main;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/** The menu button of the lite home: opens its drawer, or closes it when it is open. */
public class DrawerToggleListener implements View.OnClickListener {

    public final DrawerLayout drawer;

    public DrawerToggleListener(DrawerLayout drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View view) {
        // START follows the layout direction, so in right-to-left languages the drawer opens from
        // the right.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }
}
