package app.clean.ramlist;

import android.view.View;

/** The SimpleAppAdapter callback that handles a tap or long press on a row. */
public interface SimpleItemHandler extends SimpleAppAdapter.ItemClickCallback {
    void onItemClick(int position, View view);
}
