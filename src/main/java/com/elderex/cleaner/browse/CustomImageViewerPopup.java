package com.elderex.cleaner.browse;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.ImageViewerPopupView;

/**
 * The full-screen picture viewer of the file screens: XPopup's viewer with a "分享" and a "删除"
 * button at the bottom, which hand the picture's position (always 0: one picture is shown) to the
 * OnActionListener set with setClicker.
 */
public class CustomImageViewerPopup extends ImageViewerPopupView {

    /** What the viewer's two buttons do. */
    public interface OnActionListener {
        void onDelete(int position);

        void onShare(int position);
    }

    public OnActionListener clicker;

    public CustomImageViewerPopup(Context context) {
        super(context);
    }

    public void setClicker(OnActionListener clicker) {
        this.clicker = clicker;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // 16dp in pixels: at density 3 the padding is 48px.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        TextView share = actionText("分享", padding);
        share.setOnClickListener(v -> {
            if (clicker != null) {
                // Always 0, since the viewer shows one picture.
                clicker.onShare(0);
            }
        });
        TextView delete = actionText("删除", padding);
        delete.setOnClickListener(v -> {
            if (clicker != null) {
                clicker.onDelete(0);
            }
        });
        bar.addView(share);
        bar.addView(delete);
        // Added after super.onCreate, so the bar draws over the viewer. It sits bottom-centred,
        // 32dp above the edge.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = padding * 2;
        addView(bar, params);
    }

    private TextView actionText(String text, int padding) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        // Vertical padding is half the horizontal padding.
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return view;
    }
}
