package c.n.a.i;

import android.view.View;

import com.elderex.cleaner.dialog.payBottomDialog;

/**
 * The pay dialog's cancel button: closes the dialog without paying.
 */
public class j_2 implements View.OnClickListener {
    public final payBottomDialog dialog;

    public j_2(payBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The callback is not called, so no pay method is handed on.
        dialog.dismiss();
    }
}
