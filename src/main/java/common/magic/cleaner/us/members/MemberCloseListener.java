package common.magic.cleaner.us.members;

import android.view.View;

import com.elderex.cleaner.us.members.membersActivity;

/**
 * The members screen's back arrow: closes the screen.
 */
public final class MemberCloseListener implements View.OnClickListener {
    public final membersActivity activity;

    public MemberCloseListener(membersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Finishes directly and skips the screen's back handling.
        activity.finish();
    }
}
