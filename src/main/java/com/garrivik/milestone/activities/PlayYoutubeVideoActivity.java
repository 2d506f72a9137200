/*
 * Plays one YouTube video whose id arrives as the "videoId" intent extra. onCreate reads and logs
 * that id, then starts initializing the player view with an API key. Once initialization succeeds,
 * onInitializationSuccess keeps the player and cues the video. getPlayerProvider hands the same
 * view to the base class so that it can retry initialization after a failure.
 */
package com.garrivik.milestone.activities;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.logger.SCLogsManager;

import app.res.LayoutIds;
import app.res.ViewIds;

public class PlayYoutubeVideoActivity extends YouTubeFailureRecoveryActivity implements YouTubePlayer.OnFullscreenListener {
    String videoId;
    YouTubePlayerView playerView;
    YouTubePlayer player;

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        player.addFullscreenControlFlag(8);
        player.setOnFullscreenListener(this);
        // A restored player keeps its earlier video state, so cueing is skipped. cueVideo loads
        // the video without starting playback.
        if (!wasRestored) {
            player.cueVideo(videoId);
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activity_play_youtube_video);
        videoId = getIntent().getExtras().getString("videoId");
        SCLogsManager.getInstance().infoCaller("Playing youtube video. videoId = "+videoId);
        playerView = (YouTubePlayerView) findViewById(ViewIds.youtube_player_view);
        playerView.initialize(this.getString(BaseApplication.userAgentProvider.getYoutubeApiKeyRes()), this);
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        // Fullscreen changes need no handling here.
    }

    @Override
    protected YouTubePlayer.Provider getPlayerProvider() {
        return playerView;
    }
}
