/*
 * Grid layout manager whose vertical scrolling defers to GridLayoutManager, because scrollEnabled
 * is final and true, and which has predictive item animations switched off.
 */
package com.elderex.cleaner.myViews.layoutManager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class GridLayoutManager_scrollable extends GridLayoutManager {
    @Override
    public final boolean canScrollVertically() {//禁止垂直滚动
        if (!scrollEnabled) return false;
        return super.canScrollVertically();
    }

    public GridLayoutManager_scrollable(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public GridLayoutManager_scrollable(int spanCount) {
        super(null, spanCount);
    }

    public final boolean scrollEnabled = true;

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the pre-layout pass used for predictive item
        // animations.
        return false;
    }
}
