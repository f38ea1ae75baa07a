/*
 * Connects script calls to a single BDCloudVideoView. open reads the options, builds the view with
 * this class as its listener and inserts it into the window; later calls such as play, seek,
 * setRect and close act on that one view field, and most of them do nothing while it is null.
 * Script code stores module contexts through addEventListener and addProgressListener, and player
 * callbacks and touch gestures later send JSON events through those stored contexts. An
 * orientation listener started by open switches the view between its stored rect and full parent
 * size, and it shares the landscape flags with full and cancelFull. The rect is kept twice: mX,
 * mY, mW and mH as given, and x, y, w and h converted with dipToPix for layout params.
 */
package com.example.baiduvideoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.cloud.media.player.IMediaPlayer;
import com.baidu.cloud.videoplayer.FullScreenUtils.L;
import com.baidu.cloud.videoplayer.widget.BDCloudVideoView;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one web view and is both the module and the listener for every player
 * callback, so the callback methods below read and write the same fields the script methods use.
 */
public class UzBaiDuVideoPlayer extends UZModule implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnBufferingUpdateListener, BDCloudVideoView.OnPlayerStateListener {

    /**
     * The single player view. It is null before open and after close, and only
     * initBDCloudMediaPlayer assigns a new one.
     */
    private BDCloudVideoView bdCloudVideoView;
    private String path;
    private boolean mAutoPlay;
    private boolean mEnableLooping;
    private boolean mPauseInBackground;
    /**
     * Start position given in seconds by open or replay; setData overwrites it with the same value
     * times 1000.
     */
    private int mInitialPlaybackTime;
    private RelativeLayout.LayoutParams mLayoutParams;
    private UZModuleContext mplaybackStateModuleContext;
    /**
     * Gesture codes stored in mCurrentEvent; the touch listener's switch uses the same numbers, 1
     * to 6.
     */
    public static int LEFT_UP = 1;
    public static int LEFT_DOWN = 2;
    public static int RIGHT_UP = 3;
    public static int RIGHT_DOWN = 4;
    public static int LEFT = 5;
    public static int RIGHT = 6;
    /**
     * Last swipe direction set by onScroll. It is not cleared between gestures, so it is read only
     * while mIsMove is set.
     */
    private int mCurrentEvent;
    private UZModuleContext mloadStateModuleContext;
    /**
     * Rect as given by open or setRect, before dipToPix; show rebuilds the layout from these.
     */
    private int mW;
    private int mH;
    private int mX;
    private int mY;
    private UZModuleContext mLeftUpModuleContext;
    private UZModuleContext mLeftDownModuleContext;
    private UZModuleContext mRightUpModuleContext;
    private UZModuleContext mRightDownModuleContext;
    private UZModuleContext mLeftModuleContext;
    private UZModuleContext mRightModuleContext;
    private UZModuleContext mClickModuleContext;
    private UZModuleContext mDoubleClickModuleContext;
    private UZModuleContext playingmoduleContext;
    private UZModuleContext bufferingmoduleContext;
    private String mFixedOn;
    private boolean mFixed;
    /**
     * Buffered length in milliseconds, computed by info and used only within that call.
     */
    private long onBuffer;
    /**
     * Pixel values of the current rect; poritate restores the view to these after full screen.
     */
    private int w, h, x, y;
    /**
     * Set by full and cancelFull. While it is set, sensor readings only update the flags and never
     * resize the view.
     */
    private boolean mClick = false;
    private OrientationEventListener mOrientationListener;
    /**
     * True while the view fills its parent; isFull reports it.
     */
    private boolean mIsLand = false;
    private boolean mClickLand = false;
    private boolean mClickPort = false;
    /**
     * Set by eventCallBack and eventCallBackClick once a swipe step is seen, and cleared in
     * onDown. The touch listener reports a swipe end on ACTION_UP only while it is true.
     */
    private boolean mIsMove = false;
    /**
     * Becomes true in onPrepared and is not cleared by close or replay.
     */
    boolean mPrepared = false;

    public UzBaiDuVideoPlayer(UZWebView webView) {
        super(webView);
    }

    /**
     * js调用open()
     */
    public void jsmethod_open(final UZModuleContext moduleContext) {
        L.isDebug=true;
        // The key comes from the app's feature config under bPlayer and AccessKey. An empty key
        // shows a toast and returns with no callback, leaving any earlier player in place.
        String SecretAccessKey=getFeatureValue("bPlayer", "AccessKey");
        if(SecretAccessKey.equals("")){
            Log.e("key不能为空", "key不能为空");
            Toast.makeText(context(), "SecretAccessKey为空", Toast.LENGTH_SHORT).show();
        }else{
            // A player from an earlier open is closed first, with its orientation listener.
            jsmethod_close(moduleContext);
            // The key is set on the class before initBDCloudMediaPlayer builds the view.
            BDCloudVideoView.setAK(SecretAccessKey);
            // A new orientation listener is created here; the close call above has already
            // disabled and dropped the old one.
            startLandScapeOrPoritateListener();
            mAutoPlay = moduleContext.optBoolean("autoPlay", true);
            path = moduleContext.optString("path");
            // Only paths starting with fs become real file paths here, while replay also converts
            // widget paths.
            if (!TextUtils.isEmpty(path) && path.startsWith("fs")) {
                path = moduleContext.makeRealPath(path);
            }
            mEnableLooping = moduleContext.optBoolean("enableLooping", false);
            mPauseInBackground = moduleContext.optBoolean("pauseInBackground", false);
            // optDouble accepts fractional seconds, but the cast drops the fraction, so 2.7
            // becomes 2.
            mInitialPlaybackTime = (int) moduleContext.optDouble("initialPlaybackTime", 0);
            mFixedOn = moduleContext.optString("fixedOn");
            mFixed = moduleContext.optBoolean("fixed", true);
            // Order matters: the view and its options must exist before initLayoutParams and
            // insertViewToCurWindow use them. The callback reports true once the view is inserted,
            // not once it is prepared.
            initBDCloudMediaPlayer();
            initLayoutParams(moduleContext);
            insertViewToCurWindow(bdCloudVideoView, mLayoutParams, mFixedOn, mFixed);
            openCallBack(moduleContext, "true");

        }
    }

