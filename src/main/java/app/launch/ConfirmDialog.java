package app.launch;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

/**
 * The app's message, confirm, input and progress dialogs.
 * <p>
 * The buttons do not close the dialog by themselves: the callback decides, and the callers
 * dismiss it through one of the fields below. Each field holds the dialog shown last, under the
 * names the callers use. A dialog closed with back or a touch outside calls the callback's cancel.
 */
public class ConfirmDialog {

    /**
     * All seven fields point at the same last-shown dialog. Showing another replaces them all, so
     * a dismiss through any field closes only the newest dialog.
     */
    public AlertDialog dialog;
    public AlertDialog alertDialog;
    public AlertDialog alert;
    public AlertDialog popupView;
    public AlertDialog inputDialog;
    public AlertDialog loadingDialog;
    public AlertDialog progress;

    /**
     * These fields are null until showProgress runs, so call updateProgress only after it. They
     * belong to the latest progress dialog.
     */
    private ProgressBar progressBar;
    private TextView progressText;
    private int progressMax;

    /**
     * Message with one button.
     */
    public void show(Context context, String title, String message, String confirmText, ConfirmCallback callback) {
        show(context, title, message, confirmText, null, callback);
    }

    /**
     * Message with a confirm button and a cancel button (none when cancelText is null).
     */
    public void show(Context context, String title, String message, String confirmText, String cancelText, ConfirmCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // An empty or null confirmText falls back to the platform's OK text. The null listener is
        // replaced after show, so a click does not close the dialog.
        builder.setPositiveButton(TextUtils.isEmpty(confirmText) ? context.getString(android.R.string.ok) : confirmText, null);
        // A null cancelText means no cancel button, while an empty one gives a button with the
        // platform's Cancel text.
        if (cancelText != null) {
            builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? context.getString(android.R.string.cancel) : cancelText, null);
        }
        // Back or a touch outside call the same cancel as the cancel button, so callers cannot
        // tell which one it was.
        builder.setOnCancelListener(d -> callback.cancel());
        // AlertDialog gives its buttons only once shown, so the click handlers are set after show.
        keep(builder.show());
        // Setting the listener on the button itself replaces the dialog's own handling. The dialog
        // stays open until the callback dismisses it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> callback.onConfirm());
        if (cancelText != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> callback.cancel());
        }
    }

    public void showNotice(Context context, String title, String message, String confirmText, ConfirmCallback callback) {
        show(context, title, message, confirmText, callback);
    }

    public void showMessage(Context context, String title, String message, String confirmText, ConfirmCallback callback) {
        show(context, title, message, confirmText, callback);
    }

    public void showConfirm(Context context, String title, String message, String confirmText, String cancelText, ConfirmCallback callback) {
        show(context, title, message, confirmText, cancelText, callback);
    }

    /**
     * Two choices: the first button calls onConfirm, the second cancel.
     */
    public void showChoice(Context context, String title, String message, String firstText, String secondText, ConfirmCallback callback) {
        // The second button and closing with back both end in cancel.
        show(context, title, message, firstText, secondText, callback);
    }

    /**
     * Like show, with the cancel button's text given first.
     */
    public void showWithCancel(Context context, String title, String message, String cancelText, String confirmText, ConfirmCallback callback) {
        // Only the order of the two texts differs from show.
        show(context, title, message, confirmText, cancelText, callback);
    }

    /**
     * Asks the user to sign in, so that the nickname and avatar can be shown.
     */
    public void showNicknameDialog(Context context, ConfirmCallback callback) {
        // Fixed Chinese texts; the cancel button and back both reach callback.cancel.
        show(context, "登录", "登录账户后可显示你的昵称和头像", "登录", "取消", callback);
    }

    /**
     * Despite the generic name, this always shows the sign-in prompt.
     */
    public void show(Context context, ConfirmCallback callback) {
        showNicknameDialog(context, callback);
    }

    /**
     * One-line text input. A name found in names is refused with existsError shown on the field.
     */
    public void showInput(Context context, String title, String text, String hint, String confirmText, String cancelText, String[] names, String existsError, int inputType, InputCallback callback) {
        EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setSingleLine(true);
        editText.setHint(hint);
        editText.setText(text);
        // Puts the cursor at the end of the prefilled text.
        editText.setSelection(editText.getText().length());
        FrameLayout frame = new FrameLayout(context);
        // dp scales by screen density: at density 2.0, 20 dp is 40 px.
        int pad = dp(context, 20);
        frame.setPadding(pad, dp(context, 8), pad, 0);
        frame.addView(editText);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setView(frame);
        // Here the button texts get no OK/Cancel fallback, unlike show.
        builder.setPositiveButton(confirmText, null);
        builder.setNegativeButton(cancelText, null);
        builder.setOnCancelListener(d -> callback.cancel());
        keep(builder.show());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String input = editText.getText().toString();
            // Only an exact, case-sensitive match is refused, and a null names turns the check
            // off. The text is passed on untrimmed, and on refusal the dialog stays open showing
            // the error.
            if (names != null && Arrays.asList(names).contains(input)) {
                editText.setError(existsError);
                return;
            }
            callback.onConfirm(input);
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> callback.cancel());
    }

    /**
     * Progress of max steps, moved on with updateProgress; the button calls onButtonClick.
     */
    public void showProgress(Context context, String title, String message, String buttonText, int max, ProgressListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 24);
        layout.setPadding(pad, dp(context, 12), pad, 0);
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            layout.addView(messageView);
        }
        // progressMax is kept for the "done/max" text and is set before updateProgress(0), so the
        // dialog opens showing "0/max".
        progressMax = max;
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(max);
        layout.addView(progressBar);
        progressText = new TextView(context);
        progressText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        layout.addView(progressText);
        updateProgress(0);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setView(layout);
        // The only button is the negative one, and it calls onButtonClick, not cancel. cancel
        // comes only from back or a touch outside.
        builder.setNegativeButton(buttonText, null);
        builder.setOnCancelListener(d -> listener.cancel());
        keep(builder.show());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> listener.onButtonClick());
    }

    /**
     * Progress whose button calls onConfirm.
     */
    public void showProgress(Context context, String title, String message, String buttonText, int max, ConfirmCallback callback) {
        showProgress(context, title, message, buttonText, max, new ProgressListener() {
            @Override
            public void onButtonClick() {
                callback.onConfirm();
            }

            @Override
            public void cancel() {
                callback.cancel();
            }
        });
    }

    /**
     * done is not checked against max: 12 of 10 shows "12/10" while the bar stays full. Call from
     * the main thread, since these are views.
     */
    public void updateProgress(int done) {
        progressBar.setProgress(done);
        progressText.setText(done + "/" + progressMax);
    }

    /**
     * Waiting circle with a message; when cancelable, back or a touch outside calls onCancel.
     */
    public void show(Context context, String message, DialogCallback callback, boolean cancelable) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(android.view.Gravity.CENTER_VERTICAL);
        int pad = dp(context, 24);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(pad, 0, 0, 0);
        layout.addView(messageView);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout);
        // A non-cancelable dialog ignores back as well. The touch-outside setting is applied after
        // show and follows the same flag.
        builder.setCancelable(cancelable);
        // Dismissing through a field does not call onCancel; only back or a touch outside do. This
        // dialog has no button, so the caller must dismiss it.
        builder.setOnCancelListener(d -> callback.onCancel());
        keep(builder.show());
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Each caller dismisses through its own field name, so all seven must be set together.
     */
    private void keep(AlertDialog shown) {
        dialog = shown;
        alertDialog = shown;
        alert = shown;
        popupView = shown;
        inputDialog = shown;
        loadingDialog = shown;
        progress = shown;
    }

    private static int dp(Context context, int value) {
        // Truncates: 8 dp at density 1.3 is 10.4 and gives 10 px.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    public interface ConfirmCallback {
        void onConfirm();

        /**
         * The cancel button, or the dialog closed with back or a touch outside.
         */
        default void cancel() {
        }
    }

    /**
     * Adds nothing to ConfirmCallback.
     */
    public interface Callback extends ConfirmCallback {
    }

    /**
     * Unlike ConfirmCallback, cancel has no default here and must be written.
     */
    public interface InputCallback {
        void onConfirm(String text);

        void cancel();
    }

    public interface InputListener extends InputCallback {
    }

    public interface ProgressListener {
        void onButtonClick();

        void cancel();
    }

    public interface DialogCallback {
        void onCancel();
    }
}
