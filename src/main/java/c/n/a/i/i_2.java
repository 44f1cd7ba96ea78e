package c.n.a.i;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elderex.cleaner.R;
import com.elderex.cleaner.dialog.payBottomDialog;

import java.util.Locale;

/**
 * The first option card of the pay dialog (cl1, the permanent membership, pay method 0): a click
 * marks it chosen, unmarks the other card, and shows its price.
 */
public class i_2 implements View.OnClickListener {
    /** The permanent membership's price, in yuan. */
    public static final double PRICE = 16;

    public final payBottomDialog dialog;
    public final TextView priceText;
    public final TextView title;
    public final TextView content;
    public final TextView otherTitle;
    public final TextView otherContent;
    public final ConstraintLayout card;
    public final ConstraintLayout otherCard;
    public final ImageView icon;
    public final ImageView otherIcon;
    /**
     * Written to the dialog on each click; g_2 hands the last one written to the callback.
     */
    public final int payMethod;
    public final double price;

    public i_2(payBottomDialog dialog, TextView priceText, TextView title, TextView content, TextView otherTitle, TextView otherContent,
               ConstraintLayout card, ConstraintLayout otherCard, ImageView icon, ImageView otherIcon) {
        this(dialog, priceText, title, content, otherTitle, otherContent, card, otherCard, icon, otherIcon, 0, PRICE);
    }

    /**
     * Lets a subclass give its own pay method and price; the public constructor uses 0 and PRICE.
     */
    protected i_2(payBottomDialog dialog, TextView priceText, TextView title, TextView content, TextView otherTitle, TextView otherContent,
                  ConstraintLayout card, ConstraintLayout otherCard, ImageView icon, ImageView otherIcon, int payMethod, double price) {
        this.dialog = dialog;
        this.priceText = priceText;
        this.title = title;
        this.content = content;
        this.otherTitle = otherTitle;
        this.otherContent = otherContent;
        this.card = card;
        this.otherCard = otherCard;
        this.icon = icon;
        this.otherIcon = otherIcon;
        this.payMethod = payMethod;
        this.price = price;
    }

    @Override
    public void onClick(View view) {
        // Set first, so the dialog's choice changes even if a view update below throws.
        dialog.payMethod = payMethod;
        // %.0f rounds to whole yuan, half up: 16 shows "¥16", 6.5 would show "¥7". Locale.CHINA
        // keeps the digits the same on every device.
        priceText.setText(String.format(Locale.CHINA, "¥%.0f", price));
        // Both cards are set on every click, so clicking the chosen card again changes nothing.
        card.setBackgroundResource(R.drawable.pay_card_selected);
        otherCard.setBackgroundResource(R.drawable.pay_card_normal);
        int chosen = dialog.getResources().getColor(R.color.pay_option_chosen);
        int plain = dialog.getResources().getColor(R.color.pay_option_text);
        title.setTextColor(chosen);
        content.setTextColor(chosen);
        otherTitle.setTextColor(plain);
        otherContent.setTextColor(plain);
        icon.setVisibility(View.VISIBLE);
        // INVISIBLE, not GONE, keeps the other card's size, so the layout does not shift.
        otherIcon.setVisibility(View.INVISIBLE);
    }
}
