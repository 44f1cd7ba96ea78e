/*
 * Builds the functions screen: a toolbar with a menu, a tab strip and a view pager holding three
 * tab fragments. Everything is built once and kept in the static rootView, so later onCreateView
 * calls hand back the same view. A boolean read from the "Preferences" store decides whether the
 * usually tab or the type tab comes first, and the beta tab is third either way. Tab titles and
 * pager pages are filled in the same order, so title i labels page i.
 */
package com.elderex.cleaner.fragment_functions;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elderex.cleaner.fragment_functions.tab.Functions_beta;
import com.elderex.cleaner.fragment_functions.tab.Functions_type;
import com.elderex.cleaner.fragment_functions.tab.Functions_usually;

import com.elderex.cleaner.R;
import app.main.core.functions.FunctionsMenuListener;
import app.main.core.pager.ViewPagerAdapter;
import com.elderex.cleaner.helper.SignatureVerifier;

import java.util.ArrayList;
import java.util.Objects;

public class FunctionsFragment extends Fragment {
    /**
     * Shared by every instance of this fragment. Null means the layout still has to be built.
     * onDestroyView sets it back to null only when the view had a parent.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static View rootView;
    public TabLayout tabLayout;
    /**
     * Copied from preferences in onCreateView. False puts the type tab first and true puts the
     * usually tab first.
     */
    public boolean usuallyFirst = false;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All setup runs only while no view is cached, so the tabs, the pager and the signature
        // check run once per cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_functions, container, false);
            // requireNonNull throws if the fragment has no activity yet. The key is read as
            // spelled and defaults to false when it was never saved. Functions_usually reads the
            // same key.
            this.usuallyFirst = Objects.requireNonNull(getActivity()).getSharedPreferences("Preferences", 0).getBoolean("usually_frist", false);
            final Toolbar toolBar = rootView.findViewById(R.id.functions_toolbar);
            toolBar.inflateMenu(R.menu.menu_functions);
            // The listener gets both this fragment and the toolbar it serves.
            toolBar.setOnMenuItemClickListener(new FunctionsMenuListener(this, toolBar));
            this.tabLayout = rootView.findViewById(R.id.functions_tab_layout);
            // These titles later become the adapter's titles. Their order must match the tabs
            // added here and the fragments added below, or labels and pages would disagree.
            final ArrayList<String> tabStrings = new ArrayList<>();
            if (!this.usuallyFirst) {
                this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.functions_tab_type));
                this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.functions_tab_usually));
                this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.functions_tab_beta));
                tabStrings.add(getString(R.string.functions_tab_type));
                tabStrings.add(getString(R.string.functions_tab_usually));
                tabStrings.add(getString(R.string.functions_tab_beta));
            } else {
                this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.functions_tab_usually));
                this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.functions_tab_type));
                this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.functions_tab_beta));
                tabStrings.add(getString(R.string.functions_tab_usually));
                tabStrings.add(getString(R.string.functions_tab_type));
                tabStrings.add(getString(R.string.functions_tab_beta));
            }
            ViewPager viewPager = rootView.findViewById(R.id.functions_view_pager);
            // Keeps one page alive on each side of the current one, so from the middle page both
            // neighbours stay alive.
            viewPager.setOffscreenPageLimit(1);
            ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
            Functions_type functionsFragmentType = new Functions_type();
            Functions_beta functionsFragmentBeta = new Functions_beta();
            Functions_usually functionsFragmentUsually = new Functions_usually();
            // Same branch as the tab titles above, so page order follows title order.
            if (!this.usuallyFirst) {
                fragmentArrayList.add(functionsFragmentType);
                fragmentArrayList.add(functionsFragmentUsually);
                fragmentArrayList.add(functionsFragmentBeta);
            } else {
                fragmentArrayList.add(functionsFragmentUsually);
                fragmentArrayList.add(functionsFragmentType);
                fragmentArrayList.add(functionsFragmentBeta);
            }
            // Uses the child fragment manager because the pages are nested inside this fragment.
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentArrayList);
            this.tabLayout.setupWithViewPager(viewPager);
            // Titles are assigned before setAdapter, so they are already on the adapter when the
            // pager that the tab layout follows receives it.
            viewPagerAdapter.titles = tabStrings;
            viewPager.setAdapter(viewPagerAdapter);
            // Quit when the signature check fails
            if (new SignatureVerifier(getContext(), "5A:1E:FE:7A:82:4D:36:30:2A:12:81:58:7E:37:A8:0D:18:E1:FA:13").isSignatureInvalid()) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
        // The same view is returned whether it was just built or taken from the cache.
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView == null) {
            return;
        }
        // The cached view may still sit in the old container, and removing it lets a later
        // onCreateView attach it again. The cache is cleared only when a parent was found, so a
        // cached view without a parent is reused as it is.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
            rootView = null;
        }
    }
}
