package com.elderex.cleaner.myViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A moving sine wave drawn on its own surface, under the settings header. startWave starts the
 * drawing thread; setting drawing to false stops it. When the surface is made again (after the
 * screen comes back), surfaceCreated restarts the drawing if it is on.
 */
public class WaveView extends SurfaceView implements SurfaceHolder.Callback {

    public SurfaceHolder surfaceHolder;
    /**
     * Both flags are volatile because the UI thread sets them while the drawing thread reads them.
     */
    public volatile boolean drawing = false;
    public volatile boolean surfaceReady = false;
    public Thread drawThread;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path path = new Path();
    public float phase = 0;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // With the transparent format, putting the surface on top lets the wave show over the
        // header instead of behind the window.
        setZOrderOnTop(true);
        paint.setColor(Color.argb(90, 255, 255, 255));
        paint.setStyle(Paint.Style.FILL);
    }

    public void startWave() {
        drawing = true;
        if (surfaceReady) {
            startThread();
        }
    }

    public synchronized void startThread() {
        // Only one drawing thread runs. startWave and surfaceCreated can both call this, hence
        // synchronized.
        if (drawThread != null && drawThread.isAlive()) {
            return;
        }
        drawThread = new Thread(this::drawLoop);
        drawThread.start();
    }

    public void drawLoop() {
        while (drawing && surfaceReady) {
            Canvas canvas = surfaceHolder.lockCanvas();
            // lockCanvas gives null when the surface can't be drawn on; the thread then ends.
            if (canvas == null) {
                return;
            }
            try {
                drawWave(canvas);
            } finally {
                // The unlock is in finally so the canvas is posted back even if drawing throws.
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
            // At 30 ms per frame this is at most about 33 frames a second, shifting the wave 0.08
            // rad each.
            phase += 0.08f;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interrupt comes from surfaceDestroyed and ends the loop.
                return;
            }
        }
    }

    public void drawWave(Canvas canvas) {
        // The surface keeps the previous frame, so it is cleared to transparent first.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The wave swings a quarter of the height around the middle, from 1/4 to 3/4 of the
        // height.
        float amplitude = height / 4f;
        path.reset();
        // The path starts and ends on the bottom edge so the area under the curve is filled.
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            // x / width runs from 0 to 1, so exactly one full wave spans the width. Points are 4
            // px apart.
            float y = (float) (height / 2f + amplitude * Math.sin(2 * Math.PI * x / width + phase));
            path.lineTo(x, y);
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (drawing) {
            startThread();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The flag is cleared before the interrupt so the loop won't lock the canvas again.
        surfaceReady = false;
        Thread thread = drawThread;
        if (thread != null) {
            thread.interrupt();
            boolean retry = true;
            while (retry) {
                try {
                    // Waits for the thread, since the surface must not be drawn on after this
                    // callback returns.
                    thread.join();
                    retry = false;
                } catch (InterruptedException e) {
                    // keep waiting until the drawing thread is done with the surface
                }
            }
        }
    }
}
