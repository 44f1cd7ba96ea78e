package app.main.core.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The function page's tabs: one fragment per page, titled from titles. The pages are told when
 * they become visible (setUserVisibleHint), which the tabs rely on.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public final ArrayList<Fragment> fragments;
    public ArrayList<String> titles = new ArrayList<>();

    /**
     * The one-argument FragmentPagerAdapter constructor is deprecated. It keeps the old behaviour
     * of calling setUserVisibleHint on the pages.
     */
    @SuppressWarnings("deprecation")
    public ViewPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A page without a title gets null, so titles may be shorter than fragments.
        return position < titles.size() ? titles.get(position) : null;
    }
}
