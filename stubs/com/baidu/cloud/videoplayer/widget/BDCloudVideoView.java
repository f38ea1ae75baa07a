/*
 * Each open releases the previous MediaPlayer and builds a new one. Its callbacks go through
 * setState, which records the state and tells the state listener, and they forward events to the
 * app's listeners with asPlayer, whose start() calls this view's start. setVideoPath reads a local
 * playlist's variants and opens the first one, or the path itself when none are found; relative
 * variant lines resolve against the playlist's folder. canPlay gates seeking, duration, position,
 * size, speed and scaling to the prepared, playing, paused and completed states.
 * selectResolutionByIndex reopens at the current position and sets playOnPrepared only after open,
 * because open's releasePlayer clears it. enterBackground pauses unless keepInBackground is set,
 * and enterForeground resumes only what it paused.
 */
package com.baidu.cloud.videoplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.baidu.cloud.media.player.IMediaPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu cloud player's video view: plays through android.media.MediaPlayer and
 * reports its state. A local HLS master playlist gives the variants ("WxH,bitrate"), and the
 * chosen variant is what plays. Without an AccessKey set, nothing opens.
 */
public class BDCloudVideoView extends FrameLayout {

    public enum PlayerState {
        STATE_ERROR, STATE_IDLE, STATE_PREPARING, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED,
        STATE_PLAYBACK_COMPLETED
    }

    public interface OnPlayerStateListener {
        void onPlayerStateChanged(PlayerState state);
    }

    private static String accessKey = "";

    private final IMediaPlayer asPlayer = this::start;
    private MediaPlayer player;
    private PlayerState state = PlayerState.STATE_IDLE;
    private String path;
    private final List<String> variantInfo = new ArrayList<>();
    private final List<String> variantPaths = new ArrayList<>();
    private int variantIndex;
    private boolean looping;
    private long initPlayPosition;
    private boolean keepInBackground;
    private boolean pausedByBackground;
    private int bufferPercentage;
    private boolean playOnPrepared;

    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private OnPlayerStateListener playerStateListener;

    public BDCloudVideoView(Context context) {
        super(context);
    }

    public static void setAK(String ak) {
        accessKey = ak == null ? "" : ak;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        bufferingUpdateListener = l;
    }

    public void setOnPlayerStateListener(OnPlayerStateListener l) {
        playerStateListener = l;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    /** Where playback begins once prepared, in milliseconds. */
    public void setInitPlayPosition(long msec) {
        initPlayPosition = msec;
    }

    public void setKeepInBackground(boolean keep) {
        keepInBackground = keep;
    }

    public void setVideoPath(String path) {
        this.path = path;
        readVariants();
        open(variantPaths.isEmpty() ? path : variantPaths.get(variantIndex));
    }

    private void readVariants() {
        variantInfo.clear();
        variantPaths.clear();
        variantIndex = 0;
        if (path == null || !path.endsWith(".m3u8") || !new File(path).isFile()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String info = null;
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                if (line.startsWith("#EXT-X-STREAM-INF:")) {
                    info = attribute(line, "RESOLUTION") + "," + attribute(line, "BANDWIDTH");
                } else if (info != null && !line.isEmpty() && !line.startsWith("#")) {
                    variantInfo.add(info);
                    variantPaths.add(line.contains("://") || line.startsWith("/") ? line
                            : new File(new File(path).getParentFile(), line).getPath());
                    info = null;
                }
            }
        } catch (IOException e) {
            variantInfo.clear();
            variantPaths.clear();
        }
    }

    private static String attribute(String line, String name) {
        for (String part : line.substring(line.indexOf(':') + 1).split(",")) {
            if (part.startsWith(name + "=")) {
                return part.substring(name.length() + 1).replace("\"", "");
            }
        }
        return "";
    }

