package com.garrivik.milestone.fragments

import android.content.Intent
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.utils.ObjectHelper

internal suspend fun FeedDetailFragment.startVideoPlayerCoroutine(videoUrl: String, videoThumbUrl: String) {
    // Show video player to play the selected video
    if (!ObjectHelper.isEmpty(videoUrl) && activity != null) {
        // Sets the flag on the host activity's own intent; nothing here clears it afterwards.
        activity?.intent?.putExtra("skipBackgroundCheck", true)
        // Create video player intent
        val intent = Intent(
            activity,
            VideoExoPlayerActivity::class.java
        )
        // Put video url in the intent
        intent.putExtra("video_url", videoUrl)
        // Put video thumb url in the intent
        intent.putExtra("video_thumb_url", videoThumbUrl)
        // Start video player activity
        startActivity(intent)
    }
}
