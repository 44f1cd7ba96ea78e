/*
 * Hides an ExtendedFloatingActionButton child while nested content scrolls up and shows it again
 * on downward scroll, with the visible flag recording the last state set.
 */
package com.elderex.cleaner.myViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

// 继承CoordinatorLayout.Behavior，实现fab的物理意义上的隐藏以及显示
public class FabBehavior extends CoordinatorLayout.Behavior {

    public boolean visible = true;   //设置fab的开始显示状态

    public FabBehavior() {

    }

    public FabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {  //垂直滑动
        // Only a purely vertical nested scroll is accepted: the vertical axis flag is 2, so a
        // combined horizontal and vertical value of 3 is refused and no onNestedScroll follows.
        return nestedScrollAxes == 2;
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // A positive dyConsumed means content moved up; the visible check makes hide run once per
        // upward run, while every downward scroll calls show again.
        if (dyConsumed > 0 && visible) {  //上滑，隐藏
            visible = false;
            if (child instanceof ExtendedFloatingActionButton) {
                ExtendedFloatingActionButton v = (ExtendedFloatingActionButton) child;
                v.hide();
            }

        } else if (dyConsumed < 0) {   //下滑，显示
            visible = true;
            if (child instanceof ExtendedFloatingActionButton) {
                ((ExtendedFloatingActionButton) child).show();
            }
        }
    }
}
