package common.magic.cleaner.us.members;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.R;
import com.elderex.cleaner.us.members.membersActivity;

/**
 * The members screen's menu: "刷新" empties the list and loads it again.
 */
public final class MemberMenuListener implements Toolbar.OnMenuItemClickListener {
    public final membersActivity activity;

    public MemberMenuListener(membersActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.members_refresh) {
            // memberList is static and so shared by every instance of the screen. The adapter is
            // told right after the clear so it never binds a removed row.
            membersActivity.memberList.clear();
            activity.adapter.notifyDataSetChanged();
            activity.recyclerView.setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            // The load runs off the main thread, and its answer comes back through the screen's
            // handler.
            new Thread(new MemberLoader(activity)).start();
            return true;
        }
        // Returning false leaves every other item unhandled here.
        return false;
    }
}
