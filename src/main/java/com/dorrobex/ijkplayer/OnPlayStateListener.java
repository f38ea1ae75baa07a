/*
 * Receives the player events that LmnMediaPlayer forwards unchanged from its ijk player.
 * onPlayStare carries the STATE_PLAYING or STATE_PAUSE code sent on start and pause. The boolean
 * results of onError and onInfo are handed back to the player as its handled flags.
 */
package com.dorrobex.ijkplayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public interface OnPlayStateListener {

    void onPrepared(IMediaPlayer iMediaPlayer);

    void onCompletion(IMediaPlayer iMediaPlayer);

    void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent);

    boolean onError(IMediaPlayer iMediaPlayer, int what, int extra);

    boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra);

    void onSeekComplete(IMediaPlayer iMediaPlayer);

    void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText);

    void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen);

    /**
     * 播放状态改变监听
     * @param playState 播放状态
     */
    void onPlayStare(int playState);
}
