package com.elderex.cleaner.dialog;

import android.view.View;

import app.cleaner.core.dialog.ChooserItem;


/**
 * A tap on an option row of itemChosseBottomDialog: the position and option go, through the
 * adapter's listener (ChooserItemHandler), back to the dialog.
 */
public final class ChooserRowClickListener implements View.OnClickListener {
    private final itemChosseBottomDialog.ItemAdapter adapter;
    private final int position;
    private final ChooserItem item;

    public ChooserRowClickListener(itemChosseBottomDialog.ItemAdapter adapter, int position, ChooserItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    /**
     * The adapter's listener must be a ChooserItemHandler. Any other listener makes the cast throw
     * ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((ChooserItemHandler) adapter.listener).onItemClick(position, item);
    }
}
