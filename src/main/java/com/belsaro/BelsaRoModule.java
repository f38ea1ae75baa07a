/*
 * Bridges JavaScript calls on a UZModule to a single AliVcMediaPlayer that draws into a
 * SurfaceView placed in the current window. The two fields mPlayer and mSurfaceView are the shared
 * state: jsmethod_initPlayer must run first, and every other jsmethod checks mPlayer and either
 * does nothing or replies with status false when it is null. Replies go back through the two
 * callback overloads, which build a JSONObject and pass it to uzModuleContext.success with false.
 * Event and buffering methods register listeners that keep replying on the context of the call
 * that set them. jsmethod_destroy releases the player, removes the view and clears both fields so
 * initPlayer can run again.
 */
package com.belsaro;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BelsaRoModule extends UZModule {

    /**
     * Null means no player exists. Every jsmethod except initPlayer tests this before touching the
     * player.
     */
    private AliVcMediaPlayer mPlayer = null;
    /**
     * Created and inserted in initPlayer before the player is built. It is cleared by destroy, or
     * by a failed initPlayer while mPlayer is still null.
     */
    private SurfaceView mSurfaceView;

    public BelsaRoModule(UZWebView webView) {
        super(webView);
    }

    /**
     * 创建播放器
     *
     * @param uzModuleContext
     */
    public void jsmethod_initPlayer(UZModuleContext uzModuleContext) {
        // Both fields must be null, so a second initPlayer while a player exists replies status
        // false and leaves the existing player and view untouched.
        if (mSurfaceView == null && mPlayer == null) {
            try {
                AliVcMediaPlayer.init(mContext);
                mSurfaceView = new SurfaceView(mContext);
                // Without a rect the view is 300 by 600 at 0,0. With a rect, w and h fall back to
                // 300 and 600. For example, {x:10, w:200} gives leftMargin 10, width 200 and
                // height 600.
                JSONObject rect = uzModuleContext.optJSONObject("rect");
                int x = 0;
                int y = 0;
                int w = 300;
                int h = 600;
                if(rect != null){
                    x = rect.optInt("x");
                    y = rect.optInt("y");
                    w = rect.optInt("w",w);
                    h = rect.optInt("h",h);
                }
                // fixed defaults to true here. Both values go to insertViewToCurWindow as given.
                String fixedOn = uzModuleContext.optString("fixedOn");
                boolean fixed = uzModuleContext.optBoolean("fixed", true);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w,h);
                params.leftMargin = x;
                params.topMargin = y;
                // The view enters the window before the player is constructed. A throw from the
                // constructor therefore leaves a view in place, and the catch block removes it.
                insertViewToCurWindow(mSurfaceView,params,fixedOn,fixed);
                mPlayer = new AliVcMediaPlayer(mContext, mSurfaceView);
                // The surface becomes usable only after the view is attached, so it reaches the
                // player through this callback rather than at construction.
                mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder surfaceHolder) {
                        // Keeps the screen awake while the video surface exists.
                        mSurfaceView.getHolder().setKeepScreenOn(true);
                        if (mPlayer != null) {
                            // The null check covers a surface event arriving after destroy has
                            // cleared mPlayer.
                            mPlayer.setVideoSurface(mSurfaceView.getHolder().getSurface());
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                        if (mPlayer != null) {
                            mPlayer.setSurfaceChanged();
                        }
                    }

                    // Nothing is done when the surface goes away; the player is neither told nor
                    // stopped here.
                    @Override
                    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    }
                });
                // Status true only means the view and player were created; no media has been
                // loaded yet.
                callback(uzModuleContext, true);
            } catch (Throwable e) {
                // Throwable is caught so that a failure in native player setup also reaches the
                // caller as status false. A view inserted for a player that was never made is
                // removed again, so a later initPlayer can start over.
                e.printStackTrace();
                if (mPlayer == null && mSurfaceView != null) {
                    removeViewFromCurWindow(mSurfaceView);
                    mSurfaceView = null;
                }
                callback(uzModuleContext, false);
            }
        } else {
            callback(uzModuleContext, false);
        }
    }

    /**
     * 准备播放
     *
     * @param uzModuleContext
     */
    public void jsmethod_prepareToPlay(UZModuleContext uzModuleContext) {
        // Without a player the caller gets status false rather than silence, unlike the playback
        // controls below.
        if (mPlayer == null) {
            callback(uzModuleContext, false);
        } else {
            try {
		        String url = uzModuleContext.optString("url");
                mPlayer.prepareToPlay(url);
                // True means prepareToPlay returned without throwing. Completion of preparation
                // arrives later as the "prepared" event registered by addEventListener.
                callback(uzModuleContext, true);
            } catch (Throwable e) {
                // fillInStackTrace only resets the trace and prints nothing, so the failure is
                // visible to the caller only as status false.
                e.fillInStackTrace();
                callback(uzModuleContext, false);
            }
        }
    }

    /**
     * 准备好就开始播放
     *
     * @param uzModuleContext
     */
    public void jsmethod_prepareAndPlay(UZModuleContext uzModuleContext) {
        if (mPlayer == null) {
            callback(uzModuleContext, false);
        } else {
            try {
		        String url = uzModuleContext.optString("url");
                // Same reply rules as prepareToPlay, but the player is asked to start playback
                // once it is prepared.
                mPlayer.prepareAndPlay(url);
                callback(uzModuleContext, true);
            } catch (Throwable e) {
                e.fillInStackTrace();
                callback(uzModuleContext, false);
            }
        }
    }

    /**
     * 开始播放
     *
     * @param uzModuleContext
     */
    public void jsmethod_play(UZModuleContext uzModuleContext) {
        // play, stop and pause send no reply at all, with or without a player.
        if (mPlayer != null) {
            mPlayer.play();
        }
    }

    /**
     * 停止播放
     *
     * @param uzModuleContext
     */
    public void jsmethod_stop(UZModuleContext uzModuleContext) {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    /**
     * 暂停播放
     *
     * @param uzModuleContext
     */
    public void jsmethod_pause(UZModuleContext uzModuleContext) {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * 指定播放的位置
     *
     * @param uzModuleContext
     */
    public void jsmethod_seekTo(UZModuleContext uzModuleContext) {
        if (mPlayer != null) {
            int position = uzModuleContext.optInt("position");
            // Negative positions are ignored. Other values go to seekTo unchanged.
            if (position >= 0) {
                mPlayer.seekTo(position);
            }
        }
    }

    /**
     * 设置循环播放
     *
     * @param uzModuleContext
     */
    public void jsmethod_setCirclePlay(UZModuleContext uzModuleContext) {
        if (mPlayer != null) {
            boolean isCirclePlay = uzModuleContext.optBoolean("isCirclePlay");
            // The flag goes straight to the player; no reply is sent.
            mPlayer.setCirclePlay(isCirclePlay);
        }
    }

    /**
     * 获取当前播放位置
     *
     * @param uzModuleContext
     */
    public void jsmethod_getCurrentPosition(UZModuleContext uzModuleContext) {
        if (mPlayer != null) {
            // Replies {position: n} only when a player exists; otherwise the JS callback never
            // runs.
            callback(uzModuleContext, putValue(getMap(), "position", mPlayer.getCurrentPosition()));
        }
    }

    /**
     * 获取视频的总时长
     *
     * @param uzModuleContext
     */
    public void jsmethod_getDuration(UZModuleContext uzModuleContext) {
        if (mPlayer != null) {
            // Replies {duration: n} only when a player exists.
            callback(uzModuleContext, putValue(getMap(), "duration", mPlayer.getDuration()));
        }
    }

    /**
     * 设置播放倍速
     *
     * @param uzModuleContext
     */
    public void jsmethod_setPlaySpeed(UZModuleContext uzModuleContext) {
        if (mPlayer != null) {
            double speed = uzModuleContext.optDouble("speed");
            // The double read from JS is narrowed to float, so very precise speeds are rounded.
            mPlayer.setPlaySpeed((float) speed);
        }
    }

    /**
     * 播放截屏接口
     *
     * @param uzModuleContext
     */
    public void jsmethod_snapShot(final UZModuleContext uzModuleContext) {
        if (mPlayer != null) {

            String path = uzModuleContext.optString("path");
            // Resolved on the calling thread, before the worker thread starts.
            final String realPath = uzModuleContext.makeRealPath(path);
            // The snapshot, compression and file write run on a new thread, and the reply is sent
            // from that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // mPlayer is read again when the thread runs, not when the call was made. A
                    // destroy in between leaves it null; there is then no bitmap and the callback
                    // reports status false.
                    AliVcMediaPlayer player = mPlayer;
                    Bitmap bitmap = player != null ? player.snapShot() : null;
                    // saveBitmap returns false for a null bitmap or an empty path, so status false
                    // covers both a failed snapshot and a failed write.
                    boolean saveFlag = saveBitmap(bitmap, realPath);
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("status",saveFlag);
                        uzModuleContext.success(ret,false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    }

    /**
     * 画面旋转
     *
     * @param uzModuleContext
     */
    public void jsmethod_setRenderRotate(UZModuleContext uzModuleContext) {
        if (mPlayer != null) {
            int rotate = uzModuleContext.optInt("rotate");
            // Only 0, 90, 180 and 270 select a matching rotation. Any other value, such as 45,
            // falls to ROTATE_0.
            switch (rotate) {
                case 0:
                    mPlayer.setRenderRotate(MediaPlayer.VideoRotate.ROTATE_0);
                    break;
                case 90:
                    mPlayer.setRenderRotate(MediaPlayer.VideoRotate.ROTATE_90);
                    break;
                case 180:
                    mPlayer.setRenderRotate(MediaPlayer.VideoRotate.ROTATE_180);
                    break;
                case 270:
                    mPlayer.setRenderRotate(MediaPlayer.VideoRotate.ROTATE_270);
                    break;
                default:
                    mPlayer.setRenderRotate(MediaPlayer.VideoRotate.ROTATE_0);
                    break;
            }
        }
    }

    /**
     * 画面镜像模式
     *
     * @param uzModuleContext
     */
    public void jsmethod_setRenderMirrorMode(UZModuleContext uzModuleContext) {
        if (mPlayer != null) {
            String mode = uzModuleContext.optString("mode");
            // Comparing from the constant side also handles a null mode. Anything other than
            // "vertical" or "horizontal" turns mirroring off.
            if ("vertical".equals(mode)) {
                mPlayer.setRenderMirrorMode(MediaPlayer.VideoMirrorMode.VIDEO_MIRROR_MODE_VERTICAL);
            } else if ("horizontal".equals(mode)) {
                mPlayer.setRenderMirrorMode(MediaPlayer.VideoMirrorMode.VIDEO_MIRROR_MODE_HORIZONTAL);
            } else {
                mPlayer.setRenderMirrorMode(MediaPlayer.VideoMirrorMode.VIDEO_MIRROR_MODE_NONE);
            }
        }
    }

    /**
     * 设置播放音量
     *
     * @param uzModuleContext
     */
    public void jsmethod_setVolume(UZModuleContext uzModuleContext) {
        if (mPlayer != null) {
            int volume = uzModuleContext.optInt("volume");
            // Passed unchanged; no range check is made here.
            mPlayer.setVolume(volume);
        }
    }

    /**
     * 设置是否将音频输出为静音。
     *
     * @param uzModuleContext
     */
    public void jsmethod_setMuteMode(UZModuleContext uzModuleContext) {
        if (mPlayer != null) {
            boolean isMute = uzModuleContext.optBoolean("isMute");
            mPlayer.setMuteMode(isMute);
        }
    }

    /**
     * 设置播放画面亮度
     *
     * @param uzModuleContext
     */
    public void jsmethod_setScreenBrightness(UZModuleContext uzModuleContext) {
        if (mPlayer != null) {
            int brightness = uzModuleContext.optInt("brightness");
            // Passed unchanged; no range check is made here.
            mPlayer.setScreenBrightness(brightness);
        }
    }

    /**
     * 设置播放画面填充模式
     *
     * @param uzModuleContext
     */
    public void jsmethod_setVideoScalingMode(UZModuleContext uzModuleContext) {
        if (mPlayer != null) {
            String scalingMode = uzModuleContext.optString("scalingMode");
            // Only the exact string "fit" selects scale-to-fit. Any other value, including "Fit",
            // selects the cropping mode.
            if ("fit".equals(scalingMode)) {
                mPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            } else {
                mPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
        }
    }

    /**
     * 监听播放事件
     *
     * @param uzModuleContext
     */
    public void jsmethod_addEventListener(final UZModuleContext uzModuleContext) {
        // All five listeners reply on the same uzModuleContext, so JS tells the events apart by
        // the eventType value. Without a player, nothing is registered and no reply is sent.
        if (mPlayer != null) {
            mPlayer.setPreparedListener(new MediaPlayer.MediaPlayerPreparedListener() {

                public void onPrepared() {
                    callback(uzModuleContext, putValue(getMap(), "eventType", "prepared"));
                }
            });
            mPlayer.setFrameInfoListener(new MediaPlayer.MediaPlayerFrameInfoListener() {

                public void onFrameInfoListener() {
                    callback(uzModuleContext, putValue(getMap(), "eventType", "frameInfoListener"));

                }
            });
            mPlayer.setCompletedListener(new MediaPlayer.MediaPlayerCompletedListener() {

                public void onCompleted() {
                    callback(uzModuleContext, putValue(getMap(), "eventType", "completed"));
                }
            });
            mPlayer.setStoppedListener(new MediaPlayer.MediaPlayerStoppedListener() {

                public void onStopped() {
                    callback(uzModuleContext, putValue(getMap(), "eventType", "stopped"));
                }
            });
            mPlayer.setCircleStartListener(new MediaPlayer.MediaPlayerCircleStartListener() {

                public void onCircleStart() {
                    callback(uzModuleContext, putValue(getMap(), "eventType", "circleStart"));
                }
            });
        }
    }

    /**
     * 监听缓冲进度
     *
     * @param uzModuleContext
     */
    public void jsmethod_setBufferingUpdateListener(final UZModuleContext uzModuleContext) {
        if (mPlayer != null) {
            // Each update replies {percent: n} on this call's context; there is no status key.
            mPlayer.setBufferingUpdateListener(new MediaPlayer.MediaPlayerBufferingUpdateListener() {


                public void onBufferingUpdateListener(int percent) {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("percent",percent);
                        uzModuleContext.success(ret,false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 监听错误信息
     *
     * @param uzModuleContext
     */
    public void jsmethod_setOnErrorListener(final UZModuleContext uzModuleContext) {
        if (mPlayer != null) {
            mPlayer.setErrorListener(new MediaPlayer.MediaPlayerErrorListener() {

                public void onError(int code, String msg) {
                    // The nested putValue calls fill one map, giving a reply {code, msg}.
                    callback(uzModuleContext, putValue(putValue(getMap(), "code", code), "msg", msg));
                }
            });
        }
    }

    /**
     * 回调方法
     *
     * @param uzModuleContext
     * @param cbParams
     */
    public void callback(UZModuleContext uzModuleContext, HashMap<String, Object> cbParams) {
        // A null map sends nothing. If JSONObject.put rejects a value, such as a NaN double, the
        // exception is printed and no reply is sent.
        if (cbParams != null) {
            JSONObject ret = new JSONObject();
            try {
                for (String key : cbParams.keySet()) {
                    ret.put(key, cbParams.get(key));
                }
                uzModuleContext.success(ret, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every status-style reply uses the single key "status" with a boolean.
     */
    public void callback(UZModuleContext uzModuleContext, boolean isSuccess) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status",isSuccess);
            uzModuleContext.success(ret,false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回map
     */
    public HashMap<String, Object> getMap() {
        // A new map on each call keeps keys from one reply out of the next.
        return new HashMap<>();
    }

    /**
     * 给map设值
     *
     * @return map
     */
    public HashMap<String, Object> putValue(HashMap<String, Object> hashMap, String key, Object value) {
        // Returns the same map it was given, which allows chained calls as in onError.
        hashMap.put(key, value);
        return hashMap;
    }

    public boolean saveBitmap(Bitmap bmp, String path) {
        boolean saveFlag = false;
        // Returns false without touching the file system.
        if (bmp == null || TextUtils.isEmpty(path)) {
            return saveFlag;
        }
        File file = new File(path);
        // The result of mkdirs is not checked. If the directory still does not exist, opening the
        // stream throws an IOException and the method returns false.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Try-with-resources closes the stream even when compress throws, so a partly written file
        // can be left behind. Only an IOException from opening or closing is caught; the flag is
        // then false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The suffix check is case-sensitive, so "shot.PNG" is written as JPEG. On Android,
            // PNG is lossless and ignores the quality of 80, which affects only JPEG output.
            if (path.endsWith("png")) {
                saveFlag = bmp.compress(Bitmap.CompressFormat.PNG, 80, out);
            } else {
                saveFlag = bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
            saveFlag = false;
        }
        return saveFlag;
    }

    /**
     * 销毁播放器
     *
     * @param uzModuleContext
     */
    public void jsmethod_destroy(UZModuleContext uzModuleContext) {
        // The player is destroyed before its view is removed. Clearing both fields is what lets
        // the null check in initPlayer pass again.
        if (mPlayer != null) {
            mPlayer.destroy();
            removeViewFromCurWindow(mSurfaceView);
            mPlayer = null;
            mSurfaceView = null;
        }
    }

    /**
     * 设置超时时间
     *
     * @param uzModuleContext
     */
    public void jsmethod_setTimeout(UZModuleContext uzModuleContext) {
        if (mPlayer != null) {
            int timeout = uzModuleContext.optInt("time");
            // The value of "time" is passed to setTimeout unchanged.
            mPlayer.setTimeout(timeout);
        }
    }

    /**
     * 复位操作
     *
     * @param uzModuleContext
     */
    public void jsmethod_reset(UZModuleContext uzModuleContext) {
        if (mPlayer != null) {
            // Unlike destroy, reset keeps mPlayer and the view, so the other methods still act on
            // the same player.
            mPlayer.reset();
        }
    }
    
}
