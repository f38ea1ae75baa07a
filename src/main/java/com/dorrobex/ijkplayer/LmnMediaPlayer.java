/*
 * A FrameLayout that holds one full-size SurfaceView and drives an IjkMediaPlayer that renders
 * into it. No player exists until the surface is created; the surface callback then runs
 * createPlayer, which releases any older player, sets options and callbacks, loads mPath, attaches
 * the surface and prepares asynchronously. The path must therefore be set before the surface
 * appears, or it waits for the next createPlayer. Control methods do nothing while no player
 * exists. Every player event is forwarded to one OnPlayStateListener, and start and pause also
 * report a state code.
 */
package com.dorrobex.ijkplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * IjkPlayer
 */
public class LmnMediaPlayer extends FrameLayout {

    /**
     * Codes passed to onPlayStare: start sends STATE_PLAYING and pause sends STATE_PAUSE.
     */
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_COMPLETE = 3;

    /**
     * Null before surfaceCreated runs createPlayer and again after release, so each public control
     * checks it first.
     */
    private IMediaPlayer mMediaPlayer = null;
    /**
     * Read only inside createPlayer, so changing it does not reload a player that already exists.
     */
    private String mPath = "";
    /**
     * Single receiver of forwarded events; each forwarder checks it for null, so events are
     * dropped while none is set.
     */
    private OnPlayStateListener listener;
    /**
     * Kept so that a player created later from the surface callback loops too.
     */
    private boolean mLoop;

    SurfaceView surfaceView;

    public LmnMediaPlayer(Context context) {
        super(context);
        initVideoView(context);
    }

    public LmnMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public LmnMediaPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    /**
     * Runs once per constructor; the callback registered here is what later creates the player
     * once the surface is ready.
     */
    private void initVideoView(Context context) {
        setFocusable(true);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new LmnSurfaceCallback());

