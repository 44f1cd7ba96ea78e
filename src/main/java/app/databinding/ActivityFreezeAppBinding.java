package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.android.material.tabs.TabLayout;

import com.elderex.cleaner.R;

/**
 * View binding of activity_freeze_app.xml: the toolbar with its search bar, the two tabs and the
 * pager that holds one app list per tab.
 */
public class ActivityFreezeAppBinding {
    public final ConstraintLayout root;
    public final Toolbar toolbar;
    public final SimpleSearchView searchView;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    public ActivityFreezeAppBinding(ConstraintLayout root, Toolbar toolbar, SimpleSearchView searchView, TabLayout tabLayout, ViewPager2 viewPager) {
        this.root = root;
        this.toolbar = toolbar;
        this.searchView = searchView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /**
     * With no parent, the root's layout_ attributes from the XML take effect only once it is added
     * to a parent.
     */
    public static ActivityFreezeAppBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_freeze_app, null, false);
        // The cast holds only while the layout's top view is a ConstraintLayout; an id missing
        // from the layout gives a null field.
        return new ActivityFreezeAppBinding((ConstraintLayout) root,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.searchview),
                root.findViewById(R.id.tab_layout),
                root.findViewById(R.id.view_pager));
    }

    public View getRoot() {
        return root;
    }
}
