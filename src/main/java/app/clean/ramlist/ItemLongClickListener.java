/*
 * Treats a long press like a tap by calling the callback's onItemClick with the bind-time
 * position. It returns true, so the press is consumed and no click follows it.
 */
package app.clean.ramlist;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final SimpleAppAdapter adapter;
    public final int position;

    public ItemLongClickListener(SimpleAppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        ((SimpleItemHandler) adapter.callback).onItemClick(position, v);
        return true;
    }
}
