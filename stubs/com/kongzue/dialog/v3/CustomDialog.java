/*
 * Stand-in for Kongzue DialogV3's CustomDialog (com.kongzue.dialog.v3, not served by any registry
 * here): a dialog that shows the caller's own view, with no title or buttons of its own. Only what
 * the app calls: show(activity, view) builds and shows it, doDismiss() closes it.
 */
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public class CustomDialog {
    private final Dialog dialog;

    private CustomDialog(AppCompatActivity context, View customView) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        dialog.setContentView(customView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Shows customView in a dialog over context and returns the dialog. */
    public static CustomDialog show(AppCompatActivity context, View customView) {
        CustomDialog customDialog = new CustomDialog(context, customView);
        customDialog.dialog.show();
        return customDialog;
    }

    /** Closes the dialog. */
    public void doDismiss() {
        dialog.dismiss();
    }
}
