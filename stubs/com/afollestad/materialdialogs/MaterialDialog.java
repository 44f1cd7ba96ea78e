/*
 * Stand-in for material-dialogs' MaterialDialog (com.afollestad.material-dialogs:core 0.9.x). The
 * served 0.9.6.0 is built on the old android.support libraries, which are not on this classpath
 * (and the later 2.x/3.x releases have another API), so this small stand-in takes its place: a
 * message dialog with a title, a text and a positive and (when given a text) a negative button,
 * built through MaterialDialog.Builder. A button runs its SingleButtonCallback, then closes.
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public class MaterialDialog extends AlertDialog {

    protected MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected SingleButtonCallback onPositiveCallback;
        protected SingleButtonCallback onNegativeCallback;
        protected int positiveColor;
        protected int negativeColor;
        protected int widgetColor;
        protected boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        /** The text of the one button, which closes the dialog. */
        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /** The text of the negative button; without it the dialog has no negative button. */
        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /** Runs when the positive button is pressed (the dialog then closes). */
        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        /** Runs when the negative button is pressed (the dialog then closes). */
        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        /** The colour of the dialog's own widgets (progress bars, check boxes); this one has none. */
        public Builder widgetColor(int color) {
            this.widgetColor = color;
            return this;
        }

        /** Whether back and a touch outside close the dialog. */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialog build() {
            MaterialDialog dialog = new MaterialDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(content);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            CharSequence text = positiveText == null || positiveText.length() == 0
                    ? context.getText(android.R.string.ok) : positiveText;
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, (d, which) -> {
                if (onPositiveCallback != null) {
                    onPositiveCallback.onClick(dialog, DialogAction.POSITIVE);
                }
                d.dismiss();
            });
            if (negativeText != null && negativeText.length() > 0) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, (d, which) -> {
                    if (onNegativeCallback != null) {
                        onNegativeCallback.onClick(dialog, DialogAction.NEGATIVE);
                    }
                    d.dismiss();
                });
            }
            return dialog;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positive != null && positiveColor != 0) {
                positive.setTextColor(positiveColor);
            }
            Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (negative != null && negativeColor != 0) {
                negative.setTextColor(negativeColor);
            }
            return dialog;
        }
    }

    /** What a button press runs: the dialog and which button it was. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }
}
