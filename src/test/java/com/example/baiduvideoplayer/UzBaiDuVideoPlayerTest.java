/*
 * Drives UzBaiDuVideoPlayer through the Host harness on Robolectric. Each test calls module
 * methods by name with JSON params and reads the JSON that each call or listener returns. open is
 * gated by an AccessKey feature value, so the open helper sets one and tearDown clears it. view()
 * reaches the module's BDCloudVideoView by reflection. Playback runs on shadow media sources
 * registered in setUp, so durations and positions are exact milliseconds and host.idle moves
 * playback on by the given time.
 */
package com.example.baiduvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ViewGroup;

import com.baidu.cloud.videoplayer.widget.BDCloudVideoView;
import com.uzmap.pkg.host.Host;
import com.uzmap.pkg.uzcore.UZAppConfig;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UzBaiDuVideoPlayerTest {

    private static final String M = "com.example.baiduvideoplayer.UzBaiDuVideoPlayer";
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
        host.media("fs://a.mp4", 20000);
        host.media("fs://b.mp4", 8000);
        // An accelerometer is added so the module's orientation listener has a sensor to register
        // on; the close and destroy tests check that it is removed again.
        SensorManager sensors = (SensorManager) host.activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @After
    public void tearDown() {
        // Clearing the key keeps it from reaching the next test, which matters to the toast-only
        // case.
        UZAppConfig.setFeatureValueForTest("bPlayer", "AccessKey", null);
    }

    /** These tests begin behind the licence check, with a key of their own. */
    private Host.Results open(String params) throws Throwable {
        // The key is set before each open so the call gets past the empty-key check.
        UZAppConfig.setFeatureValueForTest("bPlayer", "AccessKey", "test-key");
        return host.call(M, "open", params);
    }

    private UzBaiDuVideoPlayer module() throws Exception {
        return (UzBaiDuVideoPlayer) host.module(M);
    }

    private BDCloudVideoView view() throws Exception {
        // bdCloudVideoView is private, so it is read by reflection; it is null before open and
        // after close.
        return ReflectionHelpers.getField(module(), "bdCloudVideoView");
    }

    private JSONObject call(String method, String params) throws Throwable {
        return host.call(M, method, params).last();
    }

    private int position() throws Throwable {
        // The playback time in ms, as info reports it.
        return call("info", "{}").getInt("currentPlaybackTime");
    }

    @Test
    public void withoutAnAccessKeyOpenOnlyShowsAToast() throws Throwable {
        Host.Results results = host.call(M, "open", "{\"path\":\"fs://a.mp4\"}");
        // With no key the module shows a toast, returns no result and builds no view.
        assertEquals("SecretAccessKey为空", host.latestToast());
        assertEquals(0, results.size());
        assertNull(view());
    }

    @Test
    public void openInsertsTheViewAndAutoPlaysOncePrepared() throws Throwable {
        assertEquals("true", open("{\"path\":\"fs://a.mp4\",\"rect\":{\"x\":10,\"y\":20,\"w\":200,\"h\":100},"
                + "\"initialPlaybackTime\":3}").last().getString("status"));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view().getLayoutParams();
        // The rect lands as width, height and left margin; initialPlaybackTime of 3 s starts at
        // 3000 ms, and the 20 s duration is reported in ms.
        assertEquals(200, params.width);
        assertEquals(100, params.height);
        assertEquals(10, params.leftMargin);
        assertTrue(view().isPlaying());
        assertEquals(3000, position());
        assertEquals(20000, call("info", "{}").getInt("duration"));

        BDCloudVideoView first = view();
        // Opening again detaches and stops the first view; an auto width or height comes out as -1
        // minus the x or y offset, here -11 and -21.
        open("{\"path\":\"fs://b.mp4\",\"rect\":{\"x\":10,\"y\":20,\"w\":\"auto\",\"h\":\"auto\"}}");
        assertNull(first.getParent());
        assertFalse(first.isPlaying());
        assertEquals(-1 - 10, view().getLayoutParams().width);
        assertEquals(-1 - 20, view().getLayoutParams().height);
    }

    @Test
    public void playWorksOnlyOncePrepared() throws Throwable {
        // slow.mp4 takes 1000 ms to prepare, so the first play falls in that gap; after 1100 ms it
        // is still not playing, showing the early play was dropped rather than queued, and a play
        // after prepare starts it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.realPath("fs://slow.mp4")), new ShadowMediaPlayer.MediaInfo(5000, 1000));
        open("{\"path\":\"fs://slow.mp4\",\"autoPlay\":false}");
        call("play", "{}");
        host.idle(1100);
        assertFalse(view().isPlaying());
        call("play", "{}");
        assertTrue(view().isPlaying());
    }

    @Test
    public void pauseStopResetReplayAndClose() throws Throwable {
        // replay before any open answers status false.
        assertEquals("false", call("replay", "{\"path\":\"fs://b.mp4\"}").getString("status"));
        // The listener is added before open, with its name given as an array, so it hears the
        // play, pause and stop changes.
        Host.Results state = host.call(M, "addEventListener", "{\"name\":[\"playbackState\"]}");
        open("{\"path\":\"fs://a.mp4\",\"autoPlay\":false}");
        call("play", "{}");
        assertEquals("playing", state.last().getString("eventType"));
        call("pause", "{}");
        assertEquals("paused", state.last().getString("eventType"));
        call("stop", "{}");
        assertEquals("stopped", state.last().getString("eventType"));
        assertFalse(view().isPlaying());

        // replay on a stopped player loads b.mp4 and plays it, so the duration switches to 8000
        // ms.
        assertEquals("true", call("replay", "{\"path\":\"fs://b.mp4\"}").getString("status"));
        assertTrue(view().isPlaying());
        assertEquals(8000, call("info", "{}").getInt("duration"));
        call("reset", "{\"clearCanvasWhenReset\":true}");
        assertEquals(BDCloudVideoView.PlayerState.STATE_IDLE, view().getCurrentPlayerState());

        BDCloudVideoView closed = view();
        // The sensor listener is captured before close so the test can check afterwards that it
        // was unregistered.
        SensorEventListener sensor = ReflectionHelpers.getField(ReflectionHelpers.getField(module(), "mOrientationListener"), "mSensorEventListener");
        call("close", "{}");
        assertNull(view());
        assertNull(closed.getParent());
        assertFalse(shadowOf((SensorManager) host.activity.getSystemService(Context.SENSOR_SERVICE)).hasListener(sensor));
        // After close, info returns nothing at all.
        assertEquals(0, host.call(M, "info", "{}").size());
    }

    @Test
    public void showHideAndSetRectChangeTheViewsBox() throws Throwable {
        open("{\"path\":\"fs://a.mp4\",\"rect\":{\"x\":10,\"y\":20,\"w\":200,\"h\":100}}");
        call("hide", "{}");
        // hide shrinks the width to 1 rather than changing visibility; show restores the dp size
        // and margins.
        assertEquals(1, view().getLayoutParams().width);
        call("show", "{}");
        assertEquals(UZUtility.dipToPix(200), view().getLayoutParams().width);
        assertEquals(UZUtility.dipToPix(20), ((ViewGroup.MarginLayoutParams) view().getLayoutParams()).topMargin);
        // setRect with only w keeps the old 100 dp height but resets the left margin to 0 instead
        // of keeping x 10.
        call("setRect", "{\"rect\":{\"w\":50}}");
        assertEquals(UZUtility.dipToPix(50), view().getLayoutParams().width);
        assertEquals(UZUtility.dipToPix(100), view().getLayoutParams().height);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) view().getLayoutParams()).leftMargin);
    }

    @Test
    public void seekForwardAndRewindKeepInsideTheVideo() throws Throwable {
        open("{\"path\":\"fs://a.mp4\",\"autoPlay\":false}");
        Host.Results state = host.call(M, "addEventListener", "{\"name\":[\"playbackState\"]}");
        // In the 20 s clip: seek to 17 s; forward with no seconds reaches 19 s; forward 2 s from
        // there stays at 19 s yet still reports seekingForward; rewind 4 s gives 15 s; rewind 40 s
        // stops at 0.
        call("seek", "{\"currentPlaybackTime\":17}");
        assertEquals(17000, position());
        call("forward", "{}");
        assertEquals(19000, position());
        call("forward", "{\"seconds\":2}");
        assertEquals(19000, position());
        assertEquals("seekingForward", state.last().getString("eventType"));
        call("rewind", "{\"seconds\":4}");
        assertEquals(15000, position());
        call("rewind", "{\"seconds\":40}");
        assertEquals(0, position());
    }

    @Test
    public void infoSizesSpeedAndScaling() throws Throwable {
        open("{\"path\":\"fs://a.mp4\",\"autoPlay\":false}");
        // 50 percent buffered of the 20000 ms clip gives a playableDuration of 10000.
        host.buffered(50);
        assertEquals(10000, call("info", "{}").getLong("playableDuration"));
        JSONObject size = call("naturalSize", "{}");
        assertTrue(size.has("width") && size.has("height"));
        // A local file reports a download speed of 0; the rate and scaling calls pass if they
        // return normally.
        assertEquals(0, call("downloadSpeed", "{}").getLong("downloadSpeed"));
        call("playbackRate", "{\"playbackRate\":1.5}");
        call("scalingMode", "{\"scalingMode\":\"AspectFit\"}");
    }

    @Test
    public void fullAndCancelFullTurnTheActivity() throws Throwable {
        open("{\"path\":\"fs://a.mp4\",\"rect\":{\"w\":200,\"h\":100}}");
        // full turns to landscape and fills the parent's width; cancelFull returns to portrait and
        // the rect's 200 dp width.
        call("full", "{}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view().getLayoutParams().width);
        assertTrue(call("isFull", "{}").getBoolean("isFull"));
        call("cancelFull", "{}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.getRequestedOrientation());
        assertEquals(UZUtility.dipToPix(200), view().getLayoutParams().width);
        assertFalse(call("isFull", "{}").getBoolean("isFull"));
    }

    @Test
    public void theOrientationSensorTurnsTheViewAndOnCleanStopsIt() throws Throwable {
        open("{\"path\":\"fs://a.mp4\",\"rect\":{\"w\":200,\"h\":100}}");
        OrientationEventListener sensor = ReflectionHelpers.getField(module(), "mOrientationListener");
        // 270 gives landscape and full screen, 90 also gives plain landscape, and 180 gives
        // reverse portrait and leaves full screen.
        sensor.onOrientationChanged(270);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
        assertTrue(call("isFull", "{}").getBoolean("isFull"));
        sensor.onOrientationChanged(90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
        sensor.onOrientationChanged(180);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, host.activity.getRequestedOrientation());
        assertFalse(call("isFull", "{}").getBoolean("isFull"));

        call("full", "{}");
        // Once full is asked for by call, an orientation of 0 does not leave it.
        sensor.onOrientationChanged(0);
        assertTrue(call("isFull", "{}").getBoolean("isFull"));

        SensorManager sensors = (SensorManager) host.activity.getSystemService(Context.SENSOR_SERVICE);
        assertTrue(shadowOf(sensors).hasListener(ReflectionHelpers.getField(sensor, "mSensorEventListener")));
        // Destroying the activity unregisters the orientation sensor listener.
        host.controller.pause().stop().destroy();
        assertFalse(shadowOf(sensors).hasListener(ReflectionHelpers.getField(sensor, "mSensorEventListener")));
    }

    /**
     * Writes a master playlist with two variants, 800000 bps at 640x360 and 1500000 bps at
     * 1280x720, and registers each variant as a 30 s clip.
     */
    private void writePlaylist() throws Exception {
        File master = new File(host.realPath("fs://hls/master.m3u8"));
        master.getParentFile().mkdirs();
        Files.write(master.toPath(), ("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=1500000,RESOLUTION=1280x720\nhigh.m3u8\n").getBytes("UTF-8"));
        host.media("fs://hls/low.m3u8", 30000);
        host.media("fs://hls/high.m3u8", 30000);
    }

    @Test
    public void bitratesListEveryVariantAndTheIndexSwitchesThem() throws Throwable {
        writePlaylist();
        open("{\"path\":\"fs://hls/master.m3u8\",\"autoPlay\":false}");
        call("play", "{}");
        // Bitrates list the variants in playlist order, with their numbers as strings.
        JSONArray bitrates = call("getSupportedBitrates", "{}").getJSONArray("bitrates");
        assertEquals(2, bitrates.length());
        assertEquals("640", bitrates.getJSONObject(0).getJSONObject("resolution").getString("width"));
        assertEquals("800000", bitrates.getJSONObject(0).getString("bitrate"));
        assertEquals("720", bitrates.getJSONObject(1).getJSONObject("resolution").getString("height"));
        assertEquals("1500000", bitrates.getJSONObject(1).getString("bitrate"));

        assertEquals(0, call("bitrateIndex", "{}").getInt("bitrateIndex"));
        call("seek", "{\"currentPlaybackTime\":5}");
        // Switching to variant 1 keeps playing from the same spot: 5 s plus 1000 ms of idle reads
        // 6000 ms.
        call("setBitrateIndex", "{\"bitrateIndex\":1}");
        assertEquals(1, call("bitrateIndex", "{}").getInt("bitrateIndex"));
        assertTrue(view().isPlaying());
        host.idle(1000);
        assertEquals(6000, position());

        call("pause", "{}");
        // Switching while paused keeps both the pause and the position.
        call("setBitrateIndex", "{\"bitrateIndex\":0}");
        assertFalse(view().isPlaying());
        assertEquals(6000, position());
    }

    @Test
    public void aPlainSourceHasOneZeroBitrate() throws Throwable {
        open("{\"path\":\"fs://a.mp4\"}");
        JSONArray bitrates = call("getSupportedBitrates", "{}").getJSONArray("bitrates");
        assertEquals(1, bitrates.length());
        // A plain file lists a single entry with bitrate 0.
        assertEquals("0", bitrates.getJSONObject(0).getString("bitrate"));
    }

    @Test
    public void thumbnailsAreSavedAndClearCacheEmptiesTheirFolder() throws Throwable {
        File folder = new File(host.activity.getExternalCacheDir(), "thumbnailUtil");
        // Before any thumbnail exists the folder is missing, so clearCache only toasts 文件夹不存在.
        host.call(M, "clearCache", "{}");
        assertEquals("文件夹不存在", host.latestToast());
        open("{\"path\":\"fs://a.mp4\"}");
        // The thumbnail is a PNG under the external cache's thumbnailUtil folder; clearCache then
        // deletes the folder itself and toasts 清除成功.
        String path = call("thumbnailImageAtCurrentTime", "{}").getString("destPath");
        assertTrue(path.startsWith(folder.getPath()) && path.endsWith(".png"));
        assertTrue(new File(path).length() > 0);
        host.call(M, "clearCache", "{}");
        assertEquals("清除成功", host.latestToast());
        assertFalse(folder.exists());
    }

    private void touch(int action, float x, float y) throws Exception {
        long now = SystemClock.uptimeMillis();
        // Touches go straight to the video view, with an uptime that host.idle moves forward.
        view().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void gesturesReachTheirNamedListeners() throws Throwable {
        open("{\"path\":\"fs://a.mp4\"}");
        // Names may be an array; the empty and unknown names sit beside click and doubleClick
        // without stopping them.
        Host.Results clicks = host.call(M, "addEventListener", "{\"name\":[\"click\",\"doubleClick\",\"\",\"unknown\"]}");
        Host.Results swipes = host.call(M, "addEventListener", "{\"name\":[\"swipeLeft\",\"leftUp\",\"rightDown\"]}");
        // The layout gives the view a 400 x 200 size, so x 50 lies on its left side and x 300 on
        // its right.
        view().layout(0, 0, 400, 200);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_UP, 50, 50);
        // The 500 ms idle passes the double-tap wait, so a single click is reported; a second down
        // 100 ms after a tap then reports doubleClick.
        host.idle(500);
        assertEquals("click", clicks.last().getString("eventType"));
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_UP, 50, 50);
        host.idle(100);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals("doubleClick", clicks.last().getString("eventType"));
        touch(MotionEvent.ACTION_UP, 50, 50);
        host.idle(500);

        touch(MotionEvent.ACTION_DOWN, 300, 100);
        // A 100 px move left gives swipeLeft, a move up at x 50 gives leftUp, and a move down at x
        // 300 gives rightDown.
        touch(MotionEvent.ACTION_MOVE, 200, 100);
        touch(MotionEvent.ACTION_UP, 200, 100);
        assertEquals("swipeLeft", swipes.last().getString("eventType"));
        touch(MotionEvent.ACTION_DOWN, 50, 150);
        touch(MotionEvent.ACTION_MOVE, 50, 60);
        touch(MotionEvent.ACTION_UP, 50, 60);
        assertEquals("leftUp", swipes.last().getString("eventType"));
        touch(MotionEvent.ACTION_DOWN, 300, 50);
        touch(MotionEvent.ACTION_MOVE, 300, 150);
        touch(MotionEvent.ACTION_UP, 300, 150);
        assertEquals("rightDown", swipes.last().getString("eventType"));
    }

    @Test
    public void allHearsLoadStatesAndProgressListenersHearBuffering() throws Throwable {
        open("{\"path\":\"fs://a.mp4\",\"autoPlay\":false}");
        // Without a name the listener hears every event type; code 701 reports stalled, and 702
        // reports playthroughOK and then playable.
        Host.Results all = host.call(M, "addEventListener", "{}");
        MediaPlayer player = host.player();
        shadowOf(player).invokeInfoListener(701, 0);
        assertEquals("stalled", all.last().getString("eventType"));
        shadowOf(player).invokeInfoListener(702, 0);
        assertEquals("playable", all.last().getString("eventType"));
        assertEquals("playthroughOK", all.rets.get(all.size() - 2).getString("eventType"));

        // A progress listener without a name reports the position under playing; one named
        // buffering reports the buffered time, and 25 percent of 20000 ms is 5000.
        Host.Results playing = host.call(M, "addProgressListener", "{}");
        Host.Results buffering = host.call(M, "addProgressListener", "{\"name\":\"buffering\"}");
        call("seek", "{\"currentPlaybackTime\":4}");
        host.buffered(25);
        assertEquals(4000, playing.last().getLong("playing"));
        assertEquals(5000, buffering.last().getLong("buffering"));
        // removeProgressListener without a name removes only the playing listener, so the next
        // buffering update reaches the buffering one alone.
        host.call(M, "removeProgressListener", "{}");
        host.buffered(30);
        assertEquals(1, playing.size());
        assertEquals(2, buffering.size());
    }

    @Test
    public void backgroundPausesAndForegroundResumes() throws Throwable {
        open("{\"path\":\"fs://a.mp4\"}");
        // enterBackground pauses playback and enterForeground resumes it.
        call("enterBackground", "{}");
        assertFalse(view().isPlaying());
        call("enterForeground", "{}");
        assertTrue(view().isPlaying());
    }
}
