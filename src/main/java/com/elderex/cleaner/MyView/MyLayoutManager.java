/*
 * A vertical, non-reversed LinearLayoutManager whose vertical scrolling can be switched off
 * through the public scrollEnabled flag; the XML constructor keeps whatever orientation the
 * attributes give.
 */
package com.elderex.cleaner.MyView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class MyLayoutManager extends LinearLayoutManager {
    /**
     * 是否允许滚动
     */
    public boolean scrollEnabled = true;


    /**
     * @param context 上下文
     */
    public MyLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);

    }

    public MyLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    @Override
    public boolean canScrollVertically() {
        // With scrolling disabled, false is returned and the list cannot scroll vertically;
        // otherwise the superclass decides.
        if (!scrollEnabled) {
            return false;
        }
        return super.canScrollVertically();
    }


}
