/*
 * Wraps one android.media.MediaPlayer. prepareToPlay and prepareAndPlay reset it and prepare
 * asynchronously. The prepared flag gates play, pause, stop, seekTo and the position and duration
 * getters, and a play call made before preparation is deferred until the prepared callback. The
 * frame info listener fires once per prepared source, on the first play. Volume and mute are
 * combined in applyVolume, so unmuting restores the last volume set. Rotation and mirroring change
 * the SurfaceView's transform, and init, setSurfaceChanged and setTimeout do nothing.
 */
package com.alivc.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.PlaybackParams;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Stand-in for the Aliyun native player: plays through android.media.MediaPlayer and renders its
 * settings on the SurfaceView it is given. Circle play restarts a finished video itself, so that
 * each new round is reported.
 */
public class AliVcMediaPlayer implements MediaPlayer {

    private final Context context;
    private final SurfaceView surfaceView;
    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private boolean prepared;
    private boolean playWhenPrepared;
    private boolean framesShown;
    private boolean circlePlay;
    private float volume = 1f;
    private boolean mute;

    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerFrameInfoListener frameInfoListener;
    private MediaPlayerCompletedListener completedListener;
    private MediaPlayerStoppedListener stoppedListener;
    private MediaPlayerCircleStartListener circleStartListener;

    /** The native library loads once per process; MediaPlayer needs no such step. */
    public static void init(Context context) {
    }

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
            if (playWhenPrepared) {
                play();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (circlePlay) {
                player.seekTo(0);
                player.start();
                if (circleStartListener != null) {
                    circleStartListener.onCircleStart();
                }
            } else if (completedListener != null) {
                completedListener.onCompleted();
            }
        });
    }

    public void setVideoSurface(Surface surface) {
        player.setSurface(surface);
    }

    /** The surface's size changed; the video is scaled to it by the scaling mode. */
    public void setSurfaceChanged() {
    }

    public void prepareToPlay(String url) throws IOException {
        prepare(url, false);
    }

    public void prepareAndPlay(String url) throws IOException {
        prepare(url, true);
    }

    private void prepare(String url, boolean play) throws IOException {
        player.reset();
        prepared = false;
        framesShown = false;
        playWhenPrepared = play;
        player.setDataSource(url);
        player.prepareAsync();
    }

    public void play() {
        if (!prepared) {
            playWhenPrepared = true;
            return;
        }
        player.start();
        if (!framesShown) {
            framesShown = true;
            if (frameInfoListener != null) {
                frameInfoListener.onFrameInfoListener();
            }
        }
    }

    public void pause() {
        if (prepared) {
            player.pause();
        }
    }

    public void stop() {
        if (prepared) {
            player.stop();
            prepared = false;
            if (stoppedListener != null) {
                stoppedListener.onStopped();
            }
        }
    }

    public void reset() {
        player.reset();
        prepared = false;
    }

    public void destroy() {
        player.release();
        prepared = false;
    }

    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
        }
    }

    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public void setPlaySpeed(float speed) {
        player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    /** Volume from 0 to 100. */
    public void setVolume(int volume) {
        this.volume = volume / 100f;
        applyVolume();
    }

    public void setMuteMode(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    private void applyVolume() {
        float v = mute ? 0f : volume;
        player.setVolume(v, v);
    }

    /** Brightness from 0 to 100, on the window that shows the video. */
    public void setScreenBrightness(int brightness) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
            attrs.screenBrightness = brightness / 100f;
            ((Activity) context).getWindow().setAttributes(attrs);
        }
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
        player.setVideoScalingMode(mode == VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT
                ? android.media.MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT
                : android.media.MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
    }

    public void setRenderRotate(VideoRotate rotate) {
        surfaceView.setRotation(rotate.degrees);
    }

    public void setRenderMirrorMode(VideoMirrorMode mode) {
        surfaceView.setScaleX(mode == VideoMirrorMode.VIDEO_MIRROR_MODE_HORIZONTAL ? -1f : 1f);
        surfaceView.setScaleY(mode == VideoMirrorMode.VIDEO_MIRROR_MODE_VERTICAL ? -1f : 1f);
    }

    /** Network timeout in milliseconds; MediaPlayer has no such setting and a local source never waits. */
    public void setTimeout(int timeout) {
    }

    /** The frame on the surface, the size of the view; null before a video is prepared. */
    public Bitmap snapShot() {
        if (!prepared) {
            return null;
        }
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, params.width), Math.max(1, params.height),
                Bitmap.Config.ARGB_8888);
        surfaceView.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void setPreparedListener(MediaPlayerPreparedListener listener) {
        preparedListener = listener;
    }

    public void setFrameInfoListener(MediaPlayerFrameInfoListener listener) {
        frameInfoListener = listener;
    }

    public void setCompletedListener(MediaPlayerCompletedListener listener) {
        completedListener = listener;
    }

    public void setStoppedListener(MediaPlayerStoppedListener listener) {
        stoppedListener = listener;
    }

    public void setCircleStartListener(MediaPlayerCircleStartListener listener) {
        circleStartListener = listener;
    }

    public void setBufferingUpdateListener(MediaPlayerBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferingUpdateListener(percent));
    }

    public void setErrorListener(MediaPlayerErrorListener listener) {
        player.setOnErrorListener((mp, what, extra) -> {
            listener.onError(what, "error " + what + " (" + extra + ")");
            return true;
        });
    }
}
