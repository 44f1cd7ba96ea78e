package com.elderex.cleaner.dialog;

import app.cleaner.core.dialog.ChooserItem;


/**
 * Links itemChosseBottomDialog's option list to the dialog: the chosen option is marked as the
 * selected one, the sheet closes, and the dialog's listener gets the position and title.
 */
public final class ChooserItemHandler implements itemChosseBottomDialog.ItemAdapter.OnItemClickListener {
    private final itemChosseBottomDialog dialog;

    public ChooserItemHandler(itemChosseBottomDialog dialog) {
        this.dialog = dialog;
    }

    public void onItemClick(int position, ChooserItem item) {
        // Options are compared by identity, so only the tapped option ends up selected, even when
        // two share a title.
        for (ChooserItem option : dialog.items) {
            option.selected = option == item;
        }
        dialog.dismiss();
        // A dialog with no listener just closes.
        if (dialog.listener != null) {
            dialog.listener.onItemChosen(position, item.title);
        }
    }
}
