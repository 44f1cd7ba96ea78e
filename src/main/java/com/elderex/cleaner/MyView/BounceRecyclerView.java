/*
 * Gives a FileRecyclerView an elastic overscroll effect by changing its padding. When the list
 * cannot scroll further toward the edge being pulled, each move event of at least 10 px widens the
 * padding on that edge by a third of the move. Lifting or cancelling the touch restores the
 * padding captured at construction. The orientation field picks whether Y with top/bottom padding
 * or X with left/right padding is tracked. firstMove and touchDownPos carry gesture state between
 * successive onTouchEvent calls.
 */
package com.elderex.cleaner.MyView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import c.q.a.c.FileRecyclerView;
import com.elderex.cleaner.R;

public class BounceRecyclerView extends FileRecyclerView {
    /**
     * 0 tracks vertical movement and top/bottom padding; 1 tracks horizontal movement and
     * left/right padding.
     */
    public int orientation = 0;

    public BounceRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // get attrs from xml
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.BounceRecyclerView
                        , 0
                        , 0);
        // Index 0 of the BounceRecyclerView styleable, defaulting to vertical (0) when the XML
        // leaves it unset.
        orientation = typedArray.getInt(0, 0);

        // release the TypedArray so that it can be reused.
        typedArray.recycle();


    }

    /**
     * True until the first ACTION_MOVE of a gesture is seen; reset on up or cancel so the next
     * gesture records a fresh start position.
     */
    public boolean firstMove = true;
    /**
     * Field initializers run right after the superclass constructor, so these hold the padding the
     * view had then; every reset restores these values, not zero.
     */
    public int originPaddingTop = getPaddingTop(),
            originPaddingBottom = getPaddingBottom(),
            originPaddingLeft = getPaddingLeft(),
            originPaddingRight = getPaddingRight();
    /**
     * Holds the position of the previous move event on the tracked axis, not of the original touch
     * down: it is overwritten after each move, so every offset below is per event.
     */
    public float touchDownPos;

    public int getOritation() {
        return orientation;
    }

    /**
     * Any value other than 0 or 1 falls back to 0; for example, 2 yields vertical tracking.
     */
    public void setOritation(int value) {
        if (value == 0 || value == 1) {
            orientation = value;
        } else {
            orientation = 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // the first move only records the start position
                if (firstMove) {
                    if (orientation == 0) {
                        touchDownPos = ev.getY();
                    } else if (orientation == 1) {
                        touchDownPos = ev.getX();
                    }
                    firstMove = false;
                    // Returning false skips super.onTouchEvent for this event, so the list itself
                    // does not react to the first move.
                    return false;
                }
                float pos = 0;

                if (orientation == 0) {
                    pos = ev.getY();
                    // At the top edge (cannot scroll up), a downward pull stretches the top
                    // padding. Example: y goes from 100 to 130, d is 30, and the top padding grows
                    // by 10. A 9 px move changes nothing, and moving back up by 10 px or more
                    // snaps both paddings to their originals.
                    if (!canScrollVertically(-1)) {
                        float d = pos - touchDownPos;
                        // significant offset
                        if (pos - touchDownPos >= 10) {
                            // make a little move: only a third of the offset
                            d = d / 3f;
                            setPadding(getPaddingLeft(), getPaddingTop() + (int) d, getPaddingRight(), getPaddingBottom());
                        }
                        else if (d <= -10) {
                            setPadding(getPaddingLeft(), originPaddingTop, getPaddingRight(), originPaddingBottom);
                        }
                    } else if (!canScrollVertically(1)) {
                        float d = touchDownPos - pos;
                        // significant offset
                        if (touchDownPos - pos >= 10) {
                            // make a little move: only a third of the offset
                            d = d / 3f;
                            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) d);
                        }
                        else if (d <= -10) {
                            setPadding(getPaddingLeft(), originPaddingTop, getPaddingRight(), originPaddingBottom);
                        }
                    } else {
                        // The list can scroll both ways here, so it is not at an edge and any
                        // stretch is cleared.
                        setPadding(getPaddingLeft(), originPaddingTop, getPaddingRight(), originPaddingBottom);
                    }
                }else if (orientation == 1) {
                    pos = ev.getX();
                    // Mirrors the vertical case: at the left edge a rightward pull stretches the
                    // left padding, and at the right edge a leftward pull stretches the right
                    // padding.
                    if (!canScrollHorizontally(-1)) {
                        float d = pos - touchDownPos;
                        // significant offset
                        if (pos - touchDownPos >= 10) {
                            // make a little move: only a third of the offset
                            d = d / 3f;
                            setPadding(getPaddingLeft() + (int) d, getPaddingTop(), getPaddingRight(), getPaddingBottom());
                        }
                        else if (d <= -10) {
                            setPadding(originPaddingLeft, getPaddingTop(), originPaddingRight, getPaddingBottom());
                        }
                    } else if (!canScrollHorizontally(1)) {
                        float d = touchDownPos - pos;
                        // significant offset
                        if (touchDownPos - pos >= 10) {
                            // make a little move: only a third of the offset
                            d = d / 3f;
                            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) d, getPaddingBottom());
                        }
                        else if (d <= -10) {
                            setPadding(originPaddingLeft, getPaddingTop(), originPaddingRight, getPaddingBottom());
                        }
                    } else {
                        setPadding(originPaddingLeft, getPaddingTop(), originPaddingRight, getPaddingBottom());
                    }
                }
                // Rebasing here makes each offset incremental, so the stretch accumulates over
                // many move events.
                touchDownPos = pos;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing or cancelling the touch drops the stretch at once on the tracked axis,
                // with no animation.
                if (orientation == 0) {
                    setPadding(getPaddingLeft(), originPaddingTop, getPaddingRight(), originPaddingBottom);
                } else if (orientation == 1) {
                    setPadding(originPaddingLeft, getPaddingTop(), originPaddingRight, getPaddingBottom());
                }
                firstMove = true;
                break;
        }
        // Every event except a gesture's first move is still passed on, so normal scrolling
        // continues alongside the padding effect.
        return super.onTouchEvent(ev);
    }
}
