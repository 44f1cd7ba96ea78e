package app.freeze;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.elderex.cleaner.rootManager.FreezeAppActivity;

/**
 * Main-thread step when the apps have been loaded and split: the first time it makes the two
 * tabs' lists and joins the pager to the tabs, later it redraws them; the tab titles show the
 * counts.
 */
public class FreezeLoadFinishedRunnable implements Runnable {
    public final FreezeAppActivity activity;

    public FreezeLoadFinishedRunnable(FreezeAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The load may end after the screen has started closing, and then nothing is built or
        // redrawn.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // An empty list means this is the first finished load. Later loads after a sort or refresh
        // only redraw, so the pager keeps its single adapter.
        if (activity.fragments.isEmpty()) {
            // Position 0 pairs with unfrozenApps and tabTitles[0], and position 1 with frozenApps,
            // matching updateTabTitles.
            activity.fragments.add(FreezeAppFragment.newInstance(false));
            activity.fragments.add(FreezeAppFragment.newInstance(true));
            ViewPager2 viewPager = activity.binding.viewPager;
            viewPager.setAdapter(activity.new FragmentAdapter(activity.getSupportFragmentManager(), activity.getLifecycle(), activity.fragments));
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    activity.currentTab = position;
                    TabLayout.Tab tab = activity.binding.tabLayout.getTabAt(position);
                    // The isSelected check stops a loop with FreezeTabSelectedListener, which
                    // turns the pager when a tab is selected.
                    if (tab != null && !tab.isSelected()) {
                        tab.select();
                    }
                }
            });
            // Returns to the tab kept in currentTab without a slide animation.
            viewPager.setCurrentItem(activity.currentTab, false);
        } else {
            for (FreezeAppFragment fragment : activity.fragments) {
                fragment.refresh();
            }
        }
        updateTabTitles(activity);
    }

    /** "未冻结应用(12)" and "已冻结应用(3)": the tab titles with the lists' sizes. */
    public static void updateTabTitles(FreezeAppActivity activity) {
        int[] counts = {activity.unfrozenApps.size(), activity.frozenApps.size()};
        for (int i = 0; i < counts.length; i++) {
            TabLayout.Tab tab = activity.binding.tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setText(activity.tabTitles[i] + "(" + counts[i] + ")");
            }
        }
    }
}
