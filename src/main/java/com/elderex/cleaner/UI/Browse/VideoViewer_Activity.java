/*
 * Plays a video file full screen: onCreate makes the window draw under a transparent status bar,
 * loads the path passed in the launching intent into the VideoView, starts playback and shows a
 * toast when playback fails. onPause stores the playback position in a field, and onRestart seeks
 * back to it and starts playing again.
 */
package com.elderex.cleaner.UI.Browse;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import c.l.a.StringDecoder;

import com.elderex.cleaner.R;

public class VideoViewer_Activity extends core.compat.activity.BaseActivity {

    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewr);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        //内容延伸到透明状态栏下方
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        videoView = findViewById(R.id.VideoView);
        window.setNavigationBarColor(getResources().getColor(R.color.black));
        // The extra key is decoded at runtime, and a missing extra gives a null path.
        String path=getIntent().getStringExtra(StringDecoder.decode("SVNNWg=="));
        videoView.setVideoPath(path);
        //开始播放
        videoView.start();

        //用户交互的功能面板
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(VideoViewer_Activity.this, StringDecoder.decode("0ZW/25uj262r0Z2W3Y611K6S34Gn36CU1K2M"), Toast.LENGTH_SHORT).show();
                // Returning false reports the error as unhandled, so the player's default error
                // handling still runs after the toast.
                return false;
            }
        });
    }

    public int savedPosition = 0;//保存视频播放的进度位置

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            // Position is in milliseconds and is overwritten on every pause.
            savedPosition = videoView.getCurrentPosition();
        }
    }

    /**
     * Runs only after the activity was stopped, so a pause that resumes without a stop does not
     * seek.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (videoView != null) {
            // 将保存的进度位置设置给VideoView以便恢复播放
            videoView.seekTo(savedPosition);
            videoView.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
