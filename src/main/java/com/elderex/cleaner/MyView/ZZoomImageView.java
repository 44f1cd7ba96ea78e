package com.elderex.cleaner.MyView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the picture viewer (Picture_Browse) that zooms: the picture first fits the view,
 * centred; two fingers zoom it (from the fitted size up to MAX_SCALE times), one finger moves the
 * zoomed picture, and a double tap zooms in to DOUBLE_TAP_SCALE or back to the fitted size.
 */
public class ZZoomImageView extends AppCompatImageView {

    public static final float MAX_SCALE = 4f;
    public static final float DOUBLE_TAP_SCALE = 2f;

    public Matrix matrix = new Matrix();
    /** The scale at which the picture fits the view; the zoom is counted from it. */
    public float fitScale = 1f;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public ZZoomImageView(Context context) {
        this(context, null);
    }

    public ZZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // With the MATRIX scale type the view draws through the matrix given to setImageMatrix;
        // the other types ignore it.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the last position minus the new one, so they are
                // negated to follow the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                keepInView();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin lets a zoom a float error above 1 count as fitted. Above it, a
                // double tap goes back to 1.
                float target = getZoom() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                zoomBy(target / getZoom(), e.getX(), e.getY());
                return true;
            }
        });
    }

    /** The current zoom, 1 when the picture fits the view. */
    public float getZoom() {
        float[] values = new float[9];
        matrix.getValues(values);
        // The matrix scale is divided by fitScale. With a fit at 0.5, a matrix scale of 1.0 is
        // zoom 2.
        return values[Matrix.MSCALE_X] / fitScale;
    }

    public void zoomBy(float factor, float focusX, float focusY) {
        float zoom = getZoom();
        // The target is clamped to 1..MAX_SCALE and applied as a relative step: at zoom 3 a factor
        // of 2 gives 4, a step of 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, zoom * factor));
        matrix.postScale(target / zoom, target / zoom, focusX, focusY);
        keepInView();
    }

    /** Fits the picture into the view, centred, at zoom 1. */
    public void fitImage() {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or without a sized drawable, there is nothing to fit; the matrix and
        // fitScale stay as they were.
        if (drawable == null || width <= 0 || height <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF target = new RectF(0, 0, width, height);
        matrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        // fitScale is the smaller of the two ratios, the one CENTER fitting uses: 1000x500 into
        // 500x500 gives 0.5.
        fitScale = width / source.width() < height / source.height() ? width / source.width() : height / source.height();
        setImageMatrix(matrix);
    }

    /** Keeps the picture over the view: a side smaller than the view is centred on it. */
    public void keepInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // These are the picture's bounds after the current matrix.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        // A side no longer than the view is centred: 300 in 500 puts left at 100. A longer side
        // has any gap at an edge closed.
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every new picture starts fitted, at zoom 1.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change fits the picture again and drops the zoom.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture, touches get the normal handling.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event. Returning true keeps the rest of the gesture coming
        // here.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