    /**
     * js调用play()
     */
    public void jsmethod_play(final UZModuleContext moduleContext) {
            // mPrepared becomes true only in onPrepared, so play does nothing until the first
            // prepare has finished.
            if(mPrepared && bdCloudVideoView!=null){
                bdCloudVideoView.start();
            }
    }

    /**
     * js调用pause()
     */
    public void jsmethod_pause(final UZModuleContext moduleContext) {
        if (bdCloudVideoView != null) {
            bdCloudVideoView.pause();
        }
    }

    /**
     * js调用stop()
     */
    public void jsmethod_stop(final UZModuleContext moduleContext) {
        if (bdCloudVideoView != null) {
            bdCloudVideoView.stopPlayback();
        }
    }

    /**
     * js调用reset()
     */
    public void jsmethod_reset(final UZModuleContext moduleContext){
        // reSetRender runs only when clearCanvasWhenReset is true, and only after playback has
        // been stopped.
        boolean mclearCanvasWhenReset = moduleContext.optBoolean("clearCanvasWhenReset", false);
        if(bdCloudVideoView!=null) {
            bdCloudVideoView.stopPlayback();
        }
        if(mclearCanvasWhenReset && bdCloudVideoView != null){
            bdCloudVideoView.reSetRender();
        }
    }

    /**
     * js调用replay
     */

    public void jsmethod_replay(final UZModuleContext moduleContext){

        // The fields are overwritten before the null check below, so a replay that reports false
        // still changes them.
        mAutoPlay = moduleContext.optBoolean("autoPlay", true);
        path = moduleContext.optString("path");
        // Both fs and widget paths become real paths. && binds tighter than ||, so each side
        // checks for emptiness on its own.
        if(!TextUtils.isEmpty(path) && path.startsWith("fs") || !TextUtils.isEmpty(path) && path.startsWith("widget") ) {
            path = moduleContext.makeRealPath(path);
        }
        mEnableLooping = moduleContext.optBoolean("enableLooping", false);
        mPauseInBackground = moduleContext.optBoolean("pauseInBackground", false);
        mInitialPlaybackTime = (int) moduleContext.optDouble("initialPlaybackTime", 0);
        // replay reuses the existing view and its listeners. Without a view from open it reports
        // status false.
        if (bdCloudVideoView == null) {
            replayCallBack(moduleContext,"false");
            return;
        }
        // setData hands the new path and options to the existing view, and mAutoPlay then decides
        // in onPrepared whether playback starts.
        setData();
        replayCallBack(moduleContext,"true");
    }

    /**
     * Reports status as the string true or false, not as a JSON boolean.
     */
    private void replayCallBack(UZModuleContext moduleContext,String status){
        JSONObject ret=new JSONObject();
        try {
            ret.put("status",status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, false);
    }

    /**
     * js调用show()
     */
    public void jsmethod_show(final UZModuleContext moduleContext) {
        if(bdCloudVideoView!=null) {
            // The size is rebuilt from mW, mH, mX and mY, the rect of open or of the last setRect.
            w = UZUtility.dipToPix(mW);
            h = UZUtility.dipToPix(mH);
            x = UZUtility.dipToPix(mX);
            y = UZUtility.dipToPix(mY);
            // FrameLayout.LayoutParams is itself a MarginLayoutParams, so it must be tested first.
            // Any params that are not MarginLayoutParams fall to the AbsoluteLayout branch, which
            // sets the old params' size and then swaps in new ones that carry x and y.
            if (bdCloudVideoView.getLayoutParams() instanceof FrameLayout.LayoutParams) {// frame布局
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(w, h);
                p.setMargins(x, y, 0, 0);
                bdCloudVideoView.setLayoutParams(p);
            } else if (bdCloudVideoView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {// relative布局
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w, h);
                p.setMargins(x, y, 0, 0);
                bdCloudVideoView.setLayoutParams(p);
            }
            else {
                // 绝对布局
                AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(
                        w, h, x, y);
                bdCloudVideoView.getLayoutParams().width = w;
                bdCloudVideoView.getLayoutParams().height = h;
                bdCloudVideoView.setLayoutParams(p);
            }
        }

    }


    /**
     * js调用hide()
     */
    public void jsmethod_hide(final UZModuleContext moduleContext) {
        if (bdCloudVideoView != null) {
            // The view stays attached at 1 by 1 pixel instead of being removed, so show can
            // restore it without rebuilding the player.
            hideSurfaceview();
        }

    }

    private void hideSurfaceview() {
        if (bdCloudVideoView.getLayoutParams() instanceof FrameLayout.LayoutParams) {// frame布局
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                    1, 1);
            p.setMargins(0, 0, 0, 0);
            bdCloudVideoView.setLayoutParams(p);
        } else if (bdCloudVideoView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {// relative布局
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                    1, 1);
            p.setMargins(0, 0, 0, 0);
            bdCloudVideoView.setLayoutParams(p);
        }else {
            // 绝对布局
            AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(
                    1, 1, 0, 0);
            bdCloudVideoView.getLayoutParams().width = 1;
            bdCloudVideoView.getLayoutParams().height = 1;
            bdCloudVideoView.setLayoutParams(p);
        }

    }

    /**
     * js调用close()
     */
    public void jsmethod_close(final UZModuleContext moduleContext) {
        // The view is detached from the window before the player is released, and the field is
        // nulled so later calls see no player.
        if (bdCloudVideoView != null) {
            removeViewFromCurWindow(bdCloudVideoView);
        }
        if (bdCloudVideoView != null) {
            // stopPlayback runs only while the view is playing; release runs in every case.
            if (bdCloudVideoView.isPlaying()) {
                bdCloudVideoView.stopPlayback();
            }
            bdCloudVideoView.release();
            bdCloudVideoView = null;
        }
        // The orientation listener is stopped too, so rotation no longer resizes a closed view.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
    }

    /**
     * js调用seek
     * */

