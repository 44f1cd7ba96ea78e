/*
 * A ScrollView that animates MainActivity's shared animatedView as its own scroll position
 * changes. Scrolling down by more than 10 px in one step animates a float property, named by a
 * decoded string, to 280 over 280 ms; scrolling up animates it back to 0. The listener set through
 * setScrollViewListener supplies the activity, whose isAnimating flag stops a new animation from
 * starting while it is set.
 */
package com.elderex.cleaner.MyView;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.core.common.StringDecoder;
import app.core.common.listener.ScrollViewListener;
import app.core.common.ui.main.MainScrollListener;
import app.core.common.ui.main.ScrollDownAnimatorListener;
import app.core.common.ui.main.ScrollUpAnimatorListener;

import com.elderex.cleaner.UI.main.MainActivity;

public class ObservableScrollView extends ScrollView {
    public ScrollViewListener scrollListener = null;
    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setScrollViewListener(ScrollViewListener scrollListener) {

        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        ScrollViewListener scrollListener = this.scrollListener;
        if (scrollListener != null) {
            // The stored listener must be a MainScrollListener, since it is cast without a check;
            // its activity field holds the animation flag.
            MainScrollListener mainListener = (MainScrollListener) scrollListener;
            // t and oldt are the new and previous vertical scroll offsets, so a positive dy means
            // the content scrolled down. Example: oldt 40 and t 48 give dy 8, which is ignored.
            int dy = t - oldt;
            // ignore small scroll steps
            if (Math.abs(dy) > 10) {
                ObjectAnimator animator;
                Animator.AnimatorListener listener;
                if (dy > 0) {
                    MainActivity activity = mainListener.activity;
                    if (activity.isAnimating) {
                        return;
                    }
                    // The flag is set before the animation starts, so later scroll events return
                    // early until it is cleared.
                    activity.isAnimating = true;
                    animator = ObjectAnimator.ofFloat(MainActivity.animatedView, StringDecoder.decode("TUBYXEpeU01bVlxg"), new float[]{280.0F})
                            .setDuration(280L);
                    animator.start();
                    listener = new ScrollDownAnimatorListener(mainListener);
                } else {
                    MainActivity activity = mainListener.activity;
                    if (activity.isAnimating) {
                        return;
                    }
                    activity.isAnimating = true;
                    animator = ObjectAnimator.ofFloat(MainActivity.animatedView, StringDecoder.decode("TUBYXEpeU01bVlxg"), new float[]{0.0F})
                            .setDuration(280L);
                    animator.start();
                    listener = new ScrollUpAnimatorListener(mainListener);
                }
                // The listener is built around mainListener and attached after start(), so it is
                // added to an animation that is already running.
                animator.addListener(listener);
            }
        }

    }
}
