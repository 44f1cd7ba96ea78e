/*
 * Stand-in for XPopup's LoadingPopupView (com.lxj:xpopup is not served by any registry here): a
 * centred box with a spinning progress bar and an optional title under it. With layout id 0 the
 * box is built in code; another layout id is inflated instead, its title being the view with id
 * "tv_title".
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {

    public CharSequence title;
    public TextView tv_title;

    private final int bindLayoutId;

    public LoadingPopupView(Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        // Returns 0 when no layout is bound, where XPopup's class gives its own loading layout
        // instead; onCreate here builds the box in code for that case.
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (bindLayoutId == 0) {
            float density = getResources().getDisplayMetrics().density;
            int padding = (int) (20 * density);
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#CF000000"));
            background.setCornerRadius(10 * density);
            box.setBackground(background);
            box.addView(new ProgressBar(getContext()));
            tv_title = new TextView(getContext());
            tv_title.setTextColor(Color.WHITE);
            tv_title.setGravity(Gravity.CENTER);
            tv_title.setPadding(0, (int) (12 * density), 0, 0);
            box.addView(tv_title);
            addView(box);
        } else {
            tv_title = findViewById(getResources().getIdentifier("tv_title", "id", getContext().getPackageName()));
        }
        setup();
    }

    /** Shows the title in the title view, or hides the view while there is no title. */
    public void setup() {
        if (tv_title == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(GONE);
        } else {
            tv_title.setVisibility(VISIBLE);
            tv_title.setText(title);
        }
    }

    /** The kind of busy sign the popup shows: a spinner or a progress bar. */
    public enum Style {
        Spinner, ProgressBar
    }
}
