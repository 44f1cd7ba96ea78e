package com.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;

/**
 * View binding of the marked-rules screen's layout (R.layout.rule_browse): its root and the views
 * the screen uses.
 */
public final class RuleBrowseBinding {
    public final View root;
    public final View emptyView;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    /**
     * Private, so a binding is only made through inflate.
     */
    private RuleBrowseBinding(View root) {
        this.root = root;
        // findViewById gives null for an id the layout does not have.
        this.emptyView = root.findViewById(R.id.empty_view);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.toolbar = root.findViewById(R.id.toolbar);
    }

    public static RuleBrowseBinding inflate(LayoutInflater inflater) {
        // No parent and not attached: the caller sets the root as the content view, and the root's
        // layout params from XML are not applied until then.
        return new RuleBrowseBinding(inflater.inflate(R.layout.rule_browse, null, false));
    }

    public View getRoot() {
        return root;
    }
}
