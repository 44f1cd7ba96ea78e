package com.elderex.cleaner;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/** The bottom navigation's three items show the pager's pages: home, functions, storage. */
public class NavigationItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final ViewPager viewPager;

    public NavigationItemListener(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Pages 0, 1 and 2 must be home, functions and storage in the pager's adapter.
        if (id == R.id.navigation_home) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.navigation_functions) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.navigation_storage) {
            viewPager.setCurrentItem(2);
        } else {
            // Returning false leaves an unknown item unselected in the bar.
            return false;
        }
        return true;
    }
}