        // MATCH_PARENT in both directions with CENTER gravity makes the surface fill this layout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);
        surfaceView.setLayoutParams(layoutParams);
        this.addView(surfaceView);

    }

    public void setVideoPath(String path) {
        mPath = path;
    }

    /**
     * The listener hears STATE_PLAYING as soon as start is requested, not when frames appear; with
     * no player neither happens.
     */
    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            if (listener != null){
                listener.onPlayStare(STATE_PLAYING);
            }
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            if (listener != null){
                listener.onPlayStare(STATE_PAUSE);
            }
        }
    }

    /**
     * Unlike start and pause, stop sends no state code to the listener.
     */
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    /**
     * Resets before releasing, then clears the field so later calls see no player and a second
     * release does nothing.
     */
    public void release(){
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Keeps the player object; a reset player needs a new source and prepare, which only
     * createPlayer performs.
     */
    public void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    /**
     * Saved in mLoop so that createPlayer also applies it to a player built later.
     */
    public void setLoop(boolean loop) {
        mLoop = loop;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(loop);
        }
    }

    /**
     * 0 is returned while no player exists, the same value a caller may see before preparation.
     */
    public long getDuration() {
        long duration = 0;
        if (mMediaPlayer != null) {
            duration = mMediaPlayer.getDuration();
        }
        return duration;
    }

    public long getCurrentPosition() {
        long position = 0;
        if (mMediaPlayer != null) {
            position = mMediaPlayer.getCurrentPosition();
        }
        return position;
    }

    /**
     * The time goes to the player unchanged; nothing here clamps it to the duration.
     */
    public void seekTo(long time) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(time);
        }
    }

    /**
     * The cast is needed because setSpeed belongs to IjkMediaPlayer, and createPlayer only ever
     * assigns an IjkMediaPlayer.
     */
    public void setSpeed(float speed) {
        if (mMediaPlayer != null) {
            ((IjkMediaPlayer) mMediaPlayer).setSpeed(speed);
        }
    }

    /**
     * The view as it shows now, or null while no player exists.
     */
    public Bitmap getBitmap() {
        if (mMediaPlayer == null) {
            return null;
        }
        // Math.max keeps the bitmap at least 1x1 because createBitmap rejects a zero size, e.g.
        // before layout when getWidth() is 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Runs on every surfaceCreated and may also be called directly; each call builds a fresh
     * player from the current mPath.
     */
    public void createPlayer() {
        // A player left from an earlier surface is released before it is replaced.
        release();
        mMediaPlayer = new IjkMediaPlayer();

        // The log level is a static, process-wide native setting. The options below go to the new
        // player before its source is set: mediacodec 1 asks for hardware decoding, framedrop lets
        // late frames drop, and start-on-prepared 0 stops playback from beginning by itself, so a
        // caller must call start, for example from onPrepared.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);


        ((IjkMediaPlayer) mMediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        ((IjkMediaPlayer) mMediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        ((IjkMediaPlayer) mMediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        ((IjkMediaPlayer) mMediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

        ((IjkMediaPlayer) mMediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

        ((IjkMediaPlayer) mMediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

        // The forwarders are registered before prepareAsync so that preparation and error events
        // reach the listener.
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
        mMediaPlayer.setOnTimedTextListener(mTimeTextListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangeListener);
        // A new player starts with default looping, so the flag saved by setLoop is applied here.
        mMediaPlayer.setLooping(mLoop);
        try {
            mMediaPlayer.setDataSource(mPath);
        } catch (IOException e) {
            e.printStackTrace();
            // A bad source goes through the same error path as player errors, with what
            // MEDIA_ERROR_UNKNOWN and extra MEDIA_ERROR_IO. The method then returns without
            // attaching the surface or preparing, and the unprepared player stays in mMediaPlayer.
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return;
        }
        // The surface is attached before prepareAsync so video has somewhere to draw; prepareAsync
        // returns at once and readiness arrives through mPreparedListener.
        mMediaPlayer.setDisplay(surfaceView.getHolder());
        mMediaPlayer.prepareAsync();

    }

    /**
     * Each forwarder below passes its event unchanged to listener and does nothing when no
     * listener is set.
     */
    IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            if (listener != null) {
                listener.onPrepared(iMediaPlayer);
            }
        }
    };

    IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            if (listener != null) {
                listener.onCompletion(iMediaPlayer);
            }
        }
    };

    IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
            if (listener != null) {
                listener.onBufferingUpdate(iMediaPlayer, percent);
            }
        }
    };

    /**
     * The listener's result is returned as the handled flag, and false is returned when there is
     * no listener.
     */
    IMediaPlayer.OnErrorListener mErrorListener =new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            if (listener != null) {
                return listener.onError(iMediaPlayer, what, extra);
            }
            return false;
        }
    };

    IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            if (listener != null) {
                return listener.onInfo(iMediaPlayer, what, extra);
            }
            return false;
        }
    };

    IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            if (listener != null) {
                listener.onSeekComplete(iMediaPlayer);
            }
        }
    };

    IMediaPlayer.OnTimedTextListener mTimeTextListener =new IMediaPlayer.OnTimedTextListener() {
        @Override
        public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {
            if (listener != null) {
                listener.onTimedText(iMediaPlayer, ijkTimedText);
            }
        }
    };

    IMediaPlayer.OnVideoSizeChangedListener mVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
            if (listener != null) {
                listener.onVideoSizeChanged(iMediaPlayer, width, height, sarNum, sarDen);
            }
        }
    };


    /**
     * Ties the player's lifetime to the surface's lifetime.
     */
    private class LmnSurfaceCallback implements SurfaceHolder.Callback{

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // A new player is built each time the surface is created, so after the view returns to
            // the screen, playback prepares again from the start instead of resuming.
            createPlayer();
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Detaches output so the player stops rendering into a surface that is going away. A
            // released player has none to detach.
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns forwarding off.
     */
    public void setOnPlayStateListener(OnPlayStateListener listener) {
        this.listener = listener;
    }
}
