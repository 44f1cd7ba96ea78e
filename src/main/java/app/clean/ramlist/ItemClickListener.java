/*
 * Forwards a row tap to the owning SimpleAppAdapter's callback, cast to SimpleItemHandler, with
 * the bind-time position and the tapped view.
 */
package app.clean.ramlist;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final SimpleAppAdapter adapter;
    public final int position;

    public ItemClickListener(SimpleAppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((SimpleItemHandler) adapter.callback).onItemClick(position, v);
    }
}
