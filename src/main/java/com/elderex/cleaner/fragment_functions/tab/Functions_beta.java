/*
 * Shows a fixed vertical list for the beta tab: two header rows, each followed by function rows
 * that have an icon, a title and a subtitle, shown through FunctionsListAdapter. The list is built
 * once and kept in the static rootView. onDestroyView detaches the view from its parent so it can
 * be attached again. onDestroy clears the cache, so the next instance builds the list afresh.
 */
package com.elderex.cleaner.fragment_functions.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.application;

import com.elderex.cleaner.R;
import app.main.core.functions.adapter.FunctionsListAdapter;
import app.main.core.model.item.FunctionsModel;

import java.util.ArrayList;

public class Functions_beta extends Fragment {
    @SuppressLint({"StaticFieldLeak"})
    public static View rootView;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rows are built only when no view is cached, so revisiting the tab does not add them
        // twice.
        if (rootView == null) {
            View view = inflater.inflate(R.layout.functions_beta, container, false);
            rootView = view;
            RecyclerView recyclerView_functionsType = view.findViewById(R.id.functions_list);
            LinearLayoutManager linearLayoutManager_functionsType = new LinearLayoutManager(getContext());
            linearLayoutManager_functionsType.setOrientation(RecyclerView.VERTICAL);
            // The list is handed to the adapter while still empty and is filled afterwards, all
            // before setAdapter is called.
            ArrayList<FunctionsModel> App = new ArrayList<>();
            FunctionsListAdapter adapter_functions_type = new FunctionsListAdapter(getContext(), App);
            // Type 1 entries are section headers
            FunctionsModel functionsModel = new FunctionsModel();
            functionsModel.title = getString(R.string.beta_header_root);
            functionsModel.type = 1;
            App.add(functionsModel);
            // Rows without a type set keep FunctionsModel's default type, unlike the two header
            // rows of type 1.
            FunctionsModel functionsModel2 = new FunctionsModel();
            // Icons come from the application-wide context's resources. Titles and subtitles come
            // from this fragment's getString, which needs the fragment to be attached.
            functionsModel2.icon = application.appContext.getResources().getDrawable(R.drawable.ic_beta_freeze_app);
            functionsModel2.title = getString(R.string.beta_freeze_app);
            functionsModel2.subtitle = getString(R.string.beta_freeze_app_summary);
            App.add(functionsModel2);
            FunctionsModel functionsModel3 = new FunctionsModel();
            functionsModel3.icon = application.appContext.getResources().getDrawable(R.drawable.ic_beta_freeze_component);
            functionsModel3.title = getString(R.string.beta_freeze_component);
            functionsModel3.subtitle = getString(R.string.beta_freeze_component_summary);
            App.add(functionsModel3);
            FunctionsModel functionsModel4 = new FunctionsModel();
            functionsModel4.icon = application.appContext.getResources().getDrawable(R.drawable.ic_beta_root_clean);
            functionsModel4.title = getString(R.string.beta_root_clean);
            functionsModel4.subtitle = getString(R.string.beta_root_clean_summary);
            App.add(functionsModel4);
            FunctionsModel functionsModel5 = new FunctionsModel();
            functionsModel5.icon = application.appContext.getResources().getDrawable(R.drawable.ic_beta_super_clean);
            functionsModel5.title = getString(R.string.beta_super_clean);
            functionsModel5.subtitle = getString(R.string.beta_super_clean_summary);
            App.add(functionsModel5);
            // The second header starts the test section, which holds only the memory row that
            // follows.
            FunctionsModel functionsModel6 = new FunctionsModel();
            functionsModel6.title = getString(R.string.beta_header_test);
            functionsModel6.type = 1;
            App.add(functionsModel6);
            FunctionsModel functionsModel7 = new FunctionsModel();
            functionsModel7.icon = application.appContext.getResources().getDrawable(R.drawable.ic_beta_eat_memory);
            functionsModel7.subtitle = getString(R.string.beta_eat_memory_summary);
            functionsModel7.title = getString(R.string.beta_eat_memory);
            App.add(functionsModel7);
            // The layout manager is set before the adapter, with one full-width row per entry in
            // vertical order.
            recyclerView_functionsType.setLayoutManager(linearLayoutManager_functionsType);
            recyclerView_functionsType.setAdapter(adapter_functions_type);
        }
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView == null) {
            return;
        }
        // Detaching the view lets the cached view be added to a new container without an
        // already-has-parent error.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        // The cache is cleared only when the fragment itself is destroyed, not when its view is,
        // so view recreation within one fragment's life reuses the rows.
        rootView = null;
    }
}
