package com.elderex.cleaner.UI.Browse;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.cleaner.app.StringDecoder;
import com.elderex.cleaner.R;

import f.a.a.a.g.a_2;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

public class VideoViewr_Activity extends a_2 {

    public JCVideoPlayerStandard videoPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewr);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(0);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        try {
            videoPlayer = findViewById(R.id.VideoView);
            //设置导航栏颜色为黑色
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));

            String path = getIntent().getStringExtra(StringDecoder.decode(""));
            path = path != null ? path : StringDecoder.decode("");
            videoPlayer.a(path, 0, new File(path).getName());
            videoPlayer.D();
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.n()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        c.q.b.a.g.b_2.g(this);
        JCVideoPlayer.o();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        c.q.b.a.g.b_2.h(this);
    }
}
