/*
 * Renders a media block: a box filled with a background color, holding a muted video when a video
 * URL is present and an image layered above it. RadiantMedia builds the layout config and a shared
 * showThumbnail flag and passes the flag to RadiantVideo. The player's listener clears the flag
 * once playback is ready, which fades the image out. RadiantVideo ties its ExoPlayer to the host
 * lifecycle: it pauses on pause, resumes or rewinds on resume, and releases the player on destroy
 * or when the composable leaves composition.
 */
package com.valvilio.rewards.radiant.uikitcore.component.old

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.valvilio.rewards.radiant.uikitcore.extensions.padding
import com.valvilio.rewards.radiant.uikitcore.extensions.parseColor
import com.valvilio.rewards.radiant.uikitcore.model.Default
import com.valvilio.rewards.radiant.uikitcore.model.UiConfig
import com.valvilio.rewards.radiant.uikitcore.model.UiData
import com.valvilio.rewards.radiant.uikitcore.model.UiMediaData
import com.valvilio.rewards.radiant.uikitrepository.RepositoryManager
import com.valvilio.rewards.radiant.uikitrepository.model.UiComponent
import timber.log.Timber

@Composable
fun RadiantMedia(uiComponent: UiComponent, uiData: UiData?) {
    Timber.d("Image Resource ${uiComponent.name}")
    // Nothing to show when media data is present but carries no video, image or background color
    val mediaData = uiData?.uiMediaData
    if (mediaData != null && mediaData.videoUrl.isNullOrEmpty() && mediaData.imageUrl.isNullOrEmpty() && mediaData.backgroundColor.isNullOrEmpty()) return

    val uiConfig = UiConfig().setup(uiComponent)
    // A null uiData does not stop rendering here, so the box is still drawn with
    // Default.backgroundColor and no content.
    val backgroundColor = uiData?.uiMediaData?.backgroundColor?.parseColor() ?: Default.backgroundColor
    if (uiComponent.parentType == "Box") {
        // align exists only inside BoxScope, so when parentType is "Box" the component's scope
        // must be a BoxScope or this cast throws.
        uiConfig.modifier = (uiComponent.scope as BoxScope).run { uiConfig.modifier.align(uiConfig.contentAlignment) }
    }

    Box(
        modifier = uiConfig.modifier
            .padding(uiConfig.padding)
            .background(backgroundColor, uiConfig.backgroundShape)
            .testTag("MediaContainer")
    ) {
        // Starts true so the image shows first. Only RadiantVideo's listener ever sets it to
        // false, so without a video URL the image stays visible.
        val showThumbnail = remember { mutableStateOf(true) }

        if (uiData?.uiMediaData?.videoUrl != null) {
            RadiantVideo(
                uiMediaData = uiData.uiMediaData,
                uiConfig = uiConfig,
                showThumbnail = showThumbnail
            )
        }
        // Declared after the video so the image is drawn on top of the player until it is hidden.
        AnimatedVisibility(visible = showThumbnail.value) {
            RadiantImage(uiData?.uiMediaData, uiConfig)
        }
    }
}

@Composable
fun RadiantImage(uiMediaData: UiMediaData?, uiConfig: UiConfig) {
    // With no imageUrl nothing is drawn. Placeholder and error drawables are set only when their
    // names are given, and those names are resolved through RepositoryManager.getIcon.
    if (uiMediaData?.imageUrl != null) {
        val imageRequest = ImageRequest.Builder(LocalContext.current)
            .data(uiMediaData.imageUrl)
            .apply { uiMediaData.placeholderImage?.let { this.placeholder(RepositoryManager.getIcon(it)) } }
            .apply { uiMediaData.errorImage?.let { this.error(RepositoryManager.getIcon(it)) } }
            .crossfade(true)
            .transformations(listOf())
            .build()

        val painter: AsyncImagePainter = rememberAsyncImagePainter(imageRequest)
        Image(
            painter,
            uiMediaData.imageDescription ?: "",
            modifier = Modifier
                .fillMaxSize()
                .clip(uiConfig.backgroundShape)
                .clipToBounds()
                .testTag("RadiantImage"),
            contentScale = uiConfig.contentScale
        )
    }
}

