package com.elderex.cleaner.myViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Random;

/**
 * Twinkling stars drawn over a header: the fast-clean header's halo and the burst shown on the
 * user screen when a membership starts. initPaint and initStars prepare the drawing, initAnimator
 * the looping animation that startStarAnim starts; while not running nothing is drawn.
 */
public class HealthSignInStarAnimView extends View {

    public static final int STAR_COUNT = 24;

    public Paint paint;
    public ArrayList<Star> stars = new ArrayList<>();
    public ValueAnimator animator;
    /**
     * Starts true, so stars are drawn once the animator runs. setRunning(false) blanks the view.
     */
    public boolean running = true;
    public float phase;
    public Random random = new Random();

    public HealthSignInStarAnimView(Context context) {
        super(context);
        initPaint();
    }

    public HealthSignInStarAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HealthSignInStarAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Places the stars at random spots, given as fractions of the view's size so they follow it
     * when it is laid out again.
     */
    public void initStars() {
        stars.clear();
        for (int i = 0; i < STAR_COUNT; i++) {
            Star star = new Star();
            star.x = random.nextFloat();
            star.y = random.nextFloat();
            // The radius is 2 to 6 px before the pulse shrinks it.
            star.radius = 2 + random.nextFloat() * 4;
            // Each star gets its own point in the loop, in [0, 1), so the stars don't pulse
            // together.
            star.offset = random.nextFloat();
            stars.add(star);
        }
    }

    public void initAnimator() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        // One fade in and out takes 1500 ms and repeats until the animator is cancelled.
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void startStarAnim() {
        // Stars and animator are made once. Calling this again keeps the same stars and doesn't
        // restart a running loop.
        if (stars.isEmpty()) {
            initStars();
        }
        if (animator == null) {
            initAnimator();
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void setRunning(boolean running) {
        this.running = running;
        if (!running && animator != null) {
            animator.cancel();
        }
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The infinite animator would otherwise keep invalidating a view that is off the window.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running || paint == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        for (Star star : stars) {
            // Each star fades in and out once per loop, starting at its own point of the loop.
            float t = (phase + star.offset) % 1f;
            // Brightness is a triangle: t 0 → 0, 0.25 → 0.5, 0.5 → 1, 0.75 → 0.5.
            float brightness = t < 0.5f ? t * 2 : (1 - t) * 2;
            // Alpha runs from 60 to 255, so a star never fully disappears.
            paint.setAlpha((int) (60 + 195 * brightness));
            // The drawn radius runs from 60% to 100%; a star of radius 5 swings between 3 and 5
            // px.
            canvas.drawCircle(star.x * width, star.y * height, star.radius * (0.6f + 0.4f * brightness), paint);
        }
    }

    public static class Star {
        public float x;
        public float y;
        public float radius;
        public float offset;
    }
}
