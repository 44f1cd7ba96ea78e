/*
 * Step after the mark-file loader finishes. It refreshes the dialog's adapter and, when no files
 * were loaded, hides the list and shows the empty footer.
 */
package app.clean.marking;

import android.view.View;

public final class ShowResultRunnable implements Runnable {
        public final MarkFileDialog.Loader.LoadThread holder;

        @Override
        public final void run() {
            MarkFileDialog.Loader.LoadThread h = holder;
            // The refresh runs even for an empty result, so the adapter drops any rows it showed
            // before.
            h.parent.dialog.adapter.notifyDataSetChanged();
            if (h.parent.dialog.files.isEmpty()) {
                // A non-empty result leaves both views as they are.
                h.parent.dialog.recyclerView.setVisibility(View.INVISIBLE);
                h.parent.dialog.footerView.setVisibility(View.VISIBLE);
            }
        }

        public ShowResultRunnable(MarkFileDialog.Loader.LoadThread h) {
            this.holder = h;
        }
}
