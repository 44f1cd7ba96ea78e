package com.elderex.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding of the safety step's layout (R.layout.security): its root and the views the
 * screen uses.
 */
public final class SecurityBinding {
    public final View root;
    public final Toolbar toolbar;
    public final RecyclerView recyclerView;
    public final TextView titleView;
    public final TextView infoView;
    public final MaterialButton scanButton;
    public final MaterialButton deleteButton;
    public final ProgressBar progressBar;

    /**
     * Each view is looked up once here. Any id missing from the layout leaves its field null, and
     * the screen fails only when it first uses that view.
     */
    private SecurityBinding(View root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.titleView = root.findViewById(R.id.titleView);
        this.infoView = root.findViewById(R.id.infoView);
        this.scanButton = root.findViewById(R.id.scanButton);
        this.deleteButton = root.findViewById(R.id.deleteButton);
        this.progressBar = root.findViewById(R.id.progressBar);
    }

    /**
     * Inflated without a parent, so the caller attaches the root, for example through
     * setContentView.
     */
    public static SecurityBinding inflate(LayoutInflater inflater) {
        return new SecurityBinding(inflater.inflate(R.layout.security, null, false));
    }

    public View getRoot() {
        return root;
    }
}
