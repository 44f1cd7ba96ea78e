package c.n.a.i;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elderex.cleaner.dialog.payBottomDialog;

/**
 * The second option card of the pay dialog (cl2, the one-year membership, pay method 1). The
 * caller passes the views with this card first, so it marks itself chosen like i_2 does.
 */
public class h_2 extends i_2 {
    /** The one-year membership's price, in yuan. */
    public static final double PRICE = 6;

    /**
     * Argument order as in i_2: this card's views first, then the other card's.
     */
    public h_2(payBottomDialog dialog, TextView priceText, TextView title, TextView content, TextView otherTitle, TextView otherContent,
               ConstraintLayout card, ConstraintLayout otherCard, ImageView icon, ImageView otherIcon) {
        // Pay method 1 and the one-year price go to the shared constructor.
        super(dialog, priceText, title, content, otherTitle, otherContent, card, otherCard, icon, otherIcon, 1, PRICE);
    }
}
