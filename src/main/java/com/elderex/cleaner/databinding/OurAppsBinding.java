package com.elderex.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.elderex.cleaner.R;

/**
 * The views of the "our apps" screen (layout our_apps.xml): the coloured header and the pager.
 */
public final class OurAppsBinding {
    public final FrameLayout rootView;
    public final View header;
    public final ViewPager pager;

    /**
     * findViewById leaves a field null when the layout lacks that id.
     */
    private OurAppsBinding(FrameLayout root) {
        rootView = root;
        header = root.findViewById(R.id.header);
        pager = root.findViewById(R.id.pager);
    }

    public static OurAppsBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout parameters take effect only once a
        // caller attaches it.
        return new OurAppsBinding((FrameLayout) inflater.inflate(R.layout.our_apps, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
