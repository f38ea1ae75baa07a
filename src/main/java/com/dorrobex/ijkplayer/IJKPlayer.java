/*
 * Lets page JavaScript drive a single video player view through the jsmethod_ calls. jsmethod_open
 * builds one IJKPlayerView from the call's path, rect and enableFull options, adds it to the
 * current window and keeps it in mRootView until jsmethod_close or onClean stops, releases and
 * removes it. Most other calls forward to that view and do nothing when no player is open.
 * Brightness and volume go straight to BrightnessUtil and AudioManager, so they work without a
 * player. A receiver registered in the constructor pauses playback on the activity pause broadcast
 * and restarts it on resume only if it did the pausing.
 */
package com.dorrobex.ijkplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorrobex.Utils.MouleUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class IJKPlayer extends UZModule{
	/**
	 * Each name keeps one context: a later addEventListener call replaces it, and
	 * removeEventListener sets it back to null.
	 */
	public UZModuleContext moduleContext_gesture;//开启手势的回调
	public UZModuleContext moduleContext_click;//开启点击的回调
	public UZModuleContext moduleContext_state;

	/**
	 * Null means no player is open; open refuses to build a second view while this is set.
	 */
	public IJKPlayerView mRootView;
	/**
	 * Rect values from open, kept so leaving full screen can restore the window size.
	 */
	private int mW,mH,mX,mY;
	/**
	 * -1 means no value yet; getBrightness then reads the system brightness once and caches it as
	 * a percent.
	 */
	private int mBrightness = -1;//手势调节亮度的实时最新亮度保存

	/**
	 * Set only by the receiver when it paused a player that was playing, and cleared when it
	 * resumes it.
	 */
	private boolean playingPause=false;//activity onPause标识符，如果是由于播放时onPause的，在resume时可以自动播放

	/**
	 * Created with the field so the constructor can register it right away.
	 */
	private ActivityResover resover = new ActivityResover();//广播接收器

	public IJKPlayer(UZWebView webView) {
		super(webView);
		registResover();//注册广播接收对播放的控制
	}

	@Override
	protected void onClean() {
		// Unregisters first, so no pause or resume broadcast reaches a player being torn down.
		context().unregisterReceiver(resover);
		closeVideo();
		super.onClean();
	}

	/**
	 * 注册广播接收
	 */
	private void registResover(){
		// Listens only for the two actions that UZIJKPlayerApplication defines.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UZIJKPlayerApplication.ACTIVITYPAUSE);
		intentFilter.addAction(UZIJKPlayerApplication.ACTIVITYRESUME);
		context().registerReceiver(resover,intentFilter);
	}

	/**
	 * 跳转到test
	 */
	public void jsmethod_open1(final UZModuleContext moduleContext){
		// Ignores every parameter and just starts TestActivity.
		startActivity(new Intent(context(),TestActivity.class));
	}

	/**
	 * h5 js interface
	 * 打开播放器并播放
	 * @param moduleContext
	 */
	public void jsmethod_open(final UZModuleContext moduleContext){
		//设置基础的参数
			if (TextUtils.isEmpty(moduleContext.optString("path"))){
				// Without a path no view is made and no callback is sent.
				return;
			}
			if (mRootView != null){//如果已经打开了，直接返回
				// A second open is ignored; call close first to reopen with new options.
				return;
			}
			JSONObject jsonObject = moduleContext.optJSONObject("rect");
			// Defaults: origin at 0,0, screen width, and three quarters of it as height, e.g.
			// width 360 gives height 270 by integer division.
			mX = 0;
			mY = 0;
			mW = Utils.getScreenWidth((Activity) context());
			mH = mW*3/4;
			String fixedOn = moduleContext.optString("fixedOn");
			// fixed defaults to true; fixedOn and fixed are passed on to insertViewToCurWindow
			// unchanged.
			boolean fixed = moduleContext.optBoolean("fixed",true);
			if (jsonObject != null){
				mX = jsonObject.optInt("x",0);
				mY = jsonObject.optInt("y",0);
				// isNull is true both for a missing key and for an explicit null, so only keys
				// given in rect override the defaults.
				if (!jsonObject.isNull("w")){
					mW = jsonObject.optInt("w");
				}
				if (!jsonObject.isNull("h")){
					mH = jsonObject.optInt("h");
				}
			}
			RelativeLayout.LayoutParams lParams = null;
			// In this mode the rect size and position are not used for the view, though mW, mH, mX
			// and mY are still stored.
			if (moduleContext.optBoolean("enableFull",false)){
				((Activity) context()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置activity横屏
				FullScreenUtils.setFullScreen((Activity) context(),true);//设置全屏
					//初始化View 参数：width ,height X,Y（横屏时宽高互换）
					int width = Utils.getWidth(context());
					int height = Utils.getHeight(context());
					mRootView = new IJKPlayerView(context(),this, moduleContext, height, width, 0, 0, true);
					lParams = new RelativeLayout.LayoutParams(height, width);
					lParams.setMargins(0, 0, 0, 0);
			}else{
					//初始化View 参数：width ,height X,Y
					mRootView = new IJKPlayerView(context(),this, moduleContext, UZUtility.dipToPix(mW),UZUtility.dipToPix(mH),UZUtility.dipToPix(mX),UZUtility.dipToPix(mY),false);
					// The view itself gets the x and y offsets, so the layout box spans from the
					// origin to the far edge, e.g. w=320, x=20 gives dipToPix(320)+dipToPix(20)
					// wide.
					lParams = new RelativeLayout.LayoutParams(UZUtility.dipToPix(mW)+UZUtility.dipToPix(mX),UZUtility.dipToPix(mH)+UZUtility.dipToPix(mY));
			}
			insertViewToCurWindow(mRootView,lParams,fixedOn,fixed);


			//设置全屏按钮的点击监听
			mRootView.setOnFullScreenListener(new IJKPlayerView.OnFullScreenListener() {
				@Override
				public void onFullScreen(boolean full) {
					//改变当前view的宽高
					if (mRootView.getLayoutParams() instanceof RelativeLayout.LayoutParams){
						RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
						if(full){
							// Full width is the screen height plus the navigation bar height when
							// one exists, so the landscape view also covers the bar area.
							int h = Utils.getHeight(context());
							if (Utils.hasNavBar(context())){
								h = h + Utils.getNavigationBarHeight(context());
							}
							Log.i("player","hasBottomBar--"+Utils.hasNavBar(context()));
							Log.i("player","bottomBarHeight == "+Utils.getNavigationBarHeight(context()));
							param.width = h;
							param.height = Utils.getWidth(context());//横屏时高度取屏幕宽度
							param.leftMargin = 0;
							param.topMargin = 0;
							mRootView.toFullScreen();
						}else{
							// Rebuilds the window size from the stored dp values, matching the
							// width-plus-x and height-plus-y box built in open.
							param.width = UZUtility.dipToPix(mW+mX);
							param.height = UZUtility.dipToPix(mH+mY);
							param.topMargin = 0;
							param.leftMargin = 0;
							mRootView.toWindowScreen();
							Log.i("player","to window h = "+UZUtility.dipToPix(mH));
						}
					}else{
						ViewGroup.LayoutParams param = mRootView.getLayoutParams();
						if(full){
							int h =  Utils.getHeight(context());
							Log.i("player","fullScreen 2 -"+h);
							if (Utils.hasNavBar(context())){
								h = h + Utils.getNavigationBarHeight(context());
							}
							param.width = h;
							param.height = Utils.getWidth(context());//横屏时高度取屏幕宽度
							mRootView.toFullScreen();
						}else{
							param.width = UZUtility.dipToPix(mW+mX);
							param.height = UZUtility.dipToPix(mH+mY);
							mRootView.toWindowScreen();
						}
					}

				}
			});
	}

	/**
	 * h5 js interface
	 * 设置播放路径
	 * @param moduleContext
	 */
	public void jsmethod_setPath(final UZModuleContext moduleContext){
		// The player view receives the calling context along with the new path, cover image and
		// title.
		String path = moduleContext.optString("path");
		String coverImg = moduleContext.optString("coverImg");
		String title = moduleContext.optString("title");
		// With no open player the call is ignored and no callback is made.
		if (mRootView != null)
			mRootView.setPath(moduleContext,path,coverImg,title);
	}

	/**
	 * js interface
	 * 重新播放
	 * @param moduleContext
	 */
	public void jsmethod_replay(final UZModuleContext moduleContext){
		// The calling context is handed to the view with the replay request.
		if (mRootView != null){
			mRootView.replay(moduleContext);
		}
	}

	/**
	 * js interface
	 * 开始播放
	 * @param moduleContext （开启当前的播放器）
	 */
	public void jsmethod_play(final UZModuleContext moduleContext){
		if (mRootView != null)
			mRootView.play();
	}

	/**
	 * js interface
	 * 暂停播放
	 * @param moduleContext
	 */
	public void jsmethod_pause(final UZModuleContext moduleContext){
		if (mRootView != null)
			mRootView.pause();
	}

	/**
	 * js interface
	 * 关闭播放
	 * @param moduleContext
	 */
	public void jsmethod_close(final UZModuleContext moduleContext){

		// Shares the teardown used by onClean.
		closeVideo();
	}

	/**
	 * 关闭视屏播放
	 */
	private void closeVideo(){
		if (mRootView != null){
			// Stops and releases playback before removing the view, then clears mRootView so open
			// can build a new player.
			mRootView.stop();
			mRootView.release();
			removeViewFromCurWindow(mRootView);
			mRootView = null;
		}
	}

	/**
	 * js interface
	 * 显示播放器
	 * @param moduleContext
	 */
	public void jsmethod_show(final UZModuleContext moduleContext){
		// Visibility only; playback state is not changed.
		if (mRootView != null)
			mRootView.setVisibility(View.VISIBLE);
	}

	/**
	 * js interface
	 * 隐藏播放器
	 * @param moduleContext
	 */
	public void jsmethod_hide(final UZModuleContext moduleContext){
		// GONE also frees the view's layout space.
		if (mRootView != null)
			mRootView.setVisibility(View.GONE);
	}

	/**
	 * js interface
	 * 为当前页面播放器添加事件监听
	 * @param moduleContext （name：gesture（手势监听） | click（点击监听） | state）
	 */
	public void jsmethod_addEventListener(final UZModuleContext moduleContext){
		String name = moduleContext.optString("name");
		// Names other than gesture, click and state are ignored.
		if (TextUtils.equals(name,"gesture")){
			moduleContext_gesture = moduleContext;
		}else if (TextUtils.equals(name,"click")){
			moduleContext_click = moduleContext;
		}else if (TextUtils.equals(name,"state")){
			moduleContext_state = moduleContext;
		}
	}

	/**
	 * js interface
	 * 为当前页面播放器移除监听
	 * @param moduleContext (name：gesture（手势监听） | click（点击监听） | state）
	 */
	public void jsmethod_removeEventListener(final UZModuleContext moduleContext){
		String name = moduleContext.optString("name");
		// Unknown names are ignored; clearing an unset name does nothing.
		if (TextUtils.equals(name,"gesture")){
			moduleContext_gesture = null;
		}else if (TextUtils.equals(name,"click")){
			moduleContext_click = null;
		}else if (TextUtils.equals(name,"state")){
			moduleContext_state = null;
		}
	}

	/**
	 * js interface
	 * 进入全屏播放
	 * @param moduleContext
	 */
	public void jsmethod_fullScreen(final UZModuleContext moduleContext){
		// Delegates to the view; its own full-screen handling decides whether the size listener
		// set in open runs.
		if (mRootView != null)
			mRootView.fullScreen();
	}

	/**
	 * js interface
	 * 退出全屏
	 * @param moduleContext
	 */
	public void jsmethod_cancelFullScreen(final UZModuleContext moduleContext){
		if (mRootView != null)
			mRootView.cancelFullScreen();
	}

	/**
	 * h5 js interface
	 * 视频快进
	 * @param moduleContext (秒为单位)
	 */
	public void jsmethod_forward(final UZModuleContext moduleContext){
		if (mRootView != null){
			// A missing seconds value reads as 0.
			int seconds = moduleContext.optInt("seconds");
			mRootView.forward(seconds);
		}
	}

	/**
	 * h5 js interface
	 * 视频后退
	 * @param moduleContext (秒为单位)
	 */
	public void jsmethod_rewind(final UZModuleContext moduleContext){
		if (mRootView != null){
			int seconds = moduleContext.optInt("seconds");
			mRootView.rewind(seconds);
		}
	}

	/**
	 * h5 js interface
	 * 拖动到指定位置 （秒为单位）
	 * @param moduleContext
	 */
	public void jsmethod_seekTo(final UZModuleContext moduleContext){
		if (mRootView != null){
			int seconds = moduleContext.optInt("seconds");
			mRootView.seekTo(seconds);
		}
	}

	/**
	 * h5 js interface
	 * 设置播放器亮度
	 * @param moduleContext (brightness 取值范围 0-100，默认80)
	 */
	public void jsmethod_setBrightness(final UZModuleContext moduleContext){
		setBrightness(moduleContext);
	}

	//设置亮度值
	private void setBrightness(final  UZModuleContext moduleContext){
		// Clamped to 0..100, e.g. 150 becomes 100 and -5 becomes 0; if brightness is absent, 80 is
		// used.
		int brightness = moduleContext.optInt("brightness",80);
		if (brightness > 100)
			brightness = 100;
		if (brightness < 0){
			brightness = 0;
		}
		// Cached so getBrightness reports this value instead of reading the system again.
		mBrightness = brightness;
		BrightnessUtil.setBrightness((Activity) context(),brightness);
	}

	/**
	 * h5 js interface
	 * 获取播放器亮度
	 * @param moduleContext
	 */
	public void jsmethod_getBrightness(final UZModuleContext moduleContext){
		getBrightness(moduleContext);
	}

	//获取亮度值
	private void getBrightness(final UZModuleContext moduleContext){
		JSONObject jsonObject = new JSONObject();
		try {
			//如果未设置当前亮度值（未进行过滑动手势或设置），设置亮度实际百分比
			if(mBrightness == -1){
				// System brightness 0..255 is scaled to a percent, e.g. 128 gives (int)50.19 = 50.
				mBrightness = (int)(BrightnessUtil.getScreenBrightness((Activity) context())/255f*100);
			}

			jsonObject.put("brightness",mBrightness);
			moduleContext.success(jsonObject, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * h5 js interface
	 * 设置声音大小
	 * @param moduleContext
	 */
	public void jsmethod_setVolume(final UZModuleContext moduleContext){
		// volume is a fraction of the music stream's maximum, e.g. 0.5 with a maximum of 15 gives
		// (int)7.5 = 7.
		float volume = (float) moduleContext.optDouble("volume");
		 AudioManager audioManager = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);

		int mVoiceMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		Log.i("player","voice max = "+mVoiceMax);
		// Flags 0 sets the level without showing any system volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,(int)(volume*mVoiceMax),0);//按照比例来设置
	}

	/**
	 * h5 js interface
	 * 获取声音大小
	 * @param moduleContext
	 */
	public void jsmethod_getVolume(final UZModuleContext moduleContext){

		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// Reports the music stream's current level and maximum, the same stream setVolume changes.
		getVolumnCallBack(moduleContext, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
	}



	/**
	 * 获取音量大小的
	 */
	private void getVolumnCallBack(final UZModuleContext moduleContext, int volumn, int maxVolumn){
		JSONObject jsonObject = new JSONObject();
		try {

			DecimalFormat decimalFormat = new DecimalFormat("#0.0");//构造方法的字符格式这里如果小数不足1位，会以0补足.
			// Divides by the stream maximum, the scale setVolume uses, and returns a string with
			// one decimal, e.g. 7 of 15 gives "0.5".
			jsonObject.put("volume",decimalFormat.format(volumn*1.0/maxVolumn));
			moduleContext.success(jsonObject, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * h5 js interface
	 * 获取视频总时长
	 * @param moduleContext
	 */
	public void jsmethod_getDuration(final UZModuleContext moduleContext){
		// No callback is sent at all when no player is open; JSON errors are swallowed.
		try {
			if (mRootView != null){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("duration",mRootView.getDuration());
				moduleContext.success(jsonObject,false);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * h5 js interface
	 * 获取当前播放点的时间
	 * @param moduleContext
	 */
	public void jsmethod_getCurrentPosition(final UZModuleContext moduleContext){
		try {
			if (mRootView != null){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("currentPosition",mRootView.getCurrentPosition());
				moduleContext.success(jsonObject,false);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * h5 js interface
	 * 返回当前是否全屏给JS
	 * @param moduleContext
	 */
	public void jsmethod_isFullScreen(final UZModuleContext moduleContext){
		try {
			if (mRootView != null){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("status",mRootView.isFullScreen());
				moduleContext.success(jsonObject,false);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * JS interface
	 * 设置视频播放的倍速
	 * @param moduleContext
	 */
	public void jsmethod_setSpeed(final UZModuleContext moduleContext){
		// Speed defaults to 1 when absent; with no player the caller gets an error with status
		// false and msg no playing.
		float speed = (float) moduleContext.optDouble("speed",1);
		JSONObject jsonObject = new JSONObject();
		if (mRootView != null){
			mRootView.setSpeed(speed);
			try {
				jsonObject.put("status",true);
				moduleContext.success(jsonObject,false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			try {
				jsonObject.put("status",false);
				jsonObject.put("msg","no playing");
				moduleContext.error(jsonObject,jsonObject,false);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * H5 js interface
	 *
	 * 设置播放器的头部或者底部是否隐藏
	 * @param moduleContext
	 */
	public void jsmethod_setHeadFoot(final UZModuleContext moduleContext){
		// Both flags default to false, and refreshHeadBottom must run after the setters to apply
		// them to the view.
		boolean head = moduleContext.optBoolean("head",false);
		boolean foot = moduleContext.optBoolean("foot",false);
		JSONObject jsonObject = new JSONObject();
		if (mRootView != null){
			mRootView.setmHeadHide(head);
			mRootView.setmBottomHide(foot);
			mRootView.refreshHeadBottom();
			try {
				jsonObject.put("status",true);
				moduleContext.success(jsonObject,false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			try {
				jsonObject.put("status",false);
				jsonObject.put("msg","no playing");
				moduleContext.error(jsonObject,jsonObject,false);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * H5 js interface
	 * 截屏
	 * @param moduleContext
	 */
	public void jsmethod_screenCapture(final UZModuleContext moduleContext){
		// Builds one result object; the status in it decides at the end between the success and
		// error callbacks.
		JSONObject jsonObject = new JSONObject();
		if (mRootView != null){
			Bitmap bitmap = mRootView.getBitmap();
			if (bitmap != null){
				// The frame bitmap is saved by MouleUtil, and the returned path is sent to
				// JavaScript as bitmapPath.
				String bitmapPath = MouleUtil.saveBitmap(bitmap);
				try {
					jsonObject.put("status",true);
					jsonObject.put("bitmapPath",bitmapPath);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				// A null frame is reported with the same no playing message as a missing player.
				try {
					jsonObject.put("status",false);
					jsonObject.put("msg","no playing");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else{
			try {
				jsonObject.put("status",false);
				jsonObject.put("msg","no playing");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Exactly one callback is sent, chosen by the status written above.
		if (jsonObject.optBoolean("status")){
			moduleContext.success(jsonObject,false);
		}else{
			moduleContext.error(jsonObject,jsonObject,false);
		}
	}

	/**
	 * 广播接收器
	 */
	class ActivityResover extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			//接受播放暂停的广播
			String action = intent.getAction();
			if (TextUtils.equals(action,UZIJKPlayerApplication.ACTIVITYPAUSE)){
				//暂停播放，标志是否由播放状态暂停
				if (mRootView != null && mRootView.isPlaying()){
					mRootView.pause();
					playingPause=true;
				}
			}else if (TextUtils.equals(action,UZIJKPlayerApplication.ACTIVITYRESUME)){
				//通知播放
				if (mRootView != null && playingPause){
					mRootView.play();
					playingPause=false;
				}
			}
		}
	}
}