    public void jsmethod_seek(final UZModuleContext moduleContext) {
        // Seconds from script become milliseconds for seekTo: 12.5 is cast to 12 and then sent as
        // 12000.
        int mcurrentPlaybackTime = (int) moduleContext.optDouble("currentPlaybackTime", 0);
        if(bdCloudVideoView != null) {
            bdCloudVideoView.seekTo(mcurrentPlaybackTime*1000);
        }
    }


    /**
     * js调用info
     * */
    public void jsmethod_info(final UZModuleContext moduleContext){

        if(bdCloudVideoView!=null) {
            int duration = bdCloudVideoView.getDuration();
            int currentPosition = bdCloudVideoView.getCurrentPosition();
            int percentage = bdCloudVideoView.getBufferPercentage();
            // With a duration of 60000 ms and 50 percent buffered, this call reports 30000.
            onBuffer = bdCloudVideoView.getDuration() * percentage / 100;
            long playableDuration = onBuffer;

            infoCallBack(moduleContext, duration, currentPosition, playableDuration);
        }
    }

    /**
     * js调用getSupportedBitrates
     * */

    public void jsmethod_getSupportedBitrates(final UZModuleContext moduleContext){
        if(bdCloudVideoView!=null) {
            // getSupportedBitratesCallBack parses the raw variant strings into JSON; nothing is
            // sent when no view exists.
            String[] variantInfo = bdCloudVideoView.getVariantInfo();
            getSupportedBitratesCallBack(moduleContext, variantInfo);
        }

    }

    /**
     * js调用bitrateIndex
     * */

