/*
 * Shows the type tab as a three-column grid whose items are loaded on a background thread.
 * TypeLoadThread fills a list that it shares with TypeRefreshHandler, and the handler updates the
 * grid adapter once the thread signals it. TypeSpanSizeLookup decides how many columns each row
 * spans. The view is cached statically like the other tabs and cleared in onDestroy.
 */
package com.elderex.cleaner.fragment_functions.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;
import app.main.core.functions.adapter.FunctionsGridAdapter;
import app.main.core.functions.tab.HeaderClickListener;
import app.main.core.functions.tab.TypeItemListener;
import app.main.core.functions.tab.TypeLoadThread;
import app.main.core.functions.tab.TypeRefreshHandler;
import app.main.core.functions.tab.TypeSpanSizeLookup;
import app.main.core.model.item.FunctionsModel;

import java.util.ArrayList;

public class Functions_type extends Fragment {
    @SuppressLint({"StaticFieldLeak"})
    public static View rootView;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.functions_type, container, false);
            ConstraintLayout header = rootView.findViewById(R.id.functions_type_header);
            // The click listener on the header's action view receives the header layout.
            rootView.findViewById(R.id.header_action).setOnClickListener(new HeaderClickListener(header));
            // The count text is passed unformatted to the loading thread.
            String typeText = getString(R.string.functions_type_count);
            ArrayList<FunctionsModel> App = new ArrayList<>();
            final FunctionsGridAdapter adapter = new FunctionsGridAdapter(getContext(), App, new TypeItemListener(this));
            // The handler gets the same adapter and list that the thread fills, so it can hand the
            // loaded rows to the grid.
            final TypeRefreshHandler refreshHandler = new TypeRefreshHandler(this, adapter, App);
            // Fill the list in the background, then notify the handler
            new TypeLoadThread(this, typeText, App, refreshHandler).start();
            RecyclerView recyclerView_functionsType = rootView.findViewById(R.id.functions_list);
            // Three columns; rows that the lookup gives the full span count take a whole row.
            final GridLayoutManager gridLayoutManager_functionsType = new GridLayoutManager(getContext(), 3);
            gridLayoutManager_functionsType.setOrientation(RecyclerView.VERTICAL);
            // The lookup gets the adapter and the manager so it can look at each row and return
            // either one cell or the manager's span count.
            gridLayoutManager_functionsType.setSpanSizeLookup(new TypeSpanSizeLookup(this, adapter, gridLayoutManager_functionsType));
            recyclerView_functionsType.setLayoutManager(gridLayoutManager_functionsType);
            recyclerView_functionsType.setAdapter(adapter);
        }
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView == null) {
            return;
        }
        // The cached view is detached so it can be attached to a new container later.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        // The cache is cleared here, so a new instance builds the grid and starts loading again.
        rootView = null;
    }
}
