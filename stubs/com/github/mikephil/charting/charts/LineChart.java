/*
 * Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart is not served by any
 * registry here): a view drawing its LineData's lines over a grid, with value labels on the x
 * axis (below) and on the left and right y axes. A touch marks the nearest point with the data
 * set's highlight lines; while scaling is enabled, two fingers zoom the x axis.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {

    private static final int LABEL_COUNT = 5;

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final ScaleGestureDetector scaleDetector;
    private LineData data;
    private boolean scaleEnabled = true;
    private float zoomX = 1f;
    private float highlightX = Float.NaN;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomX = Math.max(1f, Math.min(20f, zoomX * detector.getScaleFactor()));
                invalidate();
                return true;
            }
        });
    }

    public void setData(LineData data) {
        this.data = data;
        this.highlightX = Float.NaN;
    }

    public LineData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
        // Turning scaling off also resets the zoom here; MPAndroidChart keeps the current zoom and
        // only stops further pinches.
        if (!enabled) {
            zoomX = 1f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        if (event.getPointerCount() == 1 && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
            highlightX = event.getX();
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, where MPAndroidChart draws its no-data text
        // instead.
        if (data == null) {
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            return;
        }
        if (xMax == xMin) {
            xMax = xMin + 1;
        }
        float ySpace = (yMax - yMin) * 0.1f;
        if (ySpace == 0) {
            ySpace = Math.max(1f, Math.abs(yMax) * 0.1f);
        }
        yMin -= ySpace;
        yMax += ySpace;
        // With zoom, the newest part of the x range stays in view.
        xMin = xMax - (xMax - xMin) / zoomX;

        float textHeight = paint.getTextSize();
        float labelWidth = paint.measureText("0000.0");
        float left = getPaddingLeft() + labelWidth;
        float right = getWidth() - getPaddingRight() - labelWidth;
        float top = getPaddingTop() + textHeight;
        float bottom = getHeight() - getPaddingBottom() - textHeight * 2;
        if (right <= left || bottom <= top) {
            return;
        }

        drawAxes(canvas, left, top, right, bottom, xMin, xMax, yMin, yMax);
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set, left, top, right, bottom, xMin, xMax, yMin, yMax);
        }
        canvas.restore();

        if (description.isEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right, getHeight() - getPaddingBottom() - 2, paint);
        }
    }

    private void drawAxes(Canvas canvas, float left, float top, float right, float bottom,
                          float xMin, float xMax, float yMin, float yMax) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        for (int i = 0; i < LABEL_COUNT; i++) {
            float fraction = i / (float) (LABEL_COUNT - 1);
            float y = bottom - fraction * (bottom - top);
            float x = left + fraction * (right - left);
            if (axisLeft.isEnabled()) {
                paint.setColor(axisLeft.getGridColor());
                canvas.drawLine(left, y, right, y, paint);
            }
            if (xAxis.isEnabled()) {
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, top, x, bottom, paint);
            }
        }
        if (xAxis.isEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(left, top, left, bottom, paint);
        }
        if (axisRight.isEnabled()) {
            paint.setColor(axisRight.getAxisLineColor());
            canvas.drawLine(right, top, right, bottom, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        float textHeight = paint.getTextSize();
        for (int i = 0; i < LABEL_COUNT; i++) {
            float fraction = i / (float) (LABEL_COUNT - 1);
            String yLabel = format(yMin + fraction * (yMax - yMin));
            float y = bottom - fraction * (bottom - top) + textHeight / 3;
            if (axisLeft.isEnabled()) {
                paint.setColor(axisLeft.getTextColor());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(yLabel, left - 4, y, paint);
            }
            if (axisRight.isEnabled()) {
                paint.setColor(axisRight.getTextColor());
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(yLabel, right + 4, y, paint);
            }
            if (xAxis.isEnabled()) {
                paint.setColor(xAxis.getTextColor());
                paint.setTextAlign(Paint.Align.CENTER);
                // X labels are always drawn below the plot here; MPAndroidChart's XAxis puts them
                // on top by default.
                canvas.drawText(format(xMin + fraction * (xMax - xMin)), left + fraction * (right - left), bottom + textHeight, paint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float left, float top, float right, float bottom,
                             float xMin, float xMax, float yMin, float yMax) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        int count = entries.size();
        float[] px = new float[count];
        float[] py = new float[count];
        for (int i = 0; i < count; i++) {
            px[i] = left + (entries.get(i).getX() - xMin) / (xMax - xMin) * (right - left);
            py[i] = bottom - (entries.get(i).getY() - yMin) / (yMax - yMin) * (bottom - top);
        }

        path.reset();
        path.moveTo(px[0], py[0]);
        for (int i = 1; i < count; i++) {
            switch (set.getMode()) {
                case STEPPED:
                    path.lineTo(px[i], py[i - 1]);
                    path.lineTo(px[i], py[i]);
                    break;
                case CUBIC_BEZIER: {
                    float intensity = 0.2f;
                    float prevDx = (px[i] - px[Math.max(i - 2, 0)]) * intensity;
                    float prevDy = (py[i] - py[Math.max(i - 2, 0)]) * intensity;
                    float curDx = (px[Math.min(i + 1, count - 1)] - px[i - 1]) * intensity;
                    float curDy = (py[Math.min(i + 1, count - 1)] - py[i - 1]) * intensity;
                    path.cubicTo(px[i - 1] + prevDx, py[i - 1] + prevDy, px[i] - curDx, py[i] - curDy, px[i], py[i]);
                    break;
                }
                case HORIZONTAL_BEZIER: {
                    float midX = (px[i - 1] + px[i]) / 2;
                    path.cubicTo(midX, py[i - 1], midX, py[i], px[i], py[i]);
                    break;
                }
                default:
                    path.lineTo(px[i], py[i]);
                    break;
            }
        }

        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(px[count - 1], bottom);
            fill.lineTo(px[0], bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
        }

        if (set.getLineWidth() > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth());
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
        }

        float density = getResources().getDisplayMetrics().density;
        if (set.isDrawCirclesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(px[i], py[i], 4 * density, paint);
            }
        }
        if (set.isDrawValuesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                canvas.drawText(format(entries.get(i).getY()), px[i], py[i] - 6 * density, paint);
            }
        }

        if (!Float.isNaN(highlightX)) {
            int nearest = 0;
            for (int i = 1; i < count; i++) {
                if (Math.abs(px[i] - highlightX) < Math.abs(px[nearest] - highlightX)) {
                    nearest = i;
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(set.getHighLightColor());
            if (set.isVerticalHighlightIndicatorEnabled()) {
                canvas.drawLine(px[nearest], top, px[nearest], bottom, paint);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(left, py[nearest], right, py[nearest], paint);
            }
        }
    }

    private static String format(float value) {
        return Math.abs(value - Math.round(value)) < 0.05f ? String.valueOf(Math.round(value)) : String.format(java.util.Locale.US, "%.1f", value);
    }
}
