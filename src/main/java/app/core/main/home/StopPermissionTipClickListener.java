package app.core.main.home;

import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.fragment_main.MainFragment;

import common.data.storage.DocumentUtils;

/** The permission tip's "不再提示" button: closes the tip and keeps it off from now on. */
public class StopPermissionTipClickListener implements View.OnClickListener {

    public final MainFragment fragment;

    public StopPermissionTipClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Saved before the tip is hidden, so it also stays off on later launches.
        DocumentUtils.putBoolean(view.getContext(), "show_permission_tip", false);
        MainFragment.rootView.findViewById(R.id.permission_tip).setVisibility(View.GONE);
    }
}
