package app.core.main.home;

import android.view.View;

import com.elderex.cleaner.fragment_main.MainFragment;

import app.launch.AppLauncher;

/** The home page's "内存加速" button: opens the memory clean screen. */
public class MemoryBoostClickListener implements View.OnClickListener {

    public final MainFragment fragment;

    public MemoryBoostClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A detached fragment has no activity; the tap is then ignored instead of opening feature
        // 0.
        if (fragment.getActivity() != null) {
            AppLauncher.openFeature(fragment.getActivity(), 0);
        }
    }
}
