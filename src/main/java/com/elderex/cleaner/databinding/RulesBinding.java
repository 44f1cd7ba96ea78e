package com.elderex.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.elderex.cleaner.R;

/**
 * View binding of the rule-data screen's layout (R.layout.rules): its root and the views the
 * screen uses.
 */
public final class RulesBinding {
    public final View root;
    public final View container;
    public final Toolbar toolbar;
    public final ViewPager viewPager;

    /**
     * findViewById leaves a field null when the layout lacks that id.
     */
    private RulesBinding(View root) {
        this.root = root;
        this.container = root.findViewById(R.id.container);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.viewPager = root.findViewById(R.id.viewPager);
    }

    public static RulesBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller attaches the root, for example through
        // setContentView.
        return new RulesBinding(inflater.inflate(R.layout.rules, null, false));
    }

    public View getRoot() {
        return root;
    }
}
