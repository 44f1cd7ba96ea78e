package com.elderex.cleaner.physics.badPoint;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.launch.AppLauncher;

import com.elderex.cleaner.R;
import com.tencent.mmkv.MMKV;

/**
 * Dead-pixel test: the whole screen shows one solid colour; each tap shows the next one, and a tap
 * on the last colour closes the screen. A pixel that keeps another colour is dead or stuck.
 */
public class badPointActivity extends AppCompatActivity {
    /**
     * The colours in the order shown. The last one's tap closes the screen.
     */
    public static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK};

    /**
     * Index into COLORS, from 0 to COLORS.length - 1.
     */
    public int index = 0;
    public View colorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);
        // FLAG_FULLSCREEN hides the status bar for the window. hideSystemBars also hides the
        // navigation bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        colorView = new View(this);
        colorView.setOnClickListener(v -> next());
        setContentView(colorView);
        hideSystemBars();
        showColor();
        Toast.makeText(this, R.string.a8_badpoint_hint, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The bars can come back while focus is elsewhere, for example with a dialog or swipe, so
        // they are hidden again on return.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemBars();
        }
    }

    public void hideSystemBars() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public void showColor() {
        colorView.setBackgroundColor(COLORS[index]);
    }

    /** Shows the next colour, or closes the screen after the last one. */
    public void next() {
        // Tapping the last colour closes the screen instead of stepping past the array.
        if (index + 1 >= COLORS.length) {
            finish();
            return;
        }
        index++;
        showColor();
    }

    @Override
    public void finish() {
        super.finish();
        // The closing animation is on unless "activity_animal" is stored as false.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_finish);
        }
    }
}
