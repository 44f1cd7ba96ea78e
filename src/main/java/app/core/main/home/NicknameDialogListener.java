package app.core.main.home;

import com.elderex.cleaner.fragment_main.MainFragment;

import app.launch.AppLauncher;
import app.launch.ConfirmDialog;

/**
 * The sign-in prompt on the home page: "登录" opens the settings screen, where the user signs in,
 * and has the header redrawn (nickname, avatar, membership) when the home page comes back.
 */
public class NicknameDialogListener implements ConfirmDialog.ConfirmCallback {

    public final MainFragment fragment;
    public final ConfirmDialog dialog;

    public NicknameDialogListener(MainFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // The dialog is dismissed first in both paths, even when the fragment is detached.
        dialog.dialog.dismiss();
        if (fragment.getActivity() != null) {
            // Set before settings opens, so the home page redraws its header on return after a
            // possible sign-in.
            MainFragment.needHeaderRefresh = true;
            AppLauncher.openFeature(fragment.getActivity(), 36);
        }
    }

    @Override
    public void cancel() {
        dialog.dialog.dismiss();
    }
}
