package com.elderex.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.elderex.cleaner.R;

/**
 * The views of the help and recovery screen (layout reset.xml).
 */
public final class ResetBinding {
    public final CoordinatorLayout rootView;
    public final CoordinatorLayout anchor;
    public final Toolbar toolbar;

    private ResetBinding(CoordinatorLayout root) {
        rootView = root;
        // anchor is the root view itself, not a separate child.
        anchor = root;
        toolbar = root.findViewById(R.id.toolbar);
    }

    public static ResetBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller attaches the root, for example through
        // setContentView.
        return new ResetBinding((CoordinatorLayout) inflater.inflate(R.layout.reset, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
