package com.elderex.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.R;

/**
 * View binding of the sync screen's layout (R.layout.sync): its root and the views the screen
 * uses.
 */
public final class SyncBinding {
    public final View root;
    public final ViewGroup content;
    public final TextView time;
    public final Toolbar toolbar;

    private SyncBinding(View root) {
        this.root = root;
        // The view with id content must be a ViewGroup, or this assignment throws
        // ClassCastException.
        this.content = root.findViewById(R.id.content);
        this.time = root.findViewById(R.id.time);
        this.toolbar = root.findViewById(R.id.toolbar);
    }

    public static SyncBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller attaches the root, for example through
        // setContentView.
        return new SyncBinding(inflater.inflate(R.layout.sync, null, false));
    }

    public View getRoot() {
        return root;
    }
}
