package app.cleaner.core.main;

import android.view.View;

import com.elderex.cleaner.fragment_main.MainFragment_fast;

import app.launch.AppLauncher;

/** The fast home page's "应用" button: opens the app manager. */
public class SecondaryClickListener implements View.OnClickListener {

    public final MainFragment_fast fragment;

    public SecondaryClickListener(MainFragment_fast fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A click can arrive after the fragment has left its activity, and then nothing is opened.
        if (fragment.getActivity() != null) {
            AppLauncher.openFeature(fragment.getActivity(), 3);
        }
    }
}
