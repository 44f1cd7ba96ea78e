package c.n.a.i;

import android.view.View;

import app.cleaner.core.dialog.ChooserItem;

import com.elderex.cleaner.dialog.itemChosseBottomDialog;

/**
 * A tap on an option row of itemChosseBottomDialog: the position and option go, through the
 * adapter's listener (f_2), back to the dialog.
 */
public final class e_2 implements View.OnClickListener {
    private final itemChosseBottomDialog.ItemAdapter adapter;
    private final int position;
    private final ChooserItem item;

    public e_2(itemChosseBottomDialog.ItemAdapter adapter, int position, ChooserItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ((f_2) adapter.listener).onItemClick(position, item);
    }
}
