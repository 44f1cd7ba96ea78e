package app.cleaner.core.main;

import android.content.Intent;
import android.view.View;

import com.elderex.cleaner.fragment_main.MainFragment_fast;
import com.elderex.cleaner.user.userActivity;

import app.launch.AppLauncher;
import app.launch.DeviceUtils;

/**
 * The fast home drawer's "登录" item: a signed-out user goes to the settings screen to sign in, a
 * signed-in one to the account screen; the drawer's profile is redrawn on return.
 */
public class LoginClickListener implements View.OnClickListener {

    public final MainFragment_fast fragment;

    public LoginClickListener(MainFragment_fast fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() == null) {
            return;
        }
        // The drawer is closed before leaving, so it is shut on return.
        fragment.drawerLayout.closeDrawers();
        // Set in both branches, since the sign-in state can change on either screen.
        MainFragment_fast.needRefresh = true;
        if (DeviceUtils.isLoggedIn()) {
            fragment.startActivity(new Intent(fragment.getActivity(), userActivity.class));
        } else {
            AppLauncher.openFeature(fragment.getActivity(), 36);
        }
    }
}
