/*
 * Plays one video full screen with the JCVideoPlayer library. newIntent stores the URL under an
 * extra key, and initPlayer reads it back in onCreate. initPlayer then opens the standard player
 * full screen and finishes the activity when the player's back button is pressed. Videos are
 * released when the activity pauses or is destroyed, and pausing also finishes it, so leaving the
 * screen ends playback.
 */
package com.tortenex.gamecenter.view.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.tortenex.gamecenter.R;

import fm.jiecao.jcvideoplayer_lib.IBackBtnListen;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 视频播放界面
 */
public class VideoPlayerActivity extends AppCompatActivity {


    private String videoUrl;

    public static Intent newIntent(Context c,String videoUrl){
        Intent intent = new Intent(c,VideoPlayerActivity.class);
        // This key must match the one read in initPlayer.
        intent.putExtra("videourl.extra",videoUrl);
        return intent;
    }

    private void initPlayer(){
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("videourl.extra");
        JCVideoPlayerStandard.startFullscreen(this, JCVideoPlayerStandard.class, videoUrl, "");
        JCVideoPlayerStandard.setBackBtnListen(new IBackBtnListen() {
            @Override
            public void onBack() {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before setContentView, so the window is already full screen when the
        // layout appears.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//这里设置全屏显示
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
        finish();
    }



}
