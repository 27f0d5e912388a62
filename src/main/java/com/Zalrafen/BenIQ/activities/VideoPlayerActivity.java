/*
 * Plays one video full screen. The Video model arrives as the VIDEO intent extra, its link is
 * parsed into a URI for a VideoView sized to the display, and playback starts at once with
 * standard media controls.
 */
package com.Zalrafen.BenIQ.activities;

import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.Video;

/**
 * Plays the video passed in the VIDEO extra full screen.
 */
public class VideoPlayerActivity extends BenIqActivity {
    public static final String VIDEO = "VIDEO";
    private Video video;
    private MediaController mediaController;

    @Override
    public void onCreate(Bundle onSavedInstances) {
        screen_name = "Video Player";
        super.onCreate(onSavedInstances);
        setContentView(R.layout.video_player);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);

        mediaController = new MediaController(this);
        // The controller is anchored to the video view and drives it as its media player, so its
        // play, pause and seek buttons act on this view.
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        // The display's pixel size becomes the view's minimum width and height so the video area
        // covers the screen.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        videoView.setMinimumWidth(width);
        videoView.setMinimumHeight(height);
        // Requires extras on the intent: with no extras bundle, getExtras returns null and this
        // line throws.
        video = (Video) getIntent().getExtras().get(VIDEO);
        videoView.setMediaController(mediaController);
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(video.getLink()));
        videoView.start();
    }

    /**
     * Public, returning void and taking a single View, which is the form a layout onClick
     * attribute needs.
     */
    @SuppressWarnings("unused")
    public void onFinish(View view) {
        finish();
    }

}