    public void jsmethod_bitrateIndex(final UZModuleContext moduleContext){
        if(bdCloudVideoView != null) {
            // Without a view no callback is sent, so the script receives no reply in that case.
            long currentVariantIndex = bdCloudVideoView.getCurrentVariantIndex();
            JSONObject object = new JSONObject();
            try {
                object.put("bitrateIndex", currentVariantIndex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(object, false);
        }

    }

    /**
     * js调用setBitrateIndex
     */

    public void jsmethod_setBitrateIndex(final UZModuleContext moduleContext){
        // The cast drops any fraction in the given index before it reaches the view.
        int optIndex = (int) moduleContext.optDouble("bitrateIndex");
        if(bdCloudVideoView!=null) {
            bdCloudVideoView.selectResolutionByIndex(optIndex);
        }
    }


    /**
     * js调用scalingMode
     */

    public void jsmethod_scalingMode(final UZModuleContext moduleContext){
        // Names map to the view's numeric modes. None and any unknown name leave the current mode
        // unchanged, and a missing option means AspectFill.
        String scalingMode = moduleContext.optString("scalingMode", "AspectFill");
        //AspectFill：填充模式；AspectFit: 包含模式；Fill：拉伸模式
        if(bdCloudVideoView != null && !scalingMode.equals("None")) {
            if (scalingMode.equals("AspectFit")) {
                bdCloudVideoView.setVideoScalingMode(2);
            } else if (scalingMode.equals("AspectFill")) {
                bdCloudVideoView.setVideoScalingMode(1);
            } else if (scalingMode.equals("Fill")) {
                bdCloudVideoView.setVideoScalingMode(3);
            }


        }

    }


    /**
     * js调用naturalSize
     */

    public void jsmethod_naturalSize(final UZModuleContext moduleContext){

        if(bdCloudVideoView!=null) {
            // The size comes from the decoded video, not from the view's rect.
            int width = bdCloudVideoView.getVideoWidth();
            int height = bdCloudVideoView.getVideoHeight();
            JSONObject ret=new JSONObject();
            try {
                ret.put("width", width);
                ret.put("height", height);
                moduleContext.success(ret, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * js调用playbackRate
     */

    public void jsmethod_playbackRate(final UZModuleContext moduleContext){
        // Passed on as a float speed factor, with 1.0 when the option is missing.
        double playbackRate = moduleContext.optDouble("playbackRate",1.0);
        if(bdCloudVideoView != null) {
            bdCloudVideoView.setSpeed((float)playbackRate);
        }
    }

    /**
     * js调用downloadSpeed
     */
    public void jsmethod_downloadSpeed(final UZModuleContext moduleContext){
        if(bdCloudVideoView!=null) {
            long downloadSpeed = bdCloudVideoView.getDownloadSpeed();
            JSONObject ret = new JSONObject();
            try {
                ret.put("downloadSpeed",downloadSpeed);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);

        }
    }

    /**
     * js调用forward
     */
    public void jsmethod_forward(final UZModuleContext moduleContext){
        if(bdCloudVideoView!=null) {
            // Example: at 10000 ms of 60000 with seconds 2, the target is 12000 and the view seeks
            // there. At 59000 the target 61000 exceeds the duration, so no seek happens. The
            // playbackState event is sent in both cases.
            int duration = bdCloudVideoView.getDuration();
            int currentPosition = bdCloudVideoView.getCurrentPosition();

            if (currentPosition <= duration) {
                int forward = (int) moduleContext.optDouble("seconds", 2);
                int allforward = currentPosition + (forward * 1000);
                if (allforward <= duration) {
                    bdCloudVideoView.seekTo(allforward);
                }

            } else {
                // Reached only when the reported position is already past the duration; the view
                // is then put at the end.
                bdCloudVideoView.seekTo(duration);
            }
            playbackStateCallBack("seekingForward");
        }
    }

    /**
     * js调用rewind
     */

    public void jsmethod_rewind(final UZModuleContext moduleContext){
        if(bdCloudVideoView!=null) {

            // Example: at 1000 ms with seconds 2 the target is -1000, so the view seeks to 0; at
            // 5000 it seeks to 3000. Unlike forward, a target outside the range is clamped rather
            // than skipped.
            int currentPosition = bdCloudVideoView.getCurrentPosition();
            if (currentPosition >= 0) {
                int backward = (int) moduleContext.optDouble("seconds", 2);
                int allbackward = (currentPosition - backward * 1000);
                if (allbackward >= 0){
                    bdCloudVideoView.seekTo(allbackward);
                } else {
                    bdCloudVideoView.seekTo(0);
                }

            }
            playbackStateCallBack("seekingBackward");
        }
    }

    /**
     * js调用thumbnailImageAtCurrentTime
     */
    public void jsmethod_thumbnailImageAtCurrentTime(final UZModuleContext moduleContext){
        if (bdCloudVideoView != null) {
            // The current frame becomes a PNG named after the current time in milliseconds. It
            // goes into the thumbnailUtil folder of the external cache, the same folder clearCache
            // deletes.
            Bitmap bitmap = bdCloudVideoView.getBitmap();
            long time = System.currentTimeMillis();
            String saveName = String.valueOf(time);
            String saveRealPath = context().getExternalCacheDir()+"/thumbnailUtil";
            SaveImage(bitmap, saveName, saveRealPath, moduleContext);

        }
    }

    /**
     * js清除缓存
     */

    public void jsmethod_clearCache(final UZModuleContext moduleContext) {
        moduleContext.optString("destPath");
        // Only the thumbnail folder is removed. A missing folder shows a toast, and neither case
        // sends a callback.
        String deleteCacheFile = context().getExternalCacheDir()+"/thumbnailUtil";

        File file = new File(deleteCacheFile);
        if (file.exists()) {
            DeleteFile(file, moduleContext);
        } else {
            Toast.makeText(context(), "文件夹不存在", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * js调用full
     */

    public void jsmethod_full(final UZModuleContext moduleContext){
        // Resizes first, then asks the activity for landscape, and sets mClick so that the sensor
        // listener does not resize again. It does nothing while the view is already full.
        if (!mIsLand) {
            landScape();
            ((Activity)context()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mClick = true;
            mIsLand = true;
            mClickLand = true;
        }
    }

    /**
     * js调用cancelFull
     */

    public void jsmethod_cancelFull(final UZModuleContext moduleContext){
        // Restores the stored pixel rect through poritate before requesting portrait. It does
        // nothing unless mIsLand is set, and the sensor listener can change that flag as well.
        if (mIsLand) {
            poritate();
            mClick = true;
            mIsLand = false;
            mClickPort = true;
            ((Activity)context()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * js调用isFull
     */

    public void jsmethod_isFull(final UZModuleContext moduleContext) {
        // mIsLand reflects both script calls and switches driven by the sensor.
        JSONObject ret = new JSONObject();
        try {
            ret.put("isFull", mIsLand);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, false);

    }


    /**
     * Fills the parent with MATCH_PARENT and no margins. The stored rect in w, h, x and y is left
     * as it is, so poritate can restore it.
     */
    private void landScape() {
        if(bdCloudVideoView!=null) {
            if (bdCloudVideoView.getLayoutParams() instanceof FrameLayout.LayoutParams) {// frame
                // The view fills its parent in every layout type.
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                bdCloudVideoView.setLayoutParams(p);
            } else if (bdCloudVideoView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {// relative布局
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                bdCloudVideoView.setLayoutParams(p);
            } else {
                AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0);
                bdCloudVideoView.setLayoutParams(p);
            }

        }

    }

    /**
     * Restores the pixel rect last set by initLayoutParams, setRect or show, using the same three
     * layout branches as those methods.
     */
    private void poritate() {
         if (bdCloudVideoView != null) {
             if (bdCloudVideoView.getLayoutParams() instanceof FrameLayout.LayoutParams) {// frame
                 FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(w, h);
                 p.setMargins(x, y, 0, 0);
                 bdCloudVideoView.setLayoutParams(p);
             } else if (bdCloudVideoView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {// relative
                 RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w, h);
                 p.setMargins(x, y, 0, 0);
                 bdCloudVideoView.setLayoutParams(p);
             }
             else {
                 // 绝对布局
                 AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(
                         w, h, x, y);
                 bdCloudVideoView.getLayoutParams().width = w;
                 bdCloudVideoView.getLayoutParams().height = h;
                 bdCloudVideoView.setLayoutParams(p);
             }

        }
    }

    /**
     * Builds the sensor listener that open enables; it is enabled only when the device can detect
     * orientation.
     */
    private void startLandScapeOrPoritateListener() {

        mOrientationListener = new OrientationEventListener(context()) {
            @Override
            public void onOrientationChanged(int rotation) {
                // 切屏到竖屏
                if (((rotation >= 0) && (rotation <= 45)) || (rotation > 315) || ((rotation > 135) && (rotation <= 225))) {
                    // After full or cancelFull, portrait readings only reset the flags, and only
                    // when the view is not both landscape and set by full; no resize happens here.
                    if (mClick) {
                        if (!mIsLand || !mClickLand) {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = false;
                        }
                    } else {
                        // Return from landscape driven by the sensor: the rect is restored, then
                        // portrait or reverse portrait is requested to match the band. For
                        // example, a rotation of 180 requests reverse portrait.
                        if (mIsLand) {

                            poritate();
                            if ((rotation > 135) && (rotation <= 225)) {
                                ((Activity)context()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            } else if (((rotation >= 0) && (rotation <= 45)) || (rotation > 315)) {
                                ((Activity)context()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                            mIsLand = false;
                            mClick = false;

                        }
                    }
                    // 切屏到横屏
                } else if (((rotation > 45) && (rotation <= 135)) || ((rotation > 225) && (rotation <= 315))) {
                    // With mClick set, mIsLand is cleared rather than set here, so the next
                    // landscape reading with mClick clear runs landScape again.
                    if (mClick) {
                        if (mIsLand || !mClickPort) {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = false;
                        }
                    } else {
                        // Example: a rotation of 270 requests landscape and 90 requests reverse
                        // landscape; in both cases the view fills its parent first.
                        if (!mIsLand) {

                            landScape();
                            if ((rotation > 225) && (rotation <= 315)) {
                                ((Activity)context()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            } else if ((rotation > 45) && (rotation <= 135)) {
                                ((Activity)context()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            }

                            mIsLand = true;
                            mClick = false;

                        }
                    }
                }
            }
        };

        // When the sensor cannot report orientation, the listener stays off and only full and
        // cancelFull change the layout.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }

    }

    /**
     * js调用setRect()
     */
    public void jsmethod_setRect(final UZModuleContext moduleContext) {
        if(bdCloudVideoView!=null) {
            // Missing x and y become 0, while missing w and h keep their previous values, and both
            // the dip and pixel copies are updated. Example: {x: 10} after open moves the view to
            // 10,0 at its old size.
            JSONObject rect = Rect.rect(moduleContext);
            int ax = rect.optInt("x", 0);
            int ay = rect.optInt("y", 0);
            int aw = rect.optInt("w", mW);
            int ah = rect.optInt("h", mH);
            mX = ax;
            mY = ay;
            mW = aw;
            mH = ah;
            w = UZUtility.dipToPix(aw);
            h = UZUtility.dipToPix(ah);
            x = UZUtility.dipToPix(ax);
            y = UZUtility.dipToPix(ay);
            if (bdCloudVideoView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(w,
                        h);
                p.setMargins(x, y, 0, 0);
                bdCloudVideoView.setLayoutParams(p);
            } else if (bdCloudVideoView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w,
                        h);
                p.setMargins(x, y, 0, 0);
                bdCloudVideoView.setLayoutParams(p);
            } else {
                // 绝对布局
                AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(
                        w, h, x, y);
                bdCloudVideoView.getLayoutParams().width = w;
                bdCloudVideoView.getLayoutParams().height = h;
                bdCloudVideoView.setLayoutParams(p);
            }
        }
    }

    /**
     * js调用addEventListener()
     */
    public void jsmethod_addEventListener(final UZModuleContext moduleContext) {
        // Gestures need a view created by open; without one only the names are kept. A new touch
        // listener replaces the old one on every call.
        if (bdCloudVideoView != null) {
            this.addListeners();
        }
        // With no name array, every gesture and state event is bound to this one context.
        JSONArray jsonArray =  moduleContext.optJSONArray("name");
        if (jsonArray == null) {
            all(moduleContext);
        } else {

            for (int i =0 ;i < jsonArray.length();i++){

                try {
                    String name = (String) jsonArray.get(i);
                    // Each recognised name stores this context in its slot and replaces any
                    // earlier one. Empty and unknown names are skipped, and all overrides every
                    // slot.
                    if (name.isEmpty()) {

                    } else if (name.equals("leftUp")){
                        mLeftUpModuleContext = moduleContext;
                    } else if (name.equals("leftDown")){
                        mLeftDownModuleContext = moduleContext;
                    } else if (name.equals("rightUp")) {
                        mRightUpModuleContext = moduleContext;
                    } else if (name.equals("rightDown")) {
                        mRightDownModuleContext = moduleContext;
                    } else if (name.equals("swipeLeft")) {
                        mLeftModuleContext = moduleContext;
                    } else if (name.equals("swipeRight")) {
                        mRightModuleContext = moduleContext;
                    } else if (name.equals("click")) {
                        mClickModuleContext = moduleContext;
                    }else if (name.equals("doubleClick")) {
                        mDoubleClickModuleContext = moduleContext;
                    } else if (name.equals("playbackState")) {
                        mplaybackStateModuleContext = moduleContext;
                    }  else if (name.equals("loadState")) {
                        mloadStateModuleContext = moduleContext;
                    } else if (name.equals("all")) {
                        all(moduleContext);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            }

        }




    /**
     * Sets ten slots. The playing and buffering progress contexts are not among them.
     */
    private void all(UZModuleContext moduleContext) {
        mLeftUpModuleContext = moduleContext;
        mLeftDownModuleContext = moduleContext;
        mRightUpModuleContext = moduleContext;
        mRightDownModuleContext = moduleContext;
        mLeftModuleContext = moduleContext;
        mRightModuleContext = moduleContext;
        mClickModuleContext = moduleContext;
        mDoubleClickModuleContext = moduleContext;
        mplaybackStateModuleContext = moduleContext;
        mloadStateModuleContext = moduleContext;
    }


    @SuppressLint("ClickableViewAccessibility")
    private void addListeners() {
        // Each call makes a new GestureDetector and VideoGestureListener. The touch listener first
        // reports a swipe end and then hands every event to the detector.
        final GestureDetector gestureDetector = new GestureDetector(context(), new VideoGestureListener());
        bdCloudVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An ACTION_UP after movement reports the last direction from mCurrentEvent under
                // its event name. This runs before the detector sees the event, and onDown resets
                // mIsMove for the next gesture.
                if (event.getAction() == MotionEvent.ACTION_UP && mIsMove) {
                    switch (mCurrentEvent) {
                        case 1: // LEFT_UP
                            eventCallBackClick(mLeftUpModuleContext, false,"leftUp");
                            break;
                        case 2: // LEFT_DOWN
                            eventCallBackClick(mLeftDownModuleContext, false,"leftDown");
                            break;
                        case 3: // RIGHT_UP
                            eventCallBackClick(mRightUpModuleContext, false,"rightUp");
                            break;
                        case 4: // RIGHT_DOWN
                            eventCallBackClick(mRightDownModuleContext, false,"rightDown");
                            break;
                        case 5: // LEFT
                            eventCallBackClick(mLeftModuleContext, false,"swipeLeft");
                            break;
                        case 6: // RIGHT
                            eventCallBackClick(mRightModuleContext, false,"swipeRight");
                            break;
                    }
                }
                // The detector's result is returned. onDown returns true, so the view keeps
                // receiving the rest of each gesture.
                return gestureDetector.onTouchEvent(event);
            }

        });
    }
    /**************************************************************************************
     * addProgressListener()
     **************************************************************************************/
    public void jsmethod_addProgressListener(final UZModuleContext moduleContext) {
        // Defaults to playing. Only playing and buffering are stored, each in its own slot, and a
        // later call with the same name replaces the earlier context.
        String name = moduleContext.optString("name","playing");
        if (name.isEmpty()) {

        } else if (name.equals("playing")){
            playingmoduleContext = moduleContext;
        } else if (name.equals("buffering")){
            bufferingmoduleContext = moduleContext;
        }
    }

    /**************************************************************************************
     * removeProgressListener()
     **************************************************************************************/

    public void jsmethod_removeProgressListener(final UZModuleContext moduleContext){
        // Clears the named slot so onBufferingUpdate stops sending that value; any other name does
        // nothing.
        String name = moduleContext.optString("name","playing");
        if (name.isEmpty()) {

        } else if (name.equals("playing")){
            if (playingmoduleContext != null) {
                playingmoduleContext = null;
            }

        } else if (name.equals("buffering")){
            if (bufferingmoduleContext != null) {
                bufferingmoduleContext = null;
            }
        }
    }

    /**
     * js调用enterBackground()
     */

    public void jsmethod_enterBackground(final UZModuleContext moduleContext){
        if (bdCloudVideoView != null) {
            // Forwarded to the view only; no flag in this class changes.
            bdCloudVideoView.enterBackground();
        }
    }

    /**
     *  js调用enterForeground()
     */

    public void jsmethod_enterForeground(final UZModuleContext moduleContext) {
        if (bdCloudVideoView != null) {
            bdCloudVideoView.enterForeground();
        }
    }

    /**
     * Turns detector callbacks into gesture events. It tracks where the finger went down and the
     * point of the last reported step.
     */
    class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * X at touch-down; it decides whether a vertical drag belongs to the left or the right
         * half.
         */
        private float mCurrentDownX;
        /**
         * Point of the last reported step. Each new step is measured from here, not from
         * touch-down.
         */
        private float mCallBackX;
        private float mCallBackY;

        @Override
        public boolean onDown(MotionEvent e) {
            // Starts a new gesture: mIsMove is cleared and both step anchors are reset to the down
            // point.
            mIsMove = false;
            mCurrentDownX = e.getX();
            mCallBackX = mCurrentDownX;
            mCallBackY = e.getY();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A single tap is reported only through onSingleTapConfirmed, after the detector has
            // ruled out a second tap, so a double tap does not also send click.
            eventCallBackClick(mDoubleClickModuleContext, true, "doubleClick");
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            eventCallBackClick(mClickModuleContext, true, "click");
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The axis with the larger movement since the previous scroll event decides horizontal
            // or vertical. The direction comes from comparing the start point with the current
            // point.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (e1.getX() > e2.getX()) {
                    // A step is reported only after the finger moves more than a twentieth of the
                    // view width since the last step. Example: on a view 1080 pixels wide the step
                    // is 54 pixels, using integer division.
                    if (Math.abs(e2.getX() - mCallBackX) > (bdCloudVideoView.getWidth() / 20)) {
                        // eventCallBack sends nothing here because isSwipeEnd is false. It only
                        // marks mIsMove, so the ACTION_UP handler reports the swipe.
                        eventCallBack(mLeftModuleContext, false);
                        mCallBackX = e2.getX();
                        mCurrentEvent = LEFT;
                    }
                } else {
                    if (Math.abs(e2.getX() - mCallBackX) > (bdCloudVideoView.getWidth() / 20)) {
                        eventCallBack(mRightModuleContext, false);
                        mCallBackX = e2.getX();
                        mCurrentEvent = RIGHT;
                    }
                }
            } else {
                // Vertical drags are split by where the finger went down: the left half gives
                // leftUp or leftDown, the right half rightUp or rightDown. Example: on a 1080
                // pixel view a touch at 600 is past 540 and goes to the right side.
                if (mCurrentDownX < (bdCloudVideoView.getWidth() / 2)) {
                    if (e1.getY() > e2.getY()) {
                        if (Math.abs(e2.getY() - mCallBackY) > (bdCloudVideoView.getHeight() / 20)) {
                            eventCallBack(mLeftUpModuleContext, false);
                            mCallBackY = e2.getY();
                            mCurrentEvent = LEFT_UP;
                        }
                    } else {
                        if (Math.abs(e2.getY() - mCallBackY) > (bdCloudVideoView.getHeight() / 20)) {
                            eventCallBack(mLeftDownModuleContext, false);
                            mCallBackY = e2.getY();
                            mCurrentEvent = LEFT_DOWN;
                        }
                    }
                } else {
                    if (e1.getY() > e2.getY()) {
                        if (Math.abs(e2.getY() - mCallBackY) > (bdCloudVideoView.getHeight() / 20)) {
                            eventCallBack(mRightUpModuleContext, false);
                            mCallBackY = e2.getY();
                            mCurrentEvent = RIGHT_UP;
                        }
                    } else {
                        if (Math.abs(e2.getY() - mCallBackY) > (bdCloudVideoView.getHeight() / 20)) {
                            eventCallBack(mRightDownModuleContext, false);
                            mCallBackY = e2.getY();
                            mCurrentEvent = RIGHT_DOWN;
                        }
                    }
                }
            }
            return true;
        }
    }

    @Override
    protected void onClean() {
        super.onClean();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
    }

    /**
     * Deletes depth first, so each directory is empty before its own delete, and delete results
     * are not checked. The success toast shows once for each non-empty directory, so nested
     * folders show it several times, and an empty folder is removed without a toast.
     */
    public void DeleteFile(File file, final UZModuleContext moduleContext) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (files == null || files.length == 0) {
                    file.delete();
                }else {
                    for (File f : files) {

                        DeleteFile(f, moduleContext);

                    }
                    file.delete();

                    Toast.makeText(context(), "清除成功", Toast.LENGTH_SHORT).show();

                }

            }
        }
    }

    private void deleteCacheBack(UZModuleContext moduleContext, boolean status, String Message) {
        JSONObject ret=new JSONObject();
        JSONObject err=new JSONObject();
        if (status) {
            try {
                ret.put("Message", Message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                err.put("Message", Message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        moduleContext.error(ret, err, false);

    }


    /**
     * mkdirs creates the folder on first use, and try-with-resources closes the stream.
     * Bitmap.compress ignores the quality value for PNG. The path callback runs right after
     * compress, and any exception, including one from a null bitmap, sends the error text instead.
     */
    private void SaveImage(Bitmap finalBitmap, String saveName, String saveRealPath, UZModuleContext moduleContext) {
        File myDir = new File(saveRealPath);
        myDir.mkdirs();
        String fname = saveName + ".png";
        File file = new File(myDir, fname);
        try (FileOutputStream out = new FileOutputStream(file)) {
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
            String returnPath = saveRealPath+"/"+fname;
            getCallBack(moduleContext, returnPath, true);
            out.flush();
        } catch (Exception e) {
            getCallBack(moduleContext,"错误信息为:"+ e.toString(), false);
            e.printStackTrace();
        }

    }


    /**
     * Both outcomes go through error. On success ret holds destPath and err is empty; on failure
     * err holds the message and ret is empty.
     */
    private void getCallBack(UZModuleContext moduleContext,String result,boolean match) {
        JSONObject ret=new JSONObject();
        JSONObject err=new JSONObject();
        if (match) {
            try {
                ret.put("destPath", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                err.put("destPath", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        moduleContext.error(ret, err, false);

    }

    /**
     * Turns each variant string into {resolution: {width, height}, bitrate}, with the values kept
     * as strings. Example: 1280x720,1500000 gives width 1280, height 720 and bitrate 1500000.
     */
    private void getSupportedBitratesCallBack(UZModuleContext moduleContext,String[] variantInfo) {
        String width=null,height=null,bitrate=null;
        JSONObject bitratesObject = new JSONObject();
        JSONArray jsonArray=new JSONArray();
        JSONObject variantObject =new JSONObject();
        JSONObject resolutionObject = new JSONObject();
        if(variantInfo!=null) {
            for (int i = 0; i < variantInfo.length; i++) {
                // Each variant gets its own objects, so that every entry keeps its own values.
                variantObject = new JSONObject();
                resolutionObject = new JSONObject();
                // Only the two-part form is parsed. An empty size part gives 0 by 0, and an empty
                // bitrate part gives 0.
                String parts[] = variantInfo[i].split(",");
                if (parts != null) {
                    if (parts.length == 0) {
                        width = "0";
                        height = "0";
                        bitrate = "0";
                    } else if (parts.length == 2) {
                        String wh = parts[0];
                        if (wh.equals("")) {
                            width = "0";
                            height = "0";
                        } else {
                            // Width is everything before the first x, and height is everything
                            // after it.
                            width = wh.substring(0, wh.indexOf("x"));
                            height = wh.substring(wh.indexOf("x") + 1, wh.length());
                        }
                        if (parts[1].equals("")) {
                            bitrate = "0";
                        } else {
                            bitrate = parts[1];
                        }
                    }
                } else {
                    width = "0";
                    height = "0";
                    bitrate = "0";
                }

                try {
                    resolutionObject.put("width", width);
                    resolutionObject.put("height", height);
                    variantObject.put("resolution", resolutionObject);
                    variantObject.put("bitrate", bitrate);
                    jsonArray.put(variantObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                bitratesObject.put("bitrates", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(bitratesObject, false);
        }else {
            // Without variant info the reply still holds one entry with every value 0, rather than
            // an empty list.
            width = "0";
            height = "0";
            bitrate="0";
            try {
                resolutionObject.put("width", width);
                resolutionObject.put("height", height);
                variantObject.put("resolution", resolutionObject);
                variantObject.put("bitrate", bitrate);
                jsonArray.put(variantObject);
                bitratesObject.put("bitrates", jsonArray);
                moduleContext.success(bitratesObject, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * duration and currentPlaybackTime are passed through as the view returned them, and
     * playableDuration is the buffered length that info computed from the duration.
     */
    private void infoCallBack(UZModuleContext moduleContext, int duration, int currentposition, long playableDuration) {
        JSONObject ret=new JSONObject();

        try {
            ret.put("duration",duration);
            ret.put("currentPlaybackTime", currentposition);
            ret.put("playableDuration", playableDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, false);


    }

    /**************************************************************************************
     * initBDCloudMediaPlayer()
     **************************************************************************************/
    private void initBDCloudMediaPlayer() {
        // This class registers itself for all six listener types, so the one view drives
        // onPrepared, onInfo, onBufferingUpdate and onPlayerStateChanged below; setData then
        // supplies the source.
        bdCloudVideoView = new BDCloudVideoView(context());
        bdCloudVideoView.setOnPreparedListener(this);
        bdCloudVideoView.setOnCompletionListener(this);
        bdCloudVideoView.setOnErrorListener(this);
        bdCloudVideoView.setOnInfoListener(this);
        bdCloudVideoView.setOnBufferingUpdateListener(this);
        bdCloudVideoView.setOnPlayerStateListener(this);

        setData();
    }

    /**
     * Must run after the view exists: open calls it through initBDCloudMediaPlayer and replay
     * calls it directly. The start position is converted in place, so each call needs a fresh
     * value in seconds, which open and replay both read just before.
     */
    public void setData() {
        bdCloudVideoView.setVideoPath(path);
        bdCloudVideoView.setLooping(mEnableLooping);
        mInitialPlaybackTime = mInitialPlaybackTime * 1000;
        bdCloudVideoView.setInitPlayPosition(mInitialPlaybackTime);
        bdCloudVideoView.setKeepInBackground(mPauseInBackground);
    }

    /**************************************************************************************
     * initLayoutParams()
     **************************************************************************************/
    private void initLayoutParams(UZModuleContext moduleContext) {
        // Fills both copies of the rect that show, setRect and poritate use later. mLayoutParams
        // is built from mW, mH, mX and mY for the insert that open performs.
        JSONObject rect = Rect.rect(moduleContext);
        mX = Rect.x(rect);
        mY = Rect.y(rect);
        mW = Rect.w(rect, mX);
        mH = Rect.h(rect, mW, mY);
        w = UZUtility.dipToPix(mW);
        h = UZUtility.dipToPix(mH);
        x = UZUtility.dipToPix(mX);
        y = UZUtility.dipToPix(mY);
        mLayoutParams = new RelativeLayout.LayoutParams(mW, mH);
        mLayoutParams.setMargins(mX, mY, 0, 0);
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        L.i("TAG", "------onInfo-----------" + what);
        if (bdCloudVideoView != null) {
            // Only the what values 1, 701 and 702 produce loadState events, and other values are
            // ignored. 702 sends playthroughOK followed by playable, then falls through to
            // default, which only breaks.
            switch (what) {
                case 1:
                    loadStateCallBack("unknown");
                    break;
                case 701: // 开始缓冲
                    loadStateCallBack("stalled");
                    break;
                case 702: // 缓冲结束
                    loadStateCallBack("playthroughOK");
                    loadStateCallBack("playable");
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // No event is sent here; error reports reach the script only from changeState when the
        // view's state is STATE_ERROR.
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Marks the player ready for play, and with autoPlay starts it at once through the player
        // passed in.
        mPrepared = true;
        if (mAutoPlay && iMediaPlayer != null) {
            iMediaPlayer.start();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        if (bdCloudVideoView != null) {
            // Example: 40 percent of a 90000 ms duration gives 36000 ms buffered. The current
            // position is also sent to the playing context from here, so playing progress arrives
            // only as often as the player reports buffering.
            long duration = bdCloudVideoView.getDuration();
            long Buffering = percent * duration / 100;
            long currentPosition = bdCloudVideoView.getCurrentPosition();
            if (playingmoduleContext != null) {
                addProgressListenerCallBack(playingmoduleContext, currentPosition, true);
            }
            if (bufferingmoduleContext != null) {
                addProgressListenerCallBack(bufferingmoduleContext, Buffering, false);
            }
        }

    }
    /**
     * Sends the time under the key playing or the key buffering, depending on the flag.
     */
    private void addProgressListenerCallBack(UZModuleContext moduleContext, long time, boolean  playing) {
        JSONObject ret=new JSONObject();
        try {
            if (playing) {
                ret.put("playing", time);
            } else {
                ret.put("buffering", time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, false);

    }

    @Override
    public void onPlayerStateChanged(BDCloudVideoView.PlayerState playerState) {
        L.e("TAG","--------"+playerState);
        if (bdCloudVideoView != null) {
            // The state passed in is only logged; the event is built from the view's current
            // state, which changeState reads.
            changeState();

        }

    }

    /**
     * Maps each state of the view to a playbackState event name, and any state not listed sends
     * nothing. It needs a non-null view, which onPlayerStateChanged checks first.
     */
    public void changeState() {

        BDCloudVideoView.PlayerState status = bdCloudVideoView.getCurrentPlayerState();
        L.e("TAG", "mediaController: changeStatus=" + status.name());
        if (status == BDCloudVideoView.PlayerState.STATE_ERROR) {
            playbackStateCallBack("error ");
        }else if (status == BDCloudVideoView.PlayerState.STATE_IDLE) {
            playbackStateCallBack("stopped");
        }else if (status == BDCloudVideoView.PlayerState.STATE_PREPARING) {
            playbackStateCallBack("preparing");
        }else if (status == BDCloudVideoView.PlayerState.STATE_PREPARED) {
            playbackStateCallBack("prepared");
        }else if (status == BDCloudVideoView.PlayerState.STATE_PLAYBACK_COMPLETED) {
            playbackStateCallBack("complete");
        }else if (status == BDCloudVideoView.PlayerState.STATE_PLAYING) {
            playbackStateCallBack("playing");
        }else if (status == BDCloudVideoView.PlayerState.STATE_PAUSED) {
            playbackStateCallBack("paused");
        }

    }
    /**
     * Does nothing until loadState or all has been registered through addEventListener.
     */
    private void loadStateCallBack(String eventType) {
        if (mloadStateModuleContext != null) {
            JSONObject ret=new JSONObject();
            try {
                ret.put("eventType",eventType);
                mloadStateModuleContext.success(ret, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**************************************************************************************
     * playbackStateCallBack()
     **************************************************************************************/
    private void playbackStateCallBack(String eventType) {
        // Shared by the state listener and by forward and rewind; it stays silent until
        // playbackState or all has been registered.
        if (mplaybackStateModuleContext != null) {
            JSONObject ret=new JSONObject();
            try {
                ret.put("eventType", eventType);
                mplaybackStateModuleContext.success(ret, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**************************************************************************************
     * openCallBack()
     **************************************************************************************/
    private void openCallBack(UZModuleContext moduleContext, String status) {
        // Status is sent as a string, as in replayCallBack.
        JSONObject ret=new JSONObject();
        if (ret != null) {
            try {
                ret.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
    }

    /**
     * Sends only when isSwipeEnd is true and mIsMove is already set, and then reports end as true.
     * With isSwipeEnd false, which onScroll always passes, nothing is sent and the call only sets
     * mIsMove for the ACTION_UP handler to read.
     */
    private boolean eventCallBack(UZModuleContext moduleContext, boolean isSwipeEnd) {
        JSONObject ret=new JSONObject();
        try {
            if (!mIsMove) {
                ret.put("start", true);
                ret.put("end", false);
            }else if (isSwipeEnd) {
                ret.put("start", false);
                ret.put("end", true);
                if (moduleContext != null) {
                    moduleContext.success(ret, false);
                }
                return true;
            } else {
                ret.put("start", false);
                ret.put("end", false);
            }
            mIsMove = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends eventType msg to the context whenever one is set. With isSwipeEnd true, as the tap
     * callbacks pass, it returns at once; with false, as the ACTION_UP handler passes, it also
     * sets mIsMove.
     */
    private boolean eventCallBackClick(UZModuleContext moduleContext, boolean isSwipeEnd, String msg) {
        JSONObject ret=new JSONObject();

        try {
            if (isSwipeEnd) {
                ret.put("eventType", msg);
                if (moduleContext != null) {
                    moduleContext.success(ret, false);
                }
                return true;
            } else {
                ret.put("eventType", msg);
                if (moduleContext != null) {
                    moduleContext.success(ret, false);
                }
            }
            mIsMove = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


}
