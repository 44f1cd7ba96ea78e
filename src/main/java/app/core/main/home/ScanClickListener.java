package app.core.main.home;

import android.view.View;

import com.elderex.cleaner.fragment_main.MainFragment;

import app.launch.AppLauncher;

/** The home page's "扫描" button: starts the fast clean scan. */
public class ScanClickListener implements View.OnClickListener {

    public final MainFragment fragment;

    public ScanClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // getActivity() is null once the fragment is detached; a tap then does nothing.
        if (fragment.getActivity() != null) {
            AppLauncher.openFeature(fragment.getActivity(), 25);
        }
    }
}
