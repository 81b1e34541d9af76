package com.renlevo.videoselfiemaker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

/**
 * Plays the finished video whose path comes in the extra "path".
 */
public class ReleaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release);

        VideoView video = (VideoView) findViewById(R.id.videoView);
        video.setVideoPath(getIntent().getStringExtra("path"));
        video.start();
    }
}