    private void open(String source) {
        releasePlayer();
        if (TextUtils.isEmpty(accessKey) || TextUtils.isEmpty(source)) {
            setState(PlayerState.STATE_ERROR);
            return;
        }
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setOnPreparedListener(mp -> {
            setState(PlayerState.STATE_PREPARED);
            if (initPlayPosition > 0) {
                mp.seekTo((int) initPlayPosition);
            }
            if (preparedListener != null) {
                preparedListener.onPrepared(asPlayer);
            }
            if (playOnPrepared && !isPlaying()) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            setState(PlayerState.STATE_PLAYBACK_COMPLETED);
            if (completionListener != null) {
                completionListener.onCompletion(asPlayer);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            setState(PlayerState.STATE_ERROR);
            return errorListener != null && errorListener.onError(asPlayer, what, extra);
        });
        player.setOnInfoListener((mp, what, extra) -> infoListener != null && infoListener.onInfo(asPlayer, what, extra));
        player.setOnBufferingUpdateListener((mp, percent) -> {
            bufferPercentage = percent;
            if (bufferingUpdateListener != null) {
                bufferingUpdateListener.onBufferingUpdate(asPlayer, percent);
            }
        });
        try {
            player.setDataSource(source);
            player.prepareAsync();
            setState(PlayerState.STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            setState(PlayerState.STATE_ERROR);
        }
    }

    private void setState(PlayerState newState) {
        state = newState;
        if (playerStateListener != null) {
            playerStateListener.onPlayerStateChanged(newState);
        }
    }

    private boolean canPlay() {
        return player != null && (state == PlayerState.STATE_PREPARED || state == PlayerState.STATE_PLAYING
                || state == PlayerState.STATE_PAUSED || state == PlayerState.STATE_PLAYBACK_COMPLETED);
    }

    public void start() {
        if (canPlay()) {
            player.start();
            setState(PlayerState.STATE_PLAYING);
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            setState(PlayerState.STATE_PAUSED);
        }
    }

    public void stopPlayback() {
        if (player != null) {
            releasePlayer();
            setState(PlayerState.STATE_IDLE);
        }
    }

    /** Clears the last frame; this stand-in draws none. */
    public void reSetRender() {
        invalidate();
    }

    public void release() {
        releasePlayer();
        state = PlayerState.STATE_IDLE;
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        bufferPercentage = 0;
        playOnPrepared = false;
    }

    public boolean isPlaying() {
        return player != null && state == PlayerState.STATE_PLAYING && player.isPlaying();
    }

    public void seekTo(int msec) {
        if (canPlay()) {
            player.seekTo(msec);
        }
    }

    public int getDuration() {
        return canPlay() ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return canPlay() ? player.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public int getVideoWidth() {
        return canPlay() ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return canPlay() ? player.getVideoHeight() : 0;
    }

    /** Null when the source is not a master playlist. */
    public String[] getVariantInfo() {
        return variantInfo.isEmpty() ? null : variantInfo.toArray(new String[0]);
    }

    public int getCurrentVariantIndex() {
        return variantIndex;
    }

    /** Plays the chosen variant on from the current position; a paused or stopped video stays so. */
    public void selectResolutionByIndex(int index) {
        if (index >= 0 && index < variantPaths.size() && index != variantIndex) {
            initPlayPosition = getCurrentPosition();
            variantIndex = index;
            boolean playing = isPlaying();
            open(variantPaths.get(index));
            playOnPrepared = playing;
        }
    }

    /** 1 fills and crops, 2 fits inside, 3 stretches (shown as fit: MediaPlayer has no stretch). */
    public void setVideoScalingMode(int mode) {
        if (canPlay()) {
            player.setVideoScalingMode(mode == 1 ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                    : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }
    }

    public void setSpeed(float speed) {
        if (canPlay()) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    /** Bytes per second from the network; a local source downloads nothing. */
    public long getDownloadSpeed() {
        return 0;
    }

    /** The view as it shows now; null before a video is prepared. */
    public Bitmap getBitmap() {
        if (!canPlay()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public PlayerState getCurrentPlayerState() {
        return state;
    }

    public void enterBackground() {
        if (!keepInBackground && isPlaying()) {
            pause();
            pausedByBackground = true;
        }
    }

    public void enterForeground() {
        if (pausedByBackground) {
            pausedByBackground = false;
            start();
        }
    }
}
