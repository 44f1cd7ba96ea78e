package com.elderex.cleaner.MyView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

/**
 * The busy circle of the memory clean: a picture in the middle with an arc turning round it once
 * startCircleAnimation() is called. The arc stops when the view leaves the window.
 */
public class CircleAnimationView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private Drawable centerImage;
    private int centerWidth;
    private int centerHeight;
    private float sweepStart;
    private ValueAnimator animator;

    public CircleAnimationView(Context context) {
        this(context, null);
    }

    public CircleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 6 dp in pixels, shared by the ring and the arc; at density 3 it is 18 px.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        // The ring is white at alpha 60 of 255, a faint track under the solid white arc.
        ringPaint.setColor(Color.argb(60, 255, 255, 255));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        // The arc's ends are rounded.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
    }

    /** The picture in the middle, by drawable resource id. */
    public void setCenterImageView(int resId) {
        centerImage = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /**
     * 0 or less means the drawable's own width is used.
     */
    public void setImageCenterWidth(int width) {
        centerWidth = width;
        invalidate();
    }

    /**
     * 0 or less means the drawable's own height is used.
     */
    public void setImageCenterHeight(int height) {
        centerHeight = height;
        invalidate();
    }

    /** Starts the arc turning, one turn a second, until the view is detached. */
    public void startCircleAnimation() {
        // A second call while turning keeps the running animator instead of stacking another.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000L);
        // The animator repeats without end, so only cancel stops it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            sweepStart = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After cancel the animator is no longer running, so onDraw leaves out the arc. The next
        // startCircleAnimation builds a new animator.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // One stroke width is kept inside the smaller side: 200x200 px with an 18 px stroke gives
        // 100 - 18 = 82.
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth();
        if (radius > 0) {
            ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawOval(ringBounds, ringPaint);
            if (animator != null && animator.isRunning()) {
                // A 90-degree arc starts at the animated angle. Angles run clockwise from the
                // right-hand side.
                canvas.drawArc(ringBounds, sweepStart, 90f, false, arcPaint);
            }
        }
        if (centerImage != null) {
            int w = centerWidth > 0 ? centerWidth : centerImage.getIntrinsicWidth();
            int h = centerHeight > 0 ? centerHeight : centerImage.getIntrinsicHeight();
            // The picture is centred: a 100 px wide picture in a 300 px view starts at 150 - 50 =
            // 100.
            int left = (int) (cx - w / 2f);
            int top = (int) (cy - h / 2f);
            centerImage.setBounds(left, top, left + w, top + h);
            centerImage.draw(canvas);
        }
    }
}
