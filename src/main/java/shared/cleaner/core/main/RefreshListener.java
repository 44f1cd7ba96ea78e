package shared.cleaner.core.main;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elderex.cleaner.fragment_main.MainActivity_Lite;

/** Pull to refresh on the lite home reloads its list. */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final MainActivity_Lite activity;

    public RefreshListener(MainActivity_Lite activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The refresh spinner is not stopped here.
        activity.loadList();
    }
}
