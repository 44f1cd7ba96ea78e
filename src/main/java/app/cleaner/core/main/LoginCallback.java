package app.cleaner.core.main;

import com.elderex.cleaner.fragment_main.MainFragment_fast;

import app.launch.AppLauncher;
import app.launch.ConfirmDialog;

/**
 * The sign-in prompt on the fast home page: "登录" opens the settings screen, where the user signs
 * in, and has the drawer's profile redrawn when the page comes back.
 */
public class LoginCallback implements ConfirmDialog.ConfirmCallback {

    public final MainFragment_fast fragment;
    public final ConfirmDialog dialog;

    public LoginCallback(MainFragment_fast fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // Dismissed first, so the dialog closes even when the fragment is detached.
        dialog.dialog.dismiss();
        if (fragment.getActivity() != null) {
            // Set before leaving, so the drawer's profile is redrawn when the page comes back.
            MainFragment_fast.needRefresh = true;
            AppLauncher.openFeature(fragment.getActivity(), 36);
        }
    }

    @Override
    public void cancel() {
        dialog.dialog.dismiss();
    }
}
