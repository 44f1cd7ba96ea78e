package app.cleaner.core.main;

import android.content.Intent;
import android.view.View;

import com.elderex.cleaner.fragment_main.MainFragment_fast;
import com.elderex.cleaner.user.userActivity;

/** The fast home drawer's "个人中心" item: opens the account and membership screen. */
public class ProfileClickListener implements View.OnClickListener {

    public final MainFragment_fast fragment;

    public ProfileClickListener(MainFragment_fast fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() == null) {
            return;
        }
        // The drawer is closed first and needRefresh set, so the profile is redrawn after the
        // account screen closes.
        fragment.drawerLayout.closeDrawers();
        MainFragment_fast.needRefresh = true;
        fragment.startActivity(new Intent(fragment.getActivity(), userActivity.class));
    }
}
