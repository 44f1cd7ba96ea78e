package common.magic.cleaner.us.members;

import android.view.View;

import com.elderex.cleaner.us.members.membersActivity;

/**
 * The members screen's back arrow, as the back key.
 */
public final class MemberBackListener implements View.OnClickListener {
    public final membersActivity activity;

    public MemberBackListener(membersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Goes through onBackPressed so the screen's back handling runs, unlike
        // MemberCloseListener, which finishes directly.
        activity.onBackPressed();
    }
}
