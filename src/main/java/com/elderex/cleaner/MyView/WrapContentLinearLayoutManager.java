/*
 * A LinearLayoutManager with the usual code and XML constructors whose layout pass swallows
 * IndexOutOfBoundsException: the exception is logged with a decoded tag and message, and the pass
 * ends without rethrowing.
 */
package com.elderex.cleaner.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.l.a.StringDecoder;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean b) {
        super(context, orientation, b);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception from the superclass
            // still propagates.
            super.onLayoutChildren(recycler, state);
        }  catch (IndexOutOfBoundsException e) {
            Log.e(StringDecoder.decode("SUBWUFVXXw=="), StringDecoder.decode("VFdcRhlTEnB9dnB8EltXEmtXWktRVVdLZFBXRQ=="));
        }
    }
}
