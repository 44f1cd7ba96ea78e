package app.main.core.functions.tab;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elderex.cleaner.fragment_functions.tab.Functions_usually;

/** Pull to refresh on the "常用" tab reloads its list. */
public class UsuallyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final Functions_usually fragment;

    public UsuallyRefreshListener(Functions_usually fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Calls the same initList that a long press calls after changing the saved list.
        fragment.initList();
    }
}
