package c.n.a.i;

import android.view.View;

import com.elderex.cleaner.dialog.payBottomDialog;

/**
 * The pay dialog's pay button: closes the dialog and hands the chosen pay method to its callback.
 */
public class g_2 implements View.OnClickListener {
    public final payBottomDialog dialog;

    public g_2(payBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // payMethod is the one the last clicked option card set, or the dialog's first value if
        // none was clicked.
        dialog.dismiss();
        dialog.callback.onPay(dialog.payMethod);
    }
}
