/*
 * Full-screen activity that plays one video or audio item, named in intent extras, through
 * ExoPlayer. onCreate reads the URL, thumbnail URL and audio flag, closes when the URL is empty,
 * and sets the artwork: a Glide-loaded thumbnail for video or a bundled drawable for audio.
 * initializePlayer builds the player and releasePlayer tears it down, paired by API level:
 * onStart/onStop above 23, onResume/onPause at 23 and below. playbackPosition is the shared state:
 * releasePlayer and onSaveInstanceState store it, onRestoreInstanceState reads it back, and each
 * rebuilt player seeks to it.
 */
package com.garrivik.milestone.media.video.player

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.binding.PlayerBinding
import res.R
import app.theme.ThemeColors
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.file.getVideoContentUri
import ui.DataSourceProvider
import java.io.File

class VideoExoPlayerActivity : Activity() {

    private lateinit var binding: PlayerBinding
    private lateinit var player: SimpleExoPlayer
    /**
     * Position in milliseconds, kept across release and rebuild so a new player resumes where the
     * old one stopped; 0 on first start.
     */
    private var playbackPosition = 0L
    private var dataSourceFactory: DataSource.Factory? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var mediaSource: MediaSource? = null
    private var currentWindowIndex = 0
    private var videoUrl: String? = null
    private var thumbUrl: String? = null
    private var isAudio = false
    private val trackSelectionFactory = AdaptiveTrackSelection.Factory()
    /**
     * Resolved on first use, which is inside initializePlayer, after onCreate has set the content
     * view.
     */
    private val progressView by lazy { findViewById<ProgressBar>(R.id.progress_bar) }
    /**
     * Bundle keys written by onSaveInstanceState and read by onRestoreInstanceState.
     */
    private val itemPositionKey = "ItemPosition"
    private val isPlayingKey = "IsPlaying"

    private fun initializePlayer(context: Context) {
        dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"))
        // On API 29 and above, a non-network URL is treated as a file path and swapped for a
        // content URI; if none is found, the path stays as it was.
        if (!NetworkUtils.getInstance().isNetworkUri(Uri.parse(videoUrl)) &&
                BuildUtils.getInstance().is29AndAbove()) {
            getVideoContentUri(this, File(videoUrl!!))?.let { videoUrl = it.toString() }
        }

        // A progressive source plays a single media file, using the data source factory from
        // DataSourceProvider for this context.
        val mediaSource = ProgressiveMediaSource.Factory(
                DataSourceProvider.createDataSourceFactory(context))
                .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)))

        // Seek forward and back both jump 10000 ms, i.e. 10 seconds.
        player = SimpleExoPlayer.Builder(this).apply {
            setSeekForwardIncrementMs(10000L)
            setSeekBackIncrementMs(10000L)
        }.build()
        ColoriseUtil.coloriseProgressDrawable(progressView, ThemeColors.getInstance(this).textLightColor)

        // The position is not reset here, so the following seekTo decides where playback begins:
        // the saved position, or 0 the first time.
        player.setMediaSource(mediaSource, false)
        player.seekTo(playbackPosition)
        player.setPlayWhenReady(true)
        // A transparent shutter plus keeping content on reset leaves the artwork or last frame
        // visible instead of blanking the view.
        binding.playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        binding.playerView.setPlayer(player)
        binding.playerView.requestFocus()
        binding.playerView.setKeepContentOnPlayerReset(true)
        this.mediaSource = null

        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // The spinner shows only while idle or buffering, and hides once ready or at the
                // end of playback.
                if (playbackState == Player.STATE_READY ||
                        playbackState == Player.STATE_ENDED) {
                    progressView.visibility = View.INVISIBLE
                } else {
                    progressView.visibility = View.VISIBLE
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                SCLogsManager.getInstance().errorObject(error.message, error)
                progressView.visibility = View.VISIBLE
                player.stop()
                player.setPlayWhenReady(true)
            }

            // Only logs; loading state does not affect the UI.
            override fun onLoadingChanged(isLoading: Boolean) {
                SCLogsManager.getInstance().debugCaller("Loading = $isLoading")
            }
        })
    }

    private fun releasePlayer() {
        // The state has to be read before release, while the player can still report its position.
        savePlayerState()
        player.release()
        trackSelector = null
    }

    private fun savePlayerState() {
        playbackPosition = player.getCurrentPosition()
        currentWindowIndex = player.getCurrentWindowIndex()
        player.setPlayWhenReady(player.getPlayWhenReady())
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // On API 25 and below, the override is overwritten with the base context's current
        // configuration, so the base configuration is what gets applied.
        if (overrideConfiguration != null && Build.VERSION.SDK_INT <= 25) {
            overrideConfiguration.setTo(baseContext.resources.configuration)
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        binding = PlayerBinding.inflate(getSystemService(Context.LAYOUT_INFLATER_SERVICE) as
                LayoutInflater)
        setContentView(binding.root)
        videoUrl = intent.getStringExtra("video_url")
        thumbUrl = intent.getStringExtra("video_thumb_url")
        // A missing flag defaults to audio, which selects the bundled artwork below.
        isAudio = intent.getBooleanExtra("is_audio", true)
        SCLogsManager.getInstance().debugCaller("Received video url: ${DateTimeUtils.instance
                .getTimeFromFile(videoUrl)!!}")
        // An empty URL is reported with a toast and a log, and the screen closes with nothing to play.
        if (ObjectHelper.isEmpty(videoUrl)) {
            Toast.makeText(this, getString(R.string.video_url_empty), Toast.LENGTH_SHORT).show()
            SCLogsManager.getInstance().errorCaller("Video url is empty")
            finish()
        }
        if (!isAudio) {
            // The Glide thumbnail becomes the default artwork once loaded; clearing the load
            // leaves the artwork as it is.
            Glide.with(this)
                    .load(thumbUrl)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in
                                Drawable>?) {
                            // set default artwork
                            binding.playerView.setDefaultArtwork(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
        } else {
            binding.playerView.setDefaultArtwork(ContextCompat.getDrawable(this,
                    R.drawable.default_artwork
            ))
        }
    }

    override fun onPause() {
        super.onPause()
        // At API 23 and below the player lives from onResume to onPause.
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // getLong returns 0 when the key is absent, so playback restarts from the beginning.
        playbackPosition = savedInstanceState.getLong(itemPositionKey)
        // Up to API 23 the player is only built in onResume, which seeks to playbackPosition.
        if (::player.isInitialized) {
            player.seekTo(playbackPosition)
            player.setPlayWhenReady(savedInstanceState.getBoolean(isPlayingKey))
        }
    }

    override fun onResume() {
        super.onResume()
        if (Util.SDK_INT <= 23) {
            initializePlayer(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The position is refreshed from the live player before it is written, so the bundle holds
        // the latest value.
        playbackPosition = player.getCurrentPosition()
        outState.putLong(itemPositionKey, playbackPosition)
        outState.putBoolean(isPlayingKey, player.getPlayWhenReady())
    }

    override fun onStart() {
        super.onStart()
        // Above API 23 the player lives from onStart to onStop, so it keeps running while the
        // activity is visible but paused.
        if (Util.SDK_INT > 23) {
            initializePlayer(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }

    override fun attachBaseContext(context: Context?) {
        // The incoming context goes through LocaleManager before the activity uses it, so
        // resources resolve with that locale.
        super.attachBaseContext(LocaleManager.getInstance().setLocale(context))
    }

    companion object
}