@SuppressLint("UnsafeOptInUsageError")
@Composable
fun RadiantVideo(
    uiMediaData: UiMediaData,
    uiConfig: UiConfig,
    showThumbnail: MutableState<Boolean>,
    aspectRatio: Int = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
) {
    // Early return here also prevents the player from being built when the URL is null.
    val videoUrl = uiMediaData.videoUrl ?: return
    // A missing loop count is treated as -1, which means loop forever.
    val loopCount = uiMediaData.videoLoopCount ?: -1
    val shouldAutoPlay = uiMediaData.autoPlay
    val context = LocalContext.current
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    // No remember keys are given, so the player is built once. Later changes to the URL, loop
    // count or autoPlay do not reach this player.
    val videoPlayer = remember {
        ExoPlayer.Builder(context).build().apply {
            playWhenReady = shouldAutoPlay
            volume = 0f
            val mediaItem = MediaItem.fromUri(videoUrl)
            addMediaItem(mediaItem)
            when {
                loopCount == -1 -> this.repeatMode = Player.REPEAT_MODE_ALL
                // Finite loops are played by queueing copies of the item: loopCount 3 gives the
                // initial item plus 2 more, three plays in total. A loopCount of 0 or any negative
                // value other than -1 falls to the else branch and plays once.
                loopCount > 0 -> {
                    // The first item is already queued; append the remaining loops
                    repeat((loopCount - 1)) {
                        addMediaItem(MediaItem.fromUri(videoUrl))
                    }
                }
                else -> this.repeatMode = Player.REPEAT_MODE_OFF
            }
            addListener(object : Player.Listener {
                // Runs for every batch of player events. The first time READY is seen the
                // thumbnail is hidden, and nothing here shows it again.
                override fun onEvents(player: Player, events: Player.Events) {
                    Timber.v("Player State: (1:IDLE, 2: BUFFERING, 3: READY, 4: ENDED) - ${player.playbackState}")
                    if (player.playbackState == Player.STATE_READY) {
                        showThumbnail.value = false
                    }
                }
            })
            prepare()
        }
    }
    // The factory runs once, attaching the remembered player to a PlayerView with every on-screen
    // control turned off.
    AndroidView(
        factory = {
            PlayerView(context).apply {
                hideController()
                useController = false
                controllerAutoShow = false
                resizeMode = aspectRatio
                player = videoPlayer
                // Keeps the last frame on screen when the player is reset, rather than blanking
                // the view.
                setKeepContentOnPlayerReset(true)
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .clip(uiConfig.backgroundShape)
            .clipToBounds()
            .testTag("RadiantVideo"))

    // With a Unit key the observer is added once, to the lifecycle owner current at first
    // composition.
    DisposableEffect(Unit) {
        val observer = LifecycleEventObserver { _, event ->
            Timber.v("Lifecycle Event: $event")
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // A finished video is rewound and left paused, not replayed, when the host
                    // resumes.
                    if (videoPlayer.playbackState == Player.STATE_ENDED) {
                        videoPlayer.playWhenReady = false
                        videoPlayer.seekTo(0L)
                    } else {
                        // Any other state resumes only if autoPlay was requested.
                        videoPlayer.playWhenReady = shouldAutoPlay
                    }
                }
                Lifecycle.Event.ON_PAUSE -> {
                    videoPlayer.playWhenReady = false
                }
                Lifecycle.Event.ON_DESTROY -> {
                    videoPlayer.stop()
                    videoPlayer.release()
                }
                else -> {}
            }
        }
        val lifecycle = lifecycleOwner.value.lifecycle
        lifecycle.addObserver(observer)
        // Leaving composition releases the player and detaches the observer, so events after this
        // point no longer reach the player.
        onDispose {
            videoPlayer.release()
            lifecycle.removeObserver(observer)
        }
    }
}
