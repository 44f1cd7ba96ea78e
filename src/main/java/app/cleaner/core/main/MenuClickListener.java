package app.cleaner.core.main;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.fragment_main.MainFragment_fast;

import app.core.main.home.ToolbarMenuListener;

/** The fast home page's toolbar menu, the same menu as the home page's. */
public class MenuClickListener implements Toolbar.OnMenuItemClickListener {

    public final MainFragment_fast fragment;

    public MenuClickListener(MainFragment_fast fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every id is handled by the home page's ToolbarMenuListener, and its result decides
        // whether the click is consumed.
        return ToolbarMenuListener.handle(item, fragment.getActivity(), fragment.drawerLayout);
    }
}
