/*
 * Builds and drives the video player widget that a module places over the host Activity. It
 * inflates a layout, styles the head and foot bars from the options JSON (`styles`, `texts`), and
 * hands the resolved path to an LmnMediaPlayer. Player callbacks arrive through `mListener`.
 * `changeState` posts them to the main thread, where they start or stop a 500 ms polling timer.
 * `onPositionUpdate` feeds position and duration into the seek bar and time labels. Clicks,
 * gestures and player states are reported back to JavaScript through the owning module's
 * `moduleContext_click`, `moduleContext_state` and `moduleContext_gesture` callbacks. Shared flags
 * such as `isReplay`, `isMaxSetted` and `mbIsDragging`, plus two timers, tie these paths together;
 * `setPath`, `replay` and `release` reset them.
 */
package com.dorrobex.ijkplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * 总控制器
 *
 */
public class IJKPlayerView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * 页面View
     */
    private View mView;

    /**
     * X轴坐标
     */
    private int mX;
    /**
     * Y轴坐标
     */
    private int mY;
    /**
     * 控件宽度
     */
    private int mW;
    /**
     * 控件高度
     */
    private int mH;
    /**
     * 根布局
     */
    private RelativeLayout mRoot;
    /**
     * 视频控件
     */
    private LmnMediaPlayer mCloudVideoView;
    /**
     * 头部布局
     */
    private RelativeLayout mHeadView;
    /**
     * 底下控制器布局
     */
    private RelativeLayout mBottomView;
    /**
     * 播放按钮
     */
    private ImageView mPlayImg;
    /**
     * 播放当前时间
     */
    private TextView mCurrentTime;
    /**
     * 播放总时间
     */
    private TextView totalTextView;
    /**
     * 全屏按钮
     */
    private ImageView mFullImageView;
    /**
     * 进度条
     */
    private SeekBar mSeekBar;
    /**
     * 路径
     */
    private String mPath;
    /**
     * 封面图
     */
    private ImageView mConverImg;
    /**
     * 封面的路径
     */
    private String mCoverImagePath;

    /**
     * UZModuleContext
     */
    private UZModuleContext moduleContext;

    /**
     * 头部标题
     */
    private TextView mTitleTextView;
    /**
     * 竖屏时路径
     */
    private String mFullImg;
    /**
     * 横屏时路径
     */
    String mFullScreenImg = null;
    /**
     * 头部是否隐藏
     */
    boolean mHeadHide = false;
    /**
     * 底部是否隐藏
     */
    boolean mBottomHide = false;
    /**
     * 自动播放
     */
    boolean autoPlay;

    /**
     * 播放的资源路径
     */
    String mPlayImgPath;
    /**
     * 暂停时候的资源路径
     */
    String mPauseImgPath;
    /**
     * 设置播放状态的回调
     */

    private OnPlayStateListener mListener = new OnPlayStateListener() {


        // Raw player state goes straight to `changeState`, which moves the work onto the main
        // thread before touching timers or callbacks.
        @Override
        public void onPlayStare(int mCurrentState) {

            changeState(mCurrentState);

        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // A replay starts playback right away whatever autoPlay says, and shows the pause icon.
            // The cover is only touched on a first load or after setPath.
            if (isReplay) {
                mCloudVideoView.start();
                setPlayImage(mPauseImgPath, false);
            } else {
                if (autoPlay) {
                    mCloudVideoView.start();
                    setPlayImage(mPauseImgPath, false);
                } else {
                    setPlayImage(mPlayImgPath, false);
                }
                // Passing `autoPlay` as the `isPlay` argument hides the cover when playback starts
                // at once. Otherwise the cover stays visible and its bitmap is loaded again.
                setCoverImg(mCoverImagePath, autoPlay);

            }

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Converts the buffered percentage into milliseconds so it uses the same scale as the
            // seek bar, whose max is the duration in ms. For example, a 200000 ms video at 35%
            // gives 70000 as secondary progress.
            onTotalCacheUpdate(mp.getDuration() * percent / 100);
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            // The flag true means the bundled play drawable is used when no `playImg` was
            // configured. The position timer is stopped separately when `changeState` sees
            // STATE_COMPLETE.
            setPlayImage(mPlayImgPath, true);
            callback_state("stateComplete");

        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Returns false, reporting every info event as not handled here.
            return false;
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            callback_state("stateError");
            // After an error the cover is shown again and reloaded over the video area, so the
            // failed surface is hidden.
            setCoverImg(mCoverImagePath, false);
            return false;
        }

        @Override
        public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {

        }
    };
    /**
     * 屏幕状态
     */
    private volatile boolean isFullScreen = false;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * Bound to the main looper because Timer tasks run on their own thread and views may only be
     * changed on the main thread. Every timer callback and state change posts through this
     * handler.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Repeating timer that polls playback position. It is only present between a PLAYING state and
     * the next pause, completion, reset or release.
     */
    private Timer positionTimer;
    /**
     * Last known playback position in ms. Polling updates it only when the player reports a
     * positive value and no drag is in progress; releasing a drag also sets it to the drag target.
     */
    private long currentPositionInMilliSeconds = 0;
    /**
     * Makes `setMax` apply the duration only once per loaded video. `setPath` and `replay` clear
     * it so the next video's duration is taken.
     */
    private boolean isMaxSetted = false;
    /**
     * One-shot timer that hides the head and foot bars 5 s after they were shown. At most one is
     * pending, because each new schedule cancels the old one.
     */
    private Timer barTimer;
    private static final int POSITION_REFRESH_TIME = 500;
    /**
     * Receives every touch on the video view (see `onTouch`) and turns it into tap, double-tap and
     * scroll callbacks.
     */
    private GestureDetector mDetector;
    /**
     * Owner whose callback contexts receive the events and whose `jsmethod_close` the back button
     * calls.
     */
    private IJKPlayer module;

    /**
     * Notified with true by `fullScreen` and with false by `cancelFullScreen`.
     */
    public void setOnFullScreenListener(OnFullScreenListener mFullScreenListener) {
        this.mFullScreenListener = mFullScreenListener;
    }

    private OnFullScreenListener mFullScreenListener;

    public interface OnFullScreenListener {
        void onFullScreen(boolean isFullScreen);
    }

    /**
     * The options are read before `loadLayout` because `setFootView` and `playVideo` use
     * `autoPlay` and `enableLooping` while the layout is built. The context must be an Activity:
     * it is cast to one here to set FLAG_KEEP_SCREEN_ON, which `release` clears again.
     */
    public IJKPlayerView(Context context, IJKPlayer module, final UZModuleContext jsParam, int w, int h, int x,
                    int y, boolean full) {
        super(context);
        //获取上下文
        mContext = context;
        //UZModuleContext
        moduleContext = jsParam;
        //获取控件宽度
        mW = w;
        //获取控件高度
        mH = h;
        //获取X轴坐标
        mX = x;
        //获取Y轴坐标
        mY = y;
        //IJKPlayer
        this.module = module;
        //获取是否自动播放
        autoPlay = jsParam.optBoolean("autoPlay", true);
        //获取封面的路径
        mCoverImagePath = jsParam.optString("coverImg");
        //获取是否循环播放
        enableLooping = jsParam.optBoolean("enableLooping", false);

        //设置亮屏
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //获取手势监听
        mDetector = new GestureDetector(context, new MyGestureListener());
        //获取双击监听
        mDetector.setOnDoubleTapListener(new MyGestureListener());
        //加载布局文件
        loadLayout(full);

    }

    /**
     * 加载布局
     */
    private void loadLayout(boolean full) {
        // 加载布局
        mView = LayoutInflater.from(mContext).inflate(UZResourcesIDFinder.getResLayoutID("mo_ijkplayer_player"), null);
        // Inflated with no parent and then added to this view, so the inflated root gets the
        // explicit `mW` by `mH` size set just below rather than size attributes from the layout.
        addView(mView);

        //获取根布局
        mRoot = (RelativeLayout) mView.findViewById(UZResourcesIDFinder.getResIdID("root"));
        //根布局大小
        mRootParams = new LayoutParams(mW, mH);
        // Only the width and height are set here. The `mX` and `mY` margins are applied only when
        // `setFullScreen(false)` runs.
        mRoot.setLayoutParams(mRootParams);

        // Clicks on the root outside the video view toggle the bars in `onClick`. Touches on the
        // video itself go to the gesture detector instead.
        mRoot.setOnClickListener(this);

        //视频控件
        mCloudVideoView = (LmnMediaPlayer) mView.findViewById(UZResourcesIDFinder.getResIdID("mo_video"));
        //封面图
        mConverImg = (ImageView) mView.findViewById(UZResourcesIDFinder.getResIdID("iv_coverImg"));

        mCloudVideoView.setOnTouchListener(this);
        mCloudVideoView.setOnPlayStateListener(mListener);

        //设置头部
        setHeadView();
        //设置底部布局
        setFootView();
        //播放视频文件
        playVideo(mCloudVideoView);


        // Full screen is entered last because `fullScreen` touches `mHeadView`, `mBottomView` and
        // `mFullImageView`, which the two setup calls above create.
        if (full) {
            fullScreen();
        }
    }


    /**
     * 设置头部布局
     */
    private void setHeadView() {
        // The whole head setup sits in one try block. Any exception from the JSON or a missing
        // view silently skips the remaining steps, leaving those parts at their layout defaults.
        try {
            JSONObject styleObj = moduleContext.optJSONObject("styles");
            JSONObject headObj = styleObj == null ? null : styleObj.optJSONObject("head");
            int headHeight = 44;
            String headBg = "rgba(161,161,161,0.5)";
            //左边自定义按钮的大小
            int leftSize = 44;
            //左边自定义按钮的路径
            String leftImg = null;
            //标题的字体大小
            int titleSize = 20;
            //标题的字体颜色
            String titleColor = "#fff";

            //判断是否有头自定义的头部Style
            if (headObj != null) {
                // When a head object exists, each key falls back to the same default that applies
                // without one.
                headBg = headObj.optString("bg", "rgba(161,161,161,0.5)");//头部背景颜色
                headHeight = headObj.optInt("height", 44);//头部的高度
                mHeadHide = headObj.optBoolean("hide", false);//头部是否隐藏
                leftSize = headObj.optInt("backSize", 44);//头部左边按钮的大小
                leftImg = moduleContext.makeRealPath(headObj.optString("backImg"));//头部左边按钮的路径
                titleSize = headObj.optInt("titleSize", 20);//头部标题的字体大小
                titleColor = headObj.optString("titleColor", "#fff");//头部标题的字体颜色
                JSONArray customButtons = headObj.optJSONArray("customButtons");
                // Custom buttons are laid out from the right edge leftwards inside `rl_right`,
                // each offset by the widths and margins of the buttons before it.
                if (customButtons != null && customButtons.length() > 0) {
                    RelativeLayout rl_right = (RelativeLayout) mView.findViewById(UZResourcesIDFinder.getResIdID("rl_right"));
                    rl_right.setVisibility(VISIBLE);
                    int marginW = 0;
                    for (int i = 0; i < customButtons.length(); i++) {
                        JSONObject customButtonObj = customButtons.getJSONObject(i);
                        int w = customButtonObj.optInt("w", 44);
                        int h = customButtonObj.optInt("h", 44);
                        int rightMagin = customButtonObj.optInt("rightMagin", 5);
                        String img = customButtonObj.optString("img");
                        String imgSelected = customButtonObj.optString("imgSelected", img);
                        ImageView imageView = new ImageView(mContext);
                        // The view id is the button's index. The click handler maps ids 0, 1 and 2
                        // to the One, Two and Three events; a fourth or later button reports
                        // nothing but still toggles its selection.
                        imageView.setId(i);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZUtility.dipToPix(w), UZUtility.dipToPix(h));
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        // The margin accumulates in dp. With three buttons of w 44 and rightMagin
                        // 5, the margins are 5, 54 and 103 dp, because `marginW` grows 0 → 49 →
                        // 98.
                        params.rightMargin = UZUtility.dipToPix(marginW + rightMagin);
                        marginW += rightMagin + w;
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        // A button is added only when both images are non-empty. A missing
                        // `imgSelected` falls back to `img`, so in practice only `img` decides
                        // this.
                        if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(imgSelected)) {
                            rl_right.addView(imageView, params);
                        }
                        if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(imgSelected)) {
                            imageView.setImageDrawable(addStateDrawable(img, imgSelected));
                        }
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Selection is read before it is toggled: the first click reports
                                // `clickOne` and the next `clickOneSelected`. The toggle also
                                // swaps the image through the `state_selected` entry of
                                // `addStateDrawable`.
                                boolean selected = imageView.isSelected();
                                int id = imageView.getId();
                                if (id == 0) {
                                    if (selected) {
                                        callback_click("clickOneSelected");
                                    } else {
                                        callback_click("clickOne");
                                    }
                                } else if (id == 1) {
                                    if (selected) {
                                        callback_click("clickTwoSelected");
                                    } else {
                                        callback_click("clickTwo");
                                    }
                                } else if (id == 2) {
                                    if (selected) {
                                        callback_click("clickThreeSelected");
                                    } else {
                                        callback_click("clickThree");
                                    }
                                }
                                imageView.setSelected(!selected);
                            }
                        });
                    }
                }

            }

            //头部布局
            mHeadView = (RelativeLayout) mView.findViewById(UZResourcesIDFinder.getResIdID("rl_head"));
            // The height is given in dp and converted to pixels; the head always spans the full
            // width.
            RelativeLayout.LayoutParams headParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, UZUtility.dipToPix(headHeight));
            headParam.topMargin = UZUtility.dipToPix(0);
            mHeadView.setLayoutParams(headParam);

            mHeadView.setBackgroundColor(UZUtility.parseCssColor(headBg));
            // The hide style only hides the head here. Root clicks, taps and `fullScreen` can
            // still show it, while `refreshHeadBottom` and `controlViewShow` apply visibility
            // explicitly.
            if (mHeadHide) {
                mHeadView.setVisibility(INVISIBLE);
            }

            ImageView iv_left = (ImageView) mView.findViewById(UZResourcesIDFinder.getResIdID("iv_back"));
            // `isBackBtn` can only make the back button visible; when false, the button keeps
            // whatever visibility the layout gives it.
            if (moduleContext.optBoolean("isBackBtn", false)) {
                iv_left.setVisibility(VISIBLE);
            }
            RelativeLayout.LayoutParams leftParam = new RelativeLayout.LayoutParams(
                    UZUtility.dipToPix(leftSize), UZUtility.dipToPix(leftSize));
            leftParam.leftMargin = UZUtility.dipToPix(5);
            leftParam.addRule(RelativeLayout.CENTER_VERTICAL);
            iv_left.setLayoutParams(leftParam);
            if (!TextUtils.isEmpty(leftImg)) {
                iv_left.setImageBitmap(UZUtility.getLocalImage(leftImg));
            }
            iv_left.setOnClickListener(this);
            //标题
            mTitleTextView = (TextView) mView.findViewById(UZResourcesIDFinder.getResIdID("tv_title"));
            RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The title sits to the right of the back button and fills the head's height, centred
            // vertically by the gravity below.
            titleParam.addRule(RelativeLayout.RIGHT_OF, iv_left.getId());
            titleParam.leftMargin = UZUtility.dipToPix(5);
            mTitleTextView.setLayoutParams(titleParam);
            mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
            JSONObject texts = moduleContext.optJSONObject("texts");
            String title = null;
            if (texts != null) {
                JSONObject headJson = texts.optJSONObject("head");
                if (headJson != null) {
                    title = headJson.optString("title");
                }
            }
            // Colour and size are applied only together with a non-empty title; without one the
            // title keeps the layout's text and styling. The size goes through
            // `TextView.setTextSize(float)`, which takes scaled pixels.
            if (!TextUtils.isEmpty(title)) {
                mTitleTextView.setText(title);
                mTitleTextView.setTextColor(UZUtility.parseCssColor(titleColor));
                mTitleTextView.setTextSize(titleSize);
            }

        } catch (Exception e) {

        }
    }

    /**
     * 设置底部布局
     */
    private void setFootView() {
        // Same single try block as `setHeadView`: an exception part way through leaves the
        // remaining foot controls unconfigured.
        try {
            JSONObject styleObj = moduleContext.optJSONObject("styles");
            JSONObject footObj = styleObj == null ? null : styleObj.optJSONObject("foot");

            String timeColor = "#fff";
            int footTextSize = 14;
            int footHeight = 44;
            String footBg = "rgba(161,161,161,0.5)";
            String mProgressThumb = null;
            int palySize = 44;
            // Without a foot object, the play, pause, vertical and horizontal image paths stay
            // null. `setPlayImage` and `setFullScreenImage` then use the bundled drawables.
            if (footObj != null) {
                footBg = footObj.optString("bg", "rgba(161,161,161,0.5)");
                footHeight = footObj.optInt("height", 44);
                mBottomHide = footObj.optBoolean("hide", false);
                palySize = footObj.optInt("playSize", 44);
                mPlayImgPath = footObj.optString("playImg");
                mPauseImgPath = footObj.optString("pauseImg");
                footTextSize = footObj.optInt("timeSize", 14);
                timeColor = footObj.optString("timeColor", "#fff");
                mProgressThumb = footObj.optString("sliderImg");
                mFullImg = footObj.optString("verticalImg");
                mFullScreenImg = footObj.optString("horizontalImg");
            }

            // 底部布局
            mBottomView = (RelativeLayout) mView.findViewById(UZResourcesIDFinder.getResIdID("rl_bottom"));
            RelativeLayout.LayoutParams footParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, UZUtility.dipToPix(footHeight));
            footParam.bottomMargin = UZUtility.dipToPix(0);
            footParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mBottomView.setLayoutParams(footParam);

            mBottomView.setBackgroundColor(UZUtility.parseCssColor(footBg));
            if (this.mBottomHide) {
                this.mBottomView.setVisibility(View.INVISIBLE);
            }
            // 播放按钮
            mPlayImg = (ImageView) mView.findViewById(UZResourcesIDFinder.getResIdID("iv_play"));
            RelativeLayout.LayoutParams playParam = new RelativeLayout.LayoutParams(UZUtility.dipToPix(palySize), UZUtility.dipToPix(palySize));
            playParam.leftMargin = UZUtility.dipToPix(5);
            playParam.addRule(RelativeLayout.CENTER_VERTICAL);
            mPlayImg.setLayoutParams(playParam);
            // The boolean passed to `setPlayImage` only matters when the given path is empty.
            // `onPrepared` sets the icon again once the video is ready.
            if (autoPlay) {
                if (mCloudVideoView.isPlaying()) {
                    setPlayImage(mPlayImgPath, true);
                } else {
                    setPlayImage(mPauseImgPath, false);
                }
            } else {
                setPlayImage(mPlayImgPath, false);
            }

            mPlayImg.setOnClickListener(this);

            //当前时间
            mCurrentTime = (TextView) mView.findViewById(UZResourcesIDFinder.getResIdID("tv_current_progress"));
            // Live streams remove both time labels and, further down, the seek bar, using GONE.
            // Otherwise `isShowTimeLable` (default true) can only make them visible.
            if (moduleContext.optBoolean("isLive", false)) {
                mCurrentTime.setVisibility(GONE);
            } else {
                if (moduleContext.optBoolean("isShowTimeLable", true)) {
                    mCurrentTime.setVisibility(VISIBLE);
                }
            }
            RelativeLayout.LayoutParams currentparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The foot chain runs: play button, current time, seek bar, total time, full-screen
            // button. The seek bar stretches between the two labels through its LEFT_OF and
            // RIGHT_OF rules.
            currentparams.addRule(RelativeLayout.RIGHT_OF, mPlayImg.getId());
            currentparams.addRule(RelativeLayout.CENTER_VERTICAL);
            currentparams.leftMargin = UZUtility.dipToPix(5);
            mCurrentTime.setLayoutParams(currentparams);
            mCurrentTime.setTextColor(UZUtility.parseCssColor(timeColor));
            mCurrentTime.setTextSize(footTextSize);

            //全屏按钮
            mFullImageView = (ImageView) mView.findViewById(UZResourcesIDFinder.getResIdID("iv_full_screen"));
            if (moduleContext.optBoolean("isFullBtn", true)) {
                mFullImageView.setVisibility(VISIBLE);
            }
            RelativeLayout.LayoutParams fullParam = new RelativeLayout.LayoutParams(
                    UZUtility.dipToPix(footHeight), UZUtility.dipToPix(footHeight));
            fullParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            fullParam.addRule(RelativeLayout.CENTER_VERTICAL);
            fullParam.rightMargin = UZUtility.dipToPix(5);
            mFullImageView.setLayoutParams(fullParam);
            // Starts with the windowed icon: `verticalImg` if given, else the bundled
            // to-fullscreen drawable.
            setFullScreenImage(mFullImg, true);
            mFullImageView.setOnClickListener(this);

            //视频总时间
            totalTextView = (TextView) mView.findViewById(UZResourcesIDFinder.getResIdID("tv_total_time"));
            if (moduleContext.optBoolean("isLive", false)) {
                totalTextView.setVisibility(GONE);
            } else {
                if (moduleContext.optBoolean("isShowTimeLable", true)) {
                    totalTextView.setVisibility(VISIBLE);
                }
            }
            RelativeLayout.LayoutParams totalparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            totalparams.addRule(RelativeLayout.CENTER_VERTICAL);
            totalparams.addRule(RelativeLayout.LEFT_OF, mFullImageView.getId());
            totalparams.rightMargin = UZUtility.dipToPix(5);
            totalTextView.setLayoutParams(totalparams);

            totalTextView.setTextSize(footTextSize);
            totalTextView.setTextColor(UZUtility.parseCssColor(timeColor));

            //进度条
            mSeekBar = (SeekBar) mView.findViewById(UZResourcesIDFinder.getResIdID("sb_progress"));
            if (moduleContext.optBoolean("isLive", false)) {
                mSeekBar.setVisibility(GONE);
            } else {
                if (moduleContext.optBoolean("isShowProcessView", true)) {
                    mSeekBar.setVisibility(VISIBLE);
                }
            }
            // The max stays 0 until the first poll with a positive duration calls `setMax`. Until
            // then the bar cannot move.
            mSeekBar.setMax(0);

            RelativeLayout.LayoutParams mSeekBarParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mSeekBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mSeekBarParams.addRule(RelativeLayout.LEFT_OF, totalTextView.getId());
            mSeekBarParams.addRule(RelativeLayout.RIGHT_OF, mCurrentTime.getId());
            mSeekBarParams.leftMargin = UZUtility.dipToPix(5);
            mSeekBarParams.rightMargin = UZUtility.dipToPix(5);
            mSeekBar.setLayoutParams(mSeekBarParams);

            if (!TextUtils.isEmpty(mProgressThumb)) {
                if (mProgressThumb.startsWith("widget://")) {
                    Bitmap b = UZUtility.getLocalImage(moduleContext
                            .makeRealPath(mProgressThumb));
                    Drawable drawable = new BitmapDrawable(
                            mContext.getResources(), b);
                    mSeekBar.setThumb(drawable);
                } else {
                    mSeekBar.setThumb(Drawable.createFromPath(moduleContext
                            .makeRealPath(mProgressThumb)));
                }
            } else {
                // This two-argument `getDrawable` overload takes a Theme (here null) and needs API
                // level 21.
                mSeekBar.setThumb(mContext.getResources().getDrawable(UZResourcesIDFinder.getResDrawableID("mo_ijkplayer_seekbar_ratio"), null));
            }
            //进度条的监听
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                    //判断视频是否加载完成
                    if (mCloudVideoView.getDuration() > 0) {
                        currentPositionInMilliSeconds = seekBar.getProgress();
                        if (mCloudVideoView != null)
                            mCloudVideoView.seekTo(seekBar.getProgress());
                    }
                    // The flag is cleared only after the seek is issued. While it was set,
                    // `onPositionUpdate` left the bar and stored position alone so the thumb
                    // followed the finger.
                    mbIsDragging = false;
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                    mbIsDragging = true;
                }

                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Runs for user drags and for programmatic `setProgress` alike, so the
                    // current-time label always matches the thumb.
                    updatePostion(progress);
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * 进度条颜色设置
     *
     * @param pressed   背景颜色
     * @param unPressed 缓冲进度颜色
     * @param str       进度颜色
     * @return 颜色列表
     */
    @SuppressWarnings("deprecation")
    private ColorStateList addColorProgress(String pressed, String unPressed, String str) {
        // The three colours pair with the three state arrays by index, in the same order as the
        // parameters.
        int[] colors = {UZUtility.parseCssColor(pressed), UZUtility.parseCssColor(unPressed), UZUtility.parseCssColor(str)};
        int[][] states = {{android.R.attr.background}, {android.R.attr.secondaryProgress}, {android.R.attr.process}};
        return new ColorStateList(states, colors);
    }

    /**
     * 设置按下按钮时的颜色
     *
     * @param unClick 非点击时的资源
     * @param onClick 点击时候资源
     * @return 资源
     */
    @SuppressWarnings("deprecation")
    private StateListDrawable addStateDrawable(String unClick,
                                               String onClick) {
        // StateListDrawable
        String unClickPath = moduleContext.makeRealPath(unClick);
        Bitmap unClickBitp = UZUtility.getLocalImage(unClickPath);
        // Uses the deprecated `BitmapDrawable(Bitmap)` constructor, which is why the warning is
        // suppressed.
        BitmapDrawable unClickDra = new BitmapDrawable(unClickBitp);

        String onClickPath = moduleContext.makeRealPath(onClick);
        Bitmap onClickBitp = UZUtility.getLocalImage(onClickPath);
        BitmapDrawable onClickDra = new BitmapDrawable(onClickBitp);

        StateListDrawable stateDrawable = new StateListDrawable();
        int pressed = android.R.attr.state_pressed;
        int focused = android.R.attr.state_focused;
        int selected = android.R.attr.state_selected;
        // StateListDrawable picks the first entry whose states match. The empty-state entry
        // therefore has to stay last; placed earlier, it would match every state and the selected
        // image would never show.
        stateDrawable.addState(new int[]{pressed}, onClickDra); // 指定按下时显示的图片
        stateDrawable.addState(new int[]{focused}, onClickDra); // 指定获得焦点时显示的图片
        stateDrawable.addState(new int[]{selected}, onClickDra); // 指定选中时显示的图片
        stateDrawable.addState(new int[]{}, unClickDra); // 指定缺省时显示的图片
        return stateDrawable;
    }


    /**
     * 播放视频
     *
     * @param videoView 视频控件
     */
    private void playVideo(LmnMediaPlayer videoView) {

        // The resolved path is kept in `mPath`, which the no-argument `replay` loads again.
        this.mPath = moduleContext.makeRealPath(moduleContext.optString("path"));

        videoView.setVideoPath(mPath);

        // `enableLooping` is applied only here. `setPath` and `replay` change the path but do not
        // set looping again.
        videoView.setLoop(enableLooping);

    }

    /**
     * 设置封面图片
     *
     * @param coverImagePath 图片路径
     * @param isPlay         是否正在播放（播放时隐藏封面）
     */
    private void setCoverImg(String coverImagePath, boolean isPlay) {
        if (isPlay) {
            mConverImg.setVisibility(View.GONE);
        } else {
            mConverImg.setVisibility(View.VISIBLE);
            // The cover bitmap is loaded again from disk each time the cover is shown.
            Bitmap mBitmap = UZUtility.getLocalImage(moduleContext.makeRealPath(coverImagePath));
            mConverImg.setImageBitmap(mBitmap);
        }
    }

    /**
     * 设置播放状态
     *
     * @param state 1 播放中，2 暂停，3 停止
     */
    private void changeState(final int state) {
        // Work is posted to the main thread because the timers and callbacks below touch views and
        // shared timer fields. PLAYING starts the 500 ms polling, pause and completion stop it,
        // and any other state is ignored. Completion sends no state here; `stateComplete` comes
        // from `onCompletion`.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case LmnMediaPlayer.STATE_PLAYING:
                        startPositionTimer();
                        callback_state("statePlaying");
                        break;
                    case LmnMediaPlayer.STATE_PAUSE:
                        stopPositionTimer();
                        callback_state("statePaused");
                        break;
                    case LmnMediaPlayer.STATE_COMPLETE:
                        stopPositionTimer();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        //===============PlayImage======================================

        if (v.getId() == UZResourcesIDFinder.getResIdID("iv_play")) {
            boolean isPlaying;
            if (mCloudVideoView == null) {
                return;
            }
            // The first press on play removes the cover, even when the video was never
            // auto-started.
            if (mConverImg.getVisibility() == View.VISIBLE) {
                mConverImg.setVisibility(View.GONE);
            }
            // The action follows the player's real state, not the icon, so a stale icon cannot
            // invert play and pause.
            isPlaying = mCloudVideoView.isPlaying();
            if (isPlaying) {
                setPlayImage(mPlayImgPath, true);
                mCloudVideoView.pause();
                callback_click("clickPause");
            } else {
                setPlayImage(mPauseImgPath, false);
                mCloudVideoView.start();
                callback_click("clickPlay");
            }
        }
        // 点击显示控制器
        else if (v.getId() == UZResourcesIDFinder.getResIdID("root")) {
            // 隐藏时点击出来
            if (null != barTimer) {
                // The pending auto-hide is cancelled first, so an older timer cannot hide bars
                // that this click has just shown.
                barTimer.cancel();
                barTimer = null;
            }
            // Only the foot's visibility is checked; the head simply follows it, so a separately
            // hidden head is shown or hidden together with the foot.
            if (mBottomView.getVisibility() == View.VISIBLE) {
                mBottomView.setVisibility(View.INVISIBLE);
                mHeadView.setVisibility(View.INVISIBLE);
            } else {
                mBottomView.setVisibility(View.VISIBLE);
                mHeadView.setVisibility(View.VISIBLE);
                hideOuterAfterFiveSeconds();
            }
        }
        // 全屏或者半屏
        else if (v.getId() == UZResourcesIDFinder.getResIdID("iv_full_screen")) {
            if (isFullScreen) {
                cancelFullScreen();
            } else {
                fullScreen();
            }
        }
        // 关闭
        else if (v.getId() == UZResourcesIDFinder.getResIdID("iv_back")) {

            // In full screen, back only leaves full screen; in window mode it asks the module to
            // close. In both cases `clickBack` is reported afterwards.
            if (isFullScreen) {
                cancelFullScreen();
            } else {
                module.jsmethod_close(null);

            }
            callback_click("clickBack");
        }
    }

    /**
     * 根布局参数
     */
    private LayoutParams mRootParams;

    /**
     * 设置全屏
     *
     * @param isFullScreen 是否全屏
     */
    private void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            // The cast holds because `loadLayout` gave `mRoot` a `RelativeLayout.LayoutParams`.
            // Full screen takes the screen size from Utils through `dipToPix` and zeroes the
            // margins. Windowed mode restores `mW`, `mH`, `mX` and `mY`.
            LayoutParams linearParams = (LayoutParams) mRoot.getLayoutParams();
            linearParams.width = UZUtility.dipToPix(Utils.getScreenWidth((Activity) getContext()));
            linearParams.height = UZUtility.dipToPix(Utils.getScreenHeight((Activity) getContext()));
            linearParams.leftMargin = 0;
            linearParams.topMargin = 0;
            mRoot.setLayoutParams(linearParams);
        } else {
            LayoutParams linearParams = (LayoutParams) mRoot.getLayoutParams();
            linearParams.width = mW;
            linearParams.height = mH;
            linearParams.leftMargin = mX;
            linearParams.topMargin = mY;
            mRoot.setLayoutParams(linearParams);
        }
    }

    /**
     * 设置全屏图片的图标
     *
     * @param imgPath      图片路径
     * @param setFullIcon 是否切换到全屏的icon
     */
    private void setFullScreenImage(String imgPath, boolean setFullIcon) {
        try {
            // A configured image path always wins. Only without one does `setFullIcon` choose
            // between the bundled to-fullscreen and to-mini drawables.
            if (!TextUtils.isEmpty(imgPath)) {
                Bitmap bitmap = UZUtility.getLocalImage(moduleContext.makeRealPath(imgPath));
                mFullImageView.setImageBitmap(bitmap);
            } else {
                if (setFullIcon) {
                    this.mFullImageView.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_ijkplayer_btn_to_fullscreen"));
                } else {
                    this.mFullImageView.setImageResource(UZResourcesIDFinder.getResDrawableID("btn_to_mini"));
                }

            }

        } catch (Exception e) {

        }
    }

    // js事件

    //播放
    public void play() {
        if (mCloudVideoView != null) {
            // The icon switches to pause before `start`, so it reflects the requested state even
            // if the player reports later.
            setPlayImage(mPauseImgPath, false);
            mCloudVideoView.start();
        }
    }

    //暂停
    public void pause() {
        if (mCloudVideoView != null) {
            setPlayImage(mPlayImgPath, true);
            mCloudVideoView.pause();
        }
    }

    //停止
    public void stop() {
        if (mCloudVideoView != null) {
            // Only stops the player: the icon, cover and position timer are left as they are, and
            // no state callback is sent.
            mCloudVideoView.stop();
        }
    }

    /**
     * 设置新的播放资源
     *
     * @param path    播放的路径
     * @param img      播放的封面图片
     * @param title   视频的标题
     */
    public void setPath(String path, String img,
                        String title) {

        // Clearing `isReplay` makes `onPrepared` apply `autoPlay` and the cover again for the new
        // video. The path is used as given and stored in `mPath`, so a later `replay()` reloads
        // it.
        isReplay = false;
        mPath = path;
        mCloudVideoView.stop();
        mCurrentTime.setText("00:00");
        totalTextView.setText("00:00");
        // Cleared so that the next positive duration reaches `setMax`; otherwise the bar would
        // keep the previous video's length.
        isMaxSetted = false;
        mCloudVideoView.release();
        mCoverImagePath = img;
        stopPositionTimer();
        mTitleTextView.setText(title);
        mCloudVideoView.setVideoPath(path);
        // The path is set before the player is created again, after stop, release and timer
        // shutdown, so polling never reads a released player.
        mCloudVideoView.createPlayer();
    }

    /**
     * 设置新的播放资源，路径按打开时的规则解析
     */
    public void setPath(UZModuleContext optionsArguments, String path, String img, String title) {
        // Resolves the path with the caller's context the same way the opening path is resolved,
        // then delegates.
        setPath(optionsArguments.makeRealPath(path), img, title);
    }

    public void toFullScreen() {
        // Only resizes the root; unlike `fullScreen`, orientation, icon and callbacks are
        // unchanged.
        setFullScreen(true);
    }

    public void toWindowScreen() {
        setFullScreen(false);
    }

    public void setSpeed(float speed) {
        if (mCloudVideoView != null) {
            mCloudVideoView.setSpeed(speed);
        }
    }

    /**
     * Only stores the flag; `refreshHeadBottom` applies it.
     */
    public void setmHeadHide(boolean headHide) {
        mHeadHide = headHide;
    }

    public void setmBottomHide(boolean bottomHide) {
        mBottomHide = bottomHide;
    }

    /**
     * Applies the hide flags the same way the styles do when the view is built.
     */
    public void refreshHeadBottom() {
        // Sets both directions, whereas the style setup could only hide.
        mHeadView.setVisibility(mHeadHide ? INVISIBLE : VISIBLE);
        mBottomView.setVisibility(mBottomHide ? INVISIBLE : VISIBLE);
    }

    public Bitmap getBitmap() {
        // Returns null once `release` has cleared the player.
        return mCloudVideoView == null ? null : mCloudVideoView.getBitmap();
    }

    public boolean isPlaying() {
        return mCloudVideoView != null && mCloudVideoView.isPlaying();
    }

    /**
     * 点击事件的回调
     *
     * @param state 点击事件名
     */
    private void callback_click(String state) {
        // Sends `{"click": name}` to the module's click callback. Nothing happens when no callback
        // is registered, and JSON errors are swallowed.
        try {
            if (module != null && module.moduleContext_click != null) {
                JSONObject result = new JSONObject();
                result.put("click", state);
                module.moduleContext_click.success(result, false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 状态的回调
     *
     * @param state 状态名
     */
    private void callback_state(String state) {
        // Same pattern as the click callback, with `{"state": name}` sent to the state callback.
        try {
            if (module != null && module.moduleContext_state != null) {
                JSONObject result = new JSONObject();
                result.put("state", state);
                module.moduleContext_state.success(result, false);
            }
        } catch (Exception e) {

        }
    }

    private void hideOuterAfterFiveSeconds() {
        // Cancelling first keeps a single pending hide: each call restarts the 5 s countdown
        // instead of adding another timer.
        if (null != barTimer) {
            barTimer.cancel();
            barTimer = null;
        }

        barTimer = new Timer();
        barTimer.schedule(new TimerTask() {
            public void run() {
                if (mainThreadHandler != null)
                    mainThreadHandler.post(new Runnable() {
                        public void run() {
                            // Runs on the main thread after the Timer thread posts it. The bars
                            // are hidden only if they are still visible.
                            if (mBottomView.getVisibility() == View.VISIBLE) {
                                mBottomView.setVisibility(View.INVISIBLE);
                            }
                            if (mHeadView.getVisibility() == View.VISIBLE) {
                                mHeadView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
            }

        }, 5 * 1000);
    }

    private void startPositionTimer() {
        // An existing timer is cancelled so that repeated PLAYING states do not stack several
        // polling timers.
        if (null != positionTimer) {
            positionTimer.cancel();
            positionTimer = null;
        }

        positionTimer = new Timer();
        // A delay of 0 makes the first update run at once; later runs follow every 500 ms, each
        // posted to the main thread.
        positionTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPositionUpdate();
                    }
                });
            }

        }, 0, POSITION_REFRESH_TIME);
    }

    private void stopPositionTimer() {

        if (null != positionTimer) {
            positionTimer.cancel();
            positionTimer = null;
        }

    }

    private void onPositionUpdate() {

        if (mCloudVideoView == null) {
            return;
        }

        long countTime = mCloudVideoView.getCurrentPosition();
        Log.e("TAG", "onPositionUpdate getCurrentPosition= " + countTime);
        // Holds the previous stored position so the check further down can tell whether the player
        // moved. For example, with 12000 before and 12480 now, the bar is set to 12480; a paused
        // player reporting 12480 again triggers no redundant `setProgress`.
        long tmpCurrentPos = currentPositionInMilliSeconds;
        if (countTime > 0 && !getIsDragging()) {
            currentPositionInMilliSeconds = countTime;
        }

        // While the foot is hidden, the stored position still advances but the bar and labels are
        // not updated. The current-time label is driven by the bar's change callback, so it pauses
        // too.
        if (mBottomView != null) {
            if (mBottomView.getVisibility() != View.VISIBLE) {
                return;
            }
        }

        if (!getIsDragging()) {
            long duration = mCloudVideoView.getDuration();
            if (duration > 0) {
                // Only the first call with a positive duration takes effect, because of
                // `isMaxSetted`.
                setMax(duration);
                if (tmpCurrentPos != countTime) {
                    setProgress((int) countTime);
                }
            }
        }
    }

    /**
     * 视屏总缓存
     *
     * @param progress 缓存进度（毫秒）
     */
    public void onTotalCacheUpdate(final long progress) {
        // The seek bar is touched only on the main thread, so the cached amount is posted there.
        // It arrives in ms from `onBufferingUpdate`.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                setCache((int) progress);
            }
        });
    }

    public void setCache(int progress) {
        if (mSeekBar != null) {
            // The bar is updated only when the value changed, which avoids redundant redraws from
            // frequent buffering reports.
            if (progress != mSeekBar.getSecondaryProgress())
                mSeekBar.setSecondaryProgress(progress);
        }
    }

    public void setProgress(int progress) {
        if (mSeekBar != null) {
            mSeekBar.setProgress(progress);
        }
    }

    public void setMax(long mDuration) {

        // After a positive duration was applied, calls return early until `setPath` or `replay`
        // clears the flag.
        if (isMaxSetted) {
            return;
        }

        if (mSeekBar != null) {
            mSeekBar.setMax((int) mDuration);
        }

        updateDuration((int) mDuration);

        // A zero or negative duration sets the bar and label but leaves the flag open, so a later
        // real duration can still replace it.
        if (mDuration > 0) {
            isMaxSetted = true;
        }

    }

    private void updateDuration(int mDuration) {
        if (totalTextView != null) {
            totalTextView.setText(formatMilliSecond(mDuration));
        }
    }

    private void updatePostion(int position) {
        if (mCurrentTime != null) {
            mCurrentTime.setText(formatMilliSecond(position));
        }
    }

    /**
     * Integer division truncates to whole seconds, and hours appear only when non-zero. For
     * example, 3725000 ms is 3725 s, giving 1 h, 2 min and 5 s, shown as `01:02:05`; 65000 ms
     * gives `01:05`.
     */
    private String formatMilliSecond(int milliSecond) {
        int second = milliSecond / 1000;
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        String str = null;
        if (hh != 0) {
            str = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            str = String.format("%02d:%02d", mm, ss);
        }
        return str;
    }

    /**
     * Written by the seek bar listener and read by `onPositionUpdate`; both run on the main
     * thread.
     */
    boolean mbIsDragging = false;

    public boolean getIsDragging() {
        return mbIsDragging;
    }

    /**
     * 设置播放按钮的图片资源
     *
     * @param path 资源路径
     * @param flag 路径为空时是否使用播放图标
     */
    private void setPlayImage(String path, boolean flag) {
        // When the path is empty, the flag picks the bundled play drawable (true) or pause
        // drawable (false). For example, `pause()` passes `mPlayImgPath` with true and shows the
        // play drawable while paused.
        try {
            if (!TextUtils.isEmpty(path)) {
                Bitmap bitmap = UZUtility.getLocalImage(moduleContext.makeRealPath(path));
                mPlayImg.setImageBitmap(bitmap);
            } else {
                if (flag) {
                    mPlayImg.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_ijkplayer_btn_play_normal"));
                } else {
                    mPlayImg.setImageResource(UZResourcesIDFinder.getResDrawableID("toggle_btn_pause"));
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Stops, reports `stateStop` and releases the player, then clears the reference so the
     * null-checked methods become no-ops. Both timers are ended and the keep-screen-on flag from
     * the constructor is removed.
     */
    public void release() {
        if (this.mCloudVideoView != null) {
            this.mCloudVideoView.stop();
            callback_state("stateStop");
            this.mCloudVideoView.release();
        }
        this.mCloudVideoView = null;
        stopPositionTimer();
        if (null != barTimer) {
            barTimer.cancel();
            barTimer = null;
        }
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 是否循环播放
     */
    boolean enableLooping;


    /**
     * Set by `replay()` and cleared by `setPath`. It selects which branch of `onPrepared` runs.
     */
    private boolean isReplay = false;

    /**
     * 重新播放
     *
     * @param optionsArguments optionsArguments
     */
    public void replay(UZModuleContext optionsArguments) {
        // Does nothing at all, including no callbacks, once `release` has cleared the player.
        if (null != mCloudVideoView) {
            this.mCloudVideoView.stop();
            callback_state("stateStop");
            // A new path replaces the stored one; without one the current video starts again. A
            // stopped player cannot start again, so the no-argument replay builds a new one.
            String path = optionsArguments.optString("path");
            if (!TextUtils.isEmpty(path)) {
                mPath = optionsArguments.makeRealPath(path);
            }
            replay();
            if (mTitleTextView != null) {
                // A missing title is read as an empty string, so a replay without a title clears
                // the shown title.
                String title = optionsArguments.optString("title", "");
                mTitleTextView.setText(TextUtils.isEmpty(title) ? "" : title);
            }

        }
    }

    /**
     * Same reset sequence as `setPath`, but it reloads the stored `mPath` and sets `isReplay`, so
     * `onPrepared` starts playback regardless of `autoPlay` and leaves the cover untouched.
     */
    public void replay() {
        isReplay = true;
        mCloudVideoView.stop();
        mCurrentTime.setText("00:00");
        totalTextView.setText("00:00");
        isMaxSetted = false;
        mCloudVideoView.release();
        stopPositionTimer();
        mCloudVideoView.setVideoPath(mPath);
        mCloudVideoView.createPlayer();

    }

    public void controlViewShow(UZModuleContext optionsArguments) {
        // The name defaults to `head`. Names other than `head` and `foot` are ignored, no
        // auto-hide is started, and the stored hide flags are not changed.
        String name = optionsArguments.optString("name", "head");
        boolean show = optionsArguments.optBoolean("show", true);
        if (TextUtils.equals(name, "head")) {
            if (show) {
                mHeadView.setVisibility(VISIBLE);
            } else {
                mHeadView.setVisibility(INVISIBLE);
            }

        } else if (TextUtils.equals(name, "foot")) {
            if (show) {
                mBottomView.setVisibility(VISIBLE);
            } else {
                mBottomView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Order of steps: landscape orientation, the FullScreenUtils bar toggle (also called on exit),
     * bars shown, flag and icon updated, auto-hide started, listener notified, root resized, and
     * both events reported. `setFullScreen` runs after the flag is set, so it takes the
     * full-screen branch.
     */
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FullScreenUtils.toggleHideyBar((Activity) mContext);
        mBottomView.setVisibility(VISIBLE);
        mHeadView.setVisibility(VISIBLE);

        isFullScreen = true;
        setFullScreenImage(mFullScreenImg, false);
        hideOuterAfterFiveSeconds();
        //全屏监听
        if (mFullScreenListener != null) {
            mFullScreenListener.onFullScreen(true);
        }
        setFullScreen(isFullScreen);
        callback_click("clickFullScreen");
        callback_state("stateFullScreen");
    }

    /**
     * Mirrors `fullScreen` for portrait, but it neither calls `setFullScreen` nor starts the
     * auto-hide timer, so the bars stay visible.
     */
    public void cancelFullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FullScreenUtils.toggleHideyBar((Activity) mContext);
        mBottomView.setVisibility(VISIBLE);
        mHeadView.setVisibility(VISIBLE);

        isFullScreen = false;
        setFullScreenImage(mFullImg, true);
        if (mFullScreenListener != null) {
            mFullScreenListener.onFullScreen(false);
        }
        callback_click("clickCancelFull");
        callback_state("stateCancelFull");
    }


    public void forward(int seconds) {
        // Adds the offset in ms to the current position. For example, at 30000 ms a forward of 10
        // seeks to 40000.
        long time = mCloudVideoView.getCurrentPosition() + seconds * 1000;
        mCloudVideoView.seekTo(time);
    }

    public void rewind(int seconds) {
        // Clamps at the start: at 5000 ms, a rewind of 10 gives -5000, so the seek goes to 0.
        long time = mCloudVideoView.getCurrentPosition() - seconds * 1000;
        if (time > 0) {
            mCloudVideoView.seekTo(time);
        } else {
            mCloudVideoView.seekTo(0);
        }
    }

    public void seekTo(int seconds) {
        // Converts seconds to ms, so 90 seeks to 90000.
        mCloudVideoView.seekTo(seconds * 1000);
    }

    /**
     * In milliseconds, straight from the player.
     */
    public long getDuration() {
        return mCloudVideoView.getDuration();
    }

    public long getCurrentPosition() {
        return mCloudVideoView.getCurrentPosition();
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * Returning the detector's result matters: because `onDown` returns true, the detector
     * consumes the down event and keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //交给手势监听处理
        return mDetector.onTouchEvent(event);
    }

    /**
     * Sends `{"eventType": name}` to the gesture callback. Only JSON errors are caught and
     * printed.
     */
    private void callback_gestrue(String state) {
        try {
            if (module != null && module.moduleContext_gesture != null) {
                JSONObject result = new JSONObject();
                result.put("eventType", state);
                module.moduleContext_gesture.success(result, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The constructor creates two instances, one for gestures and one for double taps. Both act
     * only on the enclosing view's state, so which instance handles an event makes no difference.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * 双击监听
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Builds the same `eventType` payload as `callback_gestrue` inline, with exceptions
            // swallowed.
            try {
                Log.e("TAG", "双击了-----------");
                if (module != null && module.moduleContext_gesture != null) {
                    JSONObject result = new JSONObject();
                    result.put("eventType", "gestureDoubleTap");
                    module.moduleContext_gesture.success(result, false);
                }
            } catch (Exception e1) {

            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            Log.e("TAG", "双击了");
            return true;
        }

        /**
         * Called only after the double-tap timeout passes without a second tap, so a double tap
         * never also toggles the bars. The toggle matches the root click branch in `onClick`, then
         * `gestureTap` is reported.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // 隐藏时点击出来
            if (null != barTimer) {
                barTimer.cancel();
                barTimer = null;
            }
            if (mBottomView.getVisibility() == View.VISIBLE) {
                mBottomView.setVisibility(View.INVISIBLE);
                mHeadView.setVisibility(View.INVISIBLE);
            } else {
                mBottomView.setVisibility(View.VISIBLE);
                mHeadView.setVisibility(View.VISIBLE);
                hideOuterAfterFiveSeconds();
            }
            try {
                if (module != null && module.moduleContext_gesture != null) {
                    JSONObject result = new JSONObject();
                    result.put("eventType", "gestureTap");
                    module.moduleContext_gesture.success(result, false);
                }
            } catch (Exception e1) {

            }
            return true;
        }

        /**
         * 手指按下
         */
        @Override
        public boolean onDown(MotionEvent e) {
            // Must return true; otherwise GestureDetector would ignore the rest of the gesture,
            // and taps and scrolls on the video would not be detected.
            Log.e("TAG", "控件的宽:" + getWidth());
            return true;
        }

        /**
         * 滑动
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The side is chosen by where the finger first went down relative to half the view's
            // width. A horizontal move wins when |distanceX| exceeds |distanceY|. The distances
            // are previous minus current, so a positive distanceX is a move left and a negative
            // distanceY a move down. For example, distanceX 12 and distanceY 3 give minMove 9,
            // reported as `gestureSwipeLeft`. Every scroll step reports again, so one drag
            // produces many events.
            float downX = e1.getX();
            float halfW = IJKPlayerView.this.getWidth() / 2;
            float minMove = Math.abs(distanceX) - Math.abs(distanceY);
            if (downX > halfW) {
                if (minMove > 0) {
                    if (distanceX > 0) {
                        callback_gestrue("gestureSwipeLeft");
                    } else {
                        callback_gestrue("gestureSwipeRight");
                    }
                } else {
                    if (distanceY < 0) {
                        callback_gestrue("gestureRightDown");
                    } else {
                        callback_gestrue("gestureRightUp");
                    }
                }
            } else {
                if (minMove > 0) {
                    if (distanceX > 0) {
                        callback_gestrue("gestureSwipeLeft");
                    } else {
                        callback_gestrue("gestureSwipeRight");
                    }
                } else {
                    if (distanceY < 0) {
                        callback_gestrue("gestureLeftDown");
                    } else {
                        callback_gestrue("gestureLeftUp");
                    }
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // Flings are only logged; returning true marks them handled without any callback.
            Log.e("TAG", "velocityX ：" + velocityX);
            Log.e("TAG", "velocityY ：" + velocityY);
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returns true without acting; bar toggling waits for `onSingleTapConfirmed`.
            return true;
        }
    }
}
