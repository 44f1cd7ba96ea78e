/*
 * Vertical linear layout manager that defers scroll decisions to LinearLayoutManager and keeps
 * exceptions thrown during child layout from escaping.
 */
package com.elderex.cleaner.myViews.layoutManager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManager_scrollable extends LinearLayoutManager {
    /**
     * Final and always true, so canScrollVertically() always defers to super.
     */
    public final boolean scrollEnabled = true;

    public LinearLayoutManager_scrollable() {
        // No context is used here: the orientation is vertical and the layout is not reversed.
        super(null, VERTICAL, false);

    }

    @Override
    public final boolean canScrollVertically() {
        if (!scrollEnabled) return false;
        return super.canScrollVertically();
    }


    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception from the parent layout is printed and swallowed, so this call returns
        // normally even when layout stops partway.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LinearLayoutManager_scrollable(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
