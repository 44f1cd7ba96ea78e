package app.core.main.home;

import android.view.View;

import com.elderex.cleaner.fragment_main.MainFragment;

/** The home page's help button: offers the user guide. */
public class HelpClickListener implements View.OnClickListener {

    public final MainFragment fragment;

    public HelpClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The dialog belongs to the fragment, so this listener only keeps the fragment and
        // forwards the tap.
        fragment.showHelpDialog();
    }
}
