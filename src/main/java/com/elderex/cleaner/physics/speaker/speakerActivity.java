package com.elderex.cleaner.physics.speaker;

import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.cleaner.core.data.AppSettings;
import app.launch.AppLauncher;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.google.android.material.color.MaterialColors;
import com.tencent.mmkv.MMKV;

/**
 * Speaker test: the button plays a 1 kHz test tone through the speaker (the music stream) until
 * it is pressed again or the screen closes.
 */
public class speakerActivity extends AppCompatActivity {
    /**
     * Samples per second; toneSamples holds exactly one second of them.
     */
    public static final int SAMPLE_RATE = 44100;
    public static final int FREQUENCY = 1000;

    public boolean isDark;
    public AudioTrack audioTrack;
    public Thread toneThread;
    public Button playButton;
    public TextView stateText;

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // When the system dark mode changes, this screen and the main screen are recreated so both
        // pick up the new theme.
        if (isDark != AppLauncher.isSystemDarkMode(this)) {
            isDark = AppLauncher.isSystemDarkMode(this);
            AppSettings.darkMode = isDark;
            if (application.mainActivity != null) {
                application.mainActivity.recreate();
            }
            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);
        // Opened from the apps screen it shows as a popup over that background. Otherwise the
        // navigation bar takes the surface colour.
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.background_cleancenter_popup);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        }
        isDark = AppSettings.darkMode;
        setContentView(R.layout.activity_speaker);

        StatusBarConfig builder = new StatusBarBuilder(this);
        builder.setColor(MaterialColors.getColor(this, R.attr.background, Color.WHITE));
        builder.options.fitWindow = true;
        builder.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        builder.apply();

        StatusBarConfig builder2 = AlertDialogFactory.create(this);
        builder2.setColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        builder2.options.darkIcons = true;
        builder2.apply();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        playButton = findViewById(R.id.speaker_play);
        stateText = findViewById(R.id.speaker_state);
        // The volume keys change the music stream the tone plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /** One second of a sine tone at FREQUENCY, 16-bit mono; a whole number of waves, so it repeats cleanly. */
    public static short[] toneSamples() {
        short[] samples = new short[SAMPLE_RATE];
        for (int i = 0; i < samples.length; i++) {
            // 1000 Hz over 44100 samples is 1000 whole waves, so the buffer ends where it starts.
            // At 0.8 of full scale the peak is about 26213, not 32767.
            samples[i] = (short) (Math.sin(2 * Math.PI * FREQUENCY * i / SAMPLE_RATE) * Short.MAX_VALUE * 0.8);
        }
        return samples;
    }

    /** Starts the tone, or stops it when it is playing. */
    public void play(View view) {
        // A press while a track exists stops the tone, so one button both starts and stops it.
        if (audioTrack != null) {
            stopTone();
            return;
        }
        short[] samples = toneSamples();
        // At least 4096 bytes, even if the device's minimum is smaller.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 4096);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        // play() comes before the thread starts, because the loop runs only while the state is
        // PLAYSTATE_PLAYING. Started earlier, it would exit at once.
        track.play();
        audioTrack = track;
        // Feeds the tone second by second until the track is stopped.
        toneThread = new Thread(() -> {
            while (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                // In MODE_STREAM this write blocks until there is room, which paces the loop. A
                // negative result is an error code.
                if (track.write(samples, 0, samples.length) < 0) {
                    break;
                }
            }
        });
        toneThread.start();
        playButton.setText(R.string.a8_speaker_stop);
        stateText.setText(R.string.a8_speaker_playing);
    }

    public void stopTone() {
        // With no tone playing, the audio is left alone and only the labels are reset, as when
        // onPause comes without playback.
        if (audioTrack != null) {
            // The track is stopped before the join so the feeding thread sees the state change.
            audioTrack.stop();
            try {
                // The feeding thread leaves its loop once the track has stopped.
                toneThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            audioTrack.release();
            // Null means no tone; play() uses it to choose between start and stop.
            audioTrack = null;
        }
        playButton.setText(R.string.a8_speaker_play);
        stateText.setText(R.string.a8_speaker_hint);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tone does not go on behind other screens.
        stopTone();
    }

    @Override
    public void finish() {
        super.finish();
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_finish);
        }
    }
}
