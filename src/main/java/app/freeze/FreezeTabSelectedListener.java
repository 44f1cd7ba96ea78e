package app.freeze;

import com.google.android.material.tabs.TabLayout;

import com.elderex.cleaner.rootManager.FreezeAppActivity;

/**
 * A tab picked by the user turns the pager to its list.
 */
public class FreezeTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final FreezeAppActivity activity;

    public FreezeTabSelectedListener(FreezeAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // currentTab is kept so that a rebuilt pager returns to this tab.
        activity.currentTab = tab.getPosition();
        // Turning the pager only when it shows another page avoids a loop with its page callback,
        // which selects the matching tab.
        if (activity.binding.viewPager.getCurrentItem() != tab.getPosition()) {
            activity.binding.viewPager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Only the newly picked tab matters.
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // The pager already shows this tab's list.
    }
}
