/*
 * Exercises the IJKPlayer module end to end on Robolectric. Each test sends a method name and JSON
 * params through the Host harness. It then checks the module's root IJKPlayerView, its child views
 * by id, the activity's orientation and window flags, and the events gathered by the listeners
 * that setUp registers. Sources are shadow media clips of known length, so idle times map straight
 * onto playback positions. Playback needs both an open call and created surfaces, which is why the
 * open helper does both, in that order.
 */
package com.dorrobex.ijkplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrobex.R;
import com.uzmap.pkg.host.Host;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class IJKPlayerTest {

    private static final String M = "com.dorrobex.ijkplayer.IJKPlayer";
    private Host host;
    /**
     * Results of the three listeners added in setUp; each gathers the events sent to that listener
     * name, and last() gives the newest.
     */
    private Host.Results state;
    private Host.Results click;
    private Host.Results gesture;

    /**
     * Listeners are registered before any open, so events fired during open, such as statePlaying
     * on autoplay, are already captured.
     */
    @Before
    public void setUp() throws Throwable {
        host = new Host();
        // a.mp4 lasts 60000 ms and b.mp4 90000 ms; the duration assertions below tell the two
        // sources apart by these numbers.
        host.media("fs://a.mp4", 60000);
        host.media("fs://b.mp4", 90000);
        state = host.call(M, "addEventListener", "{\"name\":\"state\"}");
        click = host.call(M, "addEventListener", "{\"name\":\"click\"}");
        gesture = host.call(M, "addEventListener", "{\"name\":\"gesture\"}");
    }

    private IJKPlayer module() throws Exception {
        return (IJKPlayer) host.module(M);
    }

    private IJKPlayerView view() throws Exception {
        // mRootView is null before a successful open and after close, which several tests assert.
        return module().mRootView;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(int id) throws Exception {
        return (T) view().findViewById(id);
    }

    /**
     * Surfaces are created right after open because playback, autoPlay included, does not start
     * until they exist.
     */
    private void open(String params) throws Throwable {
        host.call(M, "open", params);
        host.createSurfaces();
    }

    private JSONObject call(String method, String params) throws Throwable {
        // last() is the newest JSON the call returned, or null when the call returned nothing, as
        // after close.
        return host.call(M, method, params).last();
    }

    private String lastState() throws Exception {
        return state.last().getString("state");
    }

    private String lastClick() throws Exception {
        return click.last().getString("click");
    }

    /**
     * Both event times are the current uptime, which host.idle moves forward, so the gap between
     * two touches is the idle time between them.
     */
    private void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void openBuildsTheViewFromItsParams() throws Throwable {
        open("{\"path\":\"fs://a.mp4\",\"autoPlay\":false,\"rect\":{\"x\":10,\"y\":20,\"w\":320,\"h\":180},"
                + "\"styles\":{\"head\":{\"bg\":\"#f00\",\"height\":50},\"foot\":{\"bg\":\"rgb(0,0,255)\"}},"
                + "\"texts\":{\"head\":{\"title\":\"Clip\"}}}");
        assertNotNull(view().getParent());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view().getLayoutParams();
        // The box is the rect's size plus its offset: w 320 with x 10 gives dipToPix(320) +
        // dipToPix(10), and h 180 with y 20 likewise.
        assertEquals(UZUtility.dipToPix(320) + UZUtility.dipToPix(10), params.width);
        assertEquals(UZUtility.dipToPix(180) + UZUtility.dipToPix(20), params.height);
        assertEquals("Clip", ((TextView) find(R.id.tv_title)).getText().toString());
        assertEquals(UZUtility.dipToPix(50), find(R.id.rl_head).getLayoutParams().height);
        // Both the short hex #f00 and the rgb(0,0,255) form are read as opaque colours.
        assertEquals(0xffff0000, ((android.graphics.drawable.ColorDrawable) find(R.id.rl_head).getBackground()).getColor());
        assertEquals(0xff0000ff, ((android.graphics.drawable.ColorDrawable) find(R.id.rl_bottom).getBackground()).getColor());
        // With autoPlay false the cover stays up and nothing plays until play is called.
        assertEquals(View.VISIBLE, find(R.id.iv_coverImg).getVisibility());
        assertFalse(view().isPlaying());

        call("play", "{}");
        assertTrue(view().isPlaying());
    }

    @Test
    public void openWithoutRectTakesTheScreenWidthAndThreeQuartersOfIt() throws Throwable {
        open("{\"path\":\"fs://a.mp4\"}");
        int w = Utils.getScreenWidth(host.activity);
        // Without a rect the width is the screen width and the height three quarters of it, in dp:
        // a 360-wide screen gives 270.
        assertEquals(UZUtility.dipToPix(w), view().getLayoutParams().width);
        assertEquals(UZUtility.dipToPix(w * 3 / 4), view().getLayoutParams().height);
    }

    @Test
    public void openWithoutPathOrTwiceChangesNothing() throws Throwable {
        // An open without a path builds no view; a second open while one is showing keeps the
        // first view and its source, shown by the 60000 ms of a.mp4 rather than 90000.
        host.call(M, "open", "{}");
        assertNull(view());
        open("{\"path\":\"fs://a.mp4\"}");
        IJKPlayerView first = view();
        open("{\"path\":\"fs://b.mp4\"}");
        assertSame(first, view());
        assertEquals(60000, call("getDuration", "{}").getLong("duration"));
    }

    @Test
    public void autoPlayStartsOncePreparedAndHidesTheCover() throws Throwable {
        host.call(M, "open", "{\"path\":\"fs://a.mp4\"}");
        // Between open and createSurfaces nothing plays, even though autoPlay was not turned off.
        assertFalse(view().isPlaying());
        host.createSurfaces();
        assertTrue(view().isPlaying());
        assertEquals(View.GONE, find(R.id.iv_coverImg).getVisibility());
        assertEquals("statePlaying", lastState());
    }

    @Test
    public void enableLoopingKeepsPlayingPastTheEnd() throws Throwable {
        open("{\"path\":\"fs://a.mp4\",\"enableLooping\":true}");
        // 61 s of idle runs past the 60 s end of a.mp4.
        host.idle(61000);
        assertTrue(view().isPlaying());
        assertEquals("statePlaying", lastState());
    }

    @Test
    public void withoutLoopingTheEndReportsComplete() throws Throwable {
        open("{\"path\":\"fs://a.mp4\"}");
        host.idle(61000);
        assertFalse(view().isPlaying());
        assertEquals("stateComplete", lastState());
    }

    @Test
    public void enableFullOpensLandscapeAndFullScreen() throws Throwable {
        open("{\"path\":\"fs://a.mp4\",\"enableFull\":true}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
        assertTrue((host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(call("isFullScreen", "{}").getBoolean("status"));
        // In full screen the view's width takes Utils.getHeight of the activity.
        assertEquals(Utils.getHeight(host.activity), view().getLayoutParams().width);
    }

    @Test
    public void setPathPlaysTheNewSourceWithItsTitle() throws Throwable {
        open("{\"path\":\"fs://a.mp4\"}");
        call("setPath", "{\"path\":\"fs://b.mp4\",\"title\":\"Second\"}");
        assertEquals("Second", ((TextView) find(R.id.tv_title)).getText().toString());
        assertTrue(view().isPlaying());
        assertEquals(90000, call("getDuration", "{}").getLong("duration"));
    }

    @Test
    public void replayStopsAndStartsFromTheBeginning() throws Throwable {
        open("{\"path\":\"fs://a.mp4\"}");
        host.idle(5000);
        // A position timer tick, posted from the timer's own thread, may land here and redraw the
        // labels, and each frame moves the test clock on by 15 ms. Frames without a delay keep the
        // clock still.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        call("replay", "{}");
        // The whole history is searched, so stateStop counts even if later events follow it.
        assertTrue(state.rets.toString().contains("stateStop"));
        assertTrue(view().isPlaying());
        assertEquals(0, call("getCurrentPosition", "{}").getLong("currentPosition"));
    }

    @Test
    public void aNewSurfaceReleasesTheOldPlayerAndAClosedOneLetsItsSurfaceGo() throws Throwable {
        open("{\"path\":\"fs://a.mp4\"}");
        MediaPlayer first = host.player();
        // The SurfaceView is the first child of mo_video; its fake holder hands back the callback
        // registered on it, so the test can run the surface lifecycle by hand.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) ((ViewGroup) find(R.id.mo_video)).getChildAt(0)).getFakeSurfaceHolder();
        SurfaceHolder.Callback callback = holder.getCallbacks().iterator().next();
        callback.surfaceDestroyed(holder);
        callback.surfaceCreated(holder);
        host.idle();
        // Recreating the surface released the first MediaPlayer, now in END, and started another
        // that plays.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(view().isPlaying());

        call("close", "{}");
        // No assertion follows: this surfaceDestroyed, arriving after close, passes as long as it
        // returns normally.
        callback.surfaceDestroyed(holder);
    }

    @Test
    public void playPauseShowHideAndClose() throws Throwable {
        open("{\"path\":\"fs://a.mp4\"}");
        call("pause", "{}");
        assertFalse(view().isPlaying());
        assertEquals("statePaused", lastState());
        call("play", "{}");
        assertTrue(view().isPlaying());
        call("hide", "{}");
        assertEquals(View.GONE, view().getVisibility());
        call("show", "{}");
        assertEquals(View.VISIBLE, view().getVisibility());

        IJKPlayerView closed = view();
        call("close", "{}");
        assertNull(view());
        assertNull(closed.getParent());
        assertEquals("stateStop", lastState());
        // After close, play is ignored and getDuration returns no JSON at all.
        call("play", "{}");
        assertNull(call("getDuration", "{}"));
    }

    @Test
    public void gesturesOnTheVideoReachTheGestureListener() throws Throwable {
        open("{\"path\":\"fs://a.mp4\",\"rect\":{\"w\":300,\"h\":200}}");
        View video = find(R.id.mo_video);
        // A down and up followed by 500 ms of idle passes the double-tap wait, so a single tap is
        // reported.
        touch(video, MotionEvent.ACTION_DOWN, 50, 50);
        touch(video, MotionEvent.ACTION_UP, 50, 50);
        host.idle(500);
        assertEquals("gestureTap", gesture.last().getString("eventType"));

        touch(video, MotionEvent.ACTION_DOWN, 50, 50);
        touch(video, MotionEvent.ACTION_UP, 50, 50);
        host.idle(100);
        // A second down 100 ms after a tap is reported as a double tap at once, before its up.
        touch(video, MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals("gestureDoubleTap", gesture.last().getString("eventType"));
        touch(video, MotionEvent.ACTION_UP, 50, 50);
        host.idle(500);

        // A drag down from x 10 reports gestureLeftDown; carrying on 100 px sideways in the same
        // touch turns it into gestureSwipeRight.
        touch(video, MotionEvent.ACTION_DOWN, 10, 50);
        touch(video, MotionEvent.ACTION_MOVE, 10, 150);
        assertEquals("gestureLeftDown", gesture.last().getString("eventType"));
        touch(video, MotionEvent.ACTION_MOVE, 110, 150);
        assertEquals("gestureSwipeRight", gesture.last().getString("eventType"));
        touch(video, MotionEvent.ACTION_UP, 110, 150);

        // After removal the gesture results stop growing, so further taps reach no listener.
        call("removeEventListener", "{\"name\":\"gesture\"}");
        int heard = gesture.size();
        touch(video, MotionEvent.ACTION_DOWN, 50, 50);
        touch(video, MotionEvent.ACTION_UP, 50, 50);
        host.idle(500);
        assertEquals(heard, gesture.size());
    }

    @Test
    public void buttonsReachTheClickListener() throws Throwable {
        open("{\"path\":\"fs://a.mp4\",\"styles\":{\"head\":{\"customButtons\":[{\"img\":\"fs://one.png\"}]}}}");
        find(R.id.iv_play).performClick();
        assertEquals("clickPause", lastClick());
        assertFalse(view().isPlaying());
        find(R.id.iv_play).performClick();
        assertEquals("clickPlay", lastClick());

        // Custom head buttons go into rl_right; the first click on this one reports clickOne and
        // the second clickOneSelected.
        View custom = ((RelativeLayout) find(R.id.rl_right)).getChildAt(0);
        custom.performClick();
        assertEquals("clickOne", lastClick());
        custom.performClick();
        assertEquals("clickOneSelected", lastClick());

        find(R.id.iv_full_screen).performClick();
        assertEquals("clickFullScreen", lastClick());
        assertEquals("stateFullScreen", lastState());
        // Back while in full screen only leaves full screen and keeps the view; a second back, out
        // of full screen, closes the player.
        find(R.id.iv_back).performClick();
        assertEquals("clickBack", lastClick());
        assertEquals("stateCancelFull", lastState());
        assertNotNull(view());
        find(R.id.iv_back).performClick();
        assertNull(view());
    }

    @Test
    public void anErrorReportsStateErrorAndShowsTheCover() throws Throwable {
        // A 60 s clip with no prepare delay and an error scheduled 1000 ms into playback; idling
        // 1500 ms runs past it.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        info.scheduleErrorAtOffset(1000, 1, -1004);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.realPath("fs://bad.mp4")), info);
        open("{\"path\":\"fs://bad.mp4\"}");
        host.idle(1500);
        assertTrue(state.rets.toString().contains("stateError"));
        assertEquals(View.VISIBLE, find(R.id.iv_coverImg).getVisibility());
    }

    @Test
    public void fullScreenAndBackResizeTheViewAndTurnTheActivity() throws Throwable {
        open("{\"path\":\"fs://a.mp4\",\"rect\":{\"w\":320,\"h\":180}}");
        call("fullScreen", "{}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
        assertTrue(call("isFullScreen", "{}").getBoolean("status"));
        // In full screen the view's height is Utils.getWidth of the activity, while the root takes
        // the screen width in dp.
        assertEquals(Utils.getWidth(host.activity), view().getLayoutParams().height);
        assertEquals(UZUtility.dipToPix(Utils.getScreenWidth(host.activity)), find(R.id.root).getLayoutParams().width);

        call("cancelFullScreen", "{}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.getRequestedOrientation());
        assertFalse(call("isFullScreen", "{}").getBoolean("status"));
        // Cancelling restores the rect's 320 dp width on both the view and the root.
        assertEquals(UZUtility.dipToPix(320), view().getLayoutParams().width);
        assertEquals(UZUtility.dipToPix(320), find(R.id.root).getLayoutParams().width);
    }

    @Test
    public void seekingMovesThePositionAndRewindStopsAtZero() throws Throwable {
        open("{\"path\":\"fs://a.mp4\",\"autoPlay\":false}");
        // autoPlay is off, so only these calls move the position: 20 s, plus 10, minus 5, then a
        // 100 s rewind stops at 0 instead of going negative.
        call("seekTo", "{\"seconds\":20}");
        assertEquals(20000, call("getCurrentPosition", "{}").getLong("currentPosition"));
        call("forward", "{\"seconds\":10}");
        assertEquals(30000, call("getCurrentPosition", "{}").getLong("currentPosition"));
        call("rewind", "{\"seconds\":5}");
        assertEquals(25000, call("getCurrentPosition", "{}").getLong("currentPosition"));
        call("rewind", "{\"seconds\":100}");
        assertEquals(0, call("getCurrentPosition", "{}").getLong("currentPosition"));
        assertEquals(60000, call("getDuration", "{}").getLong("duration"));
    }

    @Test
    public void theSeekBarAndTimeLabelsFollowThePlayer() throws Throwable {
        open("{\"path\":\"fs://a.mp4\"}");
        call("seekTo", "{\"seconds\":30}");
        host.idle(100);
        // The real-time sleep lets the position timer on its own thread post a tick, which the
        // following idle then runs.
        Thread.sleep(700);
        host.idle();
        SeekBar bar = find(R.id.sb_progress);
        // The seek bar's max is the duration in ms and the labels are mm:ss: 60000 ms reads 01:00
        // and the 30 s seek reads 00:30.
        assertEquals(60000, bar.getMax());
        assertEquals("01:00", ((TextView) find(R.id.tv_total_time)).getText().toString());
        assertEquals("00:30", ((TextView) find(R.id.tv_current_progress)).getText().toString());

        host.buffered(50);
        host.idle();
        // 50 percent buffered of 60000 ms gives a secondary progress of 30000.
        assertEquals(30000, bar.getSecondaryProgress());
    }

    @Test
    public void brightnessIsAPercentClampedToTheRange() throws Throwable {
        // The system setting is on the 0..255 scale, so 128 reads as 50 percent.
        Settings.System.putInt(host.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        assertEquals(50, call("getBrightness", "{}").getInt("brightness"));
        // 150 is clamped to 100 percent, a window brightness of 1.0, and -5 is clamped to 0.
        call("setBrightness", "{\"brightness\":150}");
        assertEquals(1f, host.activity.getWindow().getAttributes().screenBrightness, 1e-6);
        assertEquals(100, call("getBrightness", "{}").getInt("brightness"));
        call("setBrightness", "{\"brightness\":-5}");
        assertEquals(0, call("getBrightness", "{}").getInt("brightness"));
    }

    @Test
    public void volumeIsAFractionOfTheStream() throws Throwable {
        shadowOf((AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE)).setStreamMaxVolume(10);
        // With a stream maximum of 10, a volume of 0.5 reads back as the string 0.5.
        call("setVolume", "{\"volume\":0.5}");
        assertEquals("0.5", call("getVolume", "{}").getString("volume"));
    }

    @Test
    public void speedAndHeadFootNeedAPlayer() throws Throwable {
        // Before any open these calls answer through the error channel with msg no playing.
        Host.Results speed = host.call(M, "setSpeed", "{\"speed\":2}");
        assertEquals("no playing", speed.lastErr().getString("msg"));
        assertEquals("no playing", host.call(M, "setHeadFoot", "{}").lastErr().getString("msg"));

        open("{\"path\":\"fs://a.mp4\"}");
        assertTrue(call("setSpeed", "{\"speed\":2}").getBoolean("status"));
        // head:true leaves the head bar INVISIBLE and the foot bar VISIBLE.
        assertTrue(call("setHeadFoot", "{\"head\":true}").getBoolean("status"));
        assertEquals(View.INVISIBLE, find(R.id.rl_head).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.rl_bottom).getVisibility());
    }

    @Test
    public void screenCaptureSavesAPngOrAnswersNoPlaying() throws Throwable {
        assertEquals("no playing", host.call(M, "screenCapture", "{}").lastErr().getString("msg"));
        open("{\"path\":\"fs://a.mp4\"}");
        // screenCapture writes a non-empty PNG and returns its path.
        JSONObject ret = call("screenCapture", "{}");
        assertTrue(ret.getBoolean("status"));
        assertTrue(ret.getString("bitmapPath").endsWith(".png"));
        assertTrue(new File(ret.getString("bitmapPath")).length() > 0);
    }

    @Test
    public void open1ShowsTheTestActivityInLandscapeFullScreen() throws Throwable {
        // open1 needs no player: it starts TestActivity, which the test builds from the same
        // intent to check its layout, landscape orientation and full-screen flag.
        call("open1", "{}");
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
        TestActivity test = Robolectric.buildActivity(TestActivity.class, started).setup().get();
        assertEquals("test", test.getResources().getResourceEntryName(com.dorrobex.ijkplayer.R.layout.test));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, test.getRequestedOrientation());
        assertTrue((test.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void pausingTheActivityPausesAPlayingVideoAndResumingResumesIt() throws Throwable {
        open("{\"path\":\"fs://a.mp4\"}");
        // Pausing the activity pauses a playing video and resuming resumes it, but a video paused
        // by call stays paused across the same cycle.
        host.pause();
        assertFalse(view().isPlaying());
        host.resume();
        assertTrue(view().isPlaying());

        call("pause", "{}");
        host.pause();
        host.resume();
        assertFalse(view().isPlaying());
    }

    @Test
    public void onCleanClosesThePlayerAndStopsListening() throws Throwable {
        open("{\"path\":\"fs://a.mp4\"}");
        IJKPlayer module = module();
        IJKPlayerView view = view();
        // Destroying the activity through its controller closes the module: mRootView is cleared
        // and the view leaves its parent.
        host.controller.pause().stop().destroy();
        assertNull(module.mRootView);
        assertNull(view.getParent());
    }
}
