package com.belsaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.host.Host;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BelsaRoModuleTest {

    private static final String M = "com.belsaro.BelsaRoModule";
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
        // These 10000 ms are what getDuration reports, and they are why idling 10500 ms passes the
        // end of playback.
        host.media("fs://a.mp4", 10000);
    }

    private JSONObject call(String method, String params) throws Throwable {
        // last() is null when the module never answered, so helpers built on it throw in that
        // case; getDuration before initPlayer is checked with size() instead.
        return host.call(M, method, params).last();
    }

    private boolean status(String method, String params) throws Throwable {
        return call(method, params).getBoolean("status");
    }

    private SurfaceView surface() {
        // Searches only the direct children of the content frame's first child, where initPlayer's
        // surface is expected; null means no surface there, as after destroy.
        ViewGroup window = (ViewGroup) host.activity.getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) window.getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof SurfaceView) {
                return (SurfaceView) root.getChildAt(i);
            }
        }
        return null;
    }

    private int position() throws Throwable {
        return call("getCurrentPosition", "{}").getInt("position");
    }

    /**
     * The listener is registered before prepareAndPlay so the prepare and play events land in the
     * returned Results.
     */
    private Host.Results initAndListen(String url) throws Throwable {
        status("initPlayer", "{}");
        Host.Results events = host.call(M, "addEventListener", "{}");
        // Passes the resolved file path, the same form media() registered the duration under, so
        // the shadow player finds that duration.
        call("prepareAndPlay", "{\"url\":\"" + host.realPath(url) + "\"}");
        return events;
    }

    @Test
    public void initPlayerInsertsOneViewUntilDestroy() throws Throwable {
        // Only x is given, so the expected 300 by 600 size and the zero top margin are what the
        // module fills in for the missing y, w and h.
        assertTrue(status("initPlayer", "{\"rect\":{\"x\":5}}"));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surface().getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(600, params.height);
        assertEquals(5, params.leftMargin);
        assertEquals(0, params.topMargin);
        // A second initPlayer while a view exists answers false instead of adding another view.
        assertFalse(status("initPlayer", "{}"));

        call("destroy", "{}");
        assertNull(surface());
        // After destroy, initPlayer works again, and an explicit h of 40 comes through unchanged
        // as the height.
        assertTrue(status("initPlayer", "{\"rect\":{\"x\":1,\"y\":2,\"w\":30,\"h\":40}}"));
        assertEquals(40, surface().getLayoutParams().height);
    }

    @Test
    public void callsBeforeInitPlayerAnswerFalseOrNothing() throws Throwable {
        // Before initPlayer, both prepare calls answer false and getDuration answers nothing; play
        // and destroy only have to not throw.
        assertFalse(status("prepareToPlay", "{\"url\":\"x\"}"));
        assertFalse(status("prepareAndPlay", "{\"url\":\"x\"}"));
        assertEquals(0, host.call(M, "getDuration", "{}").size());
        call("play", "{}");
        call("destroy", "{}");
    }

    @Test
    public void prepareToPlayWaitsForPlayAndReportsTheEvents() throws Throwable {
        status("initPlayer", "{}");
        Host.Results events = host.call(M, "addEventListener", "{}");
        // Host.call idles the main looper before returning, so the prepared event is already
        // recorded when the status comes back.
        assertTrue(status("prepareToPlay", "{\"url\":\"" + host.realPath("fs://a.mp4") + "\"}"));
        assertEquals("prepared", events.last().getString("eventType"));
        assertFalse(host.player().isPlaying());
        call("play", "{}");
        assertEquals("frameInfoListener", events.last().getString("eventType"));
        assertTrue(host.player().isPlaying());
        // 10500 ms passes the end of the 10000 ms source, so the shadow player completes.
        host.idle(10500);
        assertEquals("completed", events.last().getString("eventType"));
    }

    @Test
    public void prepareAndPlayStartsAndStopReportsStopped() throws Throwable {
        Host.Results events = initAndListen("fs://a.mp4");
        assertTrue(host.player().isPlaying());
        assertEquals(10000, call("getDuration", "{}").getInt("duration"));
        call("stop", "{}");
        assertEquals("stopped", events.last().getString("eventType"));
        assertFalse(host.player().isPlaying());
    }

    @Test
    public void circlePlayStartsAnotherRound() throws Throwable {
        Host.Results events = initAndListen("fs://a.mp4");
        // With circle play on, reaching the end starts another round and reports circleStart as
        // the last event instead of completed.
        call("setCirclePlay", "{\"isCirclePlay\":true}");
        host.idle(10500);
        assertEquals("circleStart", events.last().getString("eventType"));
        assertTrue(host.player().isPlaying());
    }

    @Test
    public void bufferingAndErrorsAreReported() throws Throwable {
        initAndListen("fs://a.mp4");
        Host.Results buffering = host.call(M, "setBufferingUpdateListener", "{}");
        Host.Results errors = host.call(M, "setOnErrorListener", "{}");
        // Invokes the buffering listener the module set on the platform player directly, as if 40
        // percent had arrived.
        host.buffered(40);
        assertEquals(40, buffering.last().getInt("percent"));
        // Fires the platform error listener; only the first value, 1, is expected back as code,
        // along with some msg.
        org.robolectric.Shadows.shadowOf(host.player()).invokeErrorListener(1, -1004);
        assertEquals(1, errors.last().getInt("code"));
        assertTrue(errors.last().has("msg"));
    }

    @Test
    public void pauseSeekAndResetReachThePlayer() throws Throwable {
        initAndListen("fs://a.mp4");
        call("pause", "{}");
        assertFalse(host.player().isPlaying());
        call("seekTo", "{\"position\":4000}");
        assertEquals(4000, position());
        // A negative position is ignored, so the position stays at the 4000 from the previous
        // seek.
        call("seekTo", "{\"position\":-1}");
        assertEquals(4000, position());
        call("reset", "{}");
        // After reset the duration is expected to read 0.
        assertEquals(0, call("getDuration", "{}").getInt("duration"));
    }

    @Test
    public void renderSettingsReachTheView() throws Throwable {
        initAndListen("fs://a.mp4");
        call("setRenderRotate", "{\"rotate\":90}");
        assertEquals(90f, surface().getRotation(), 0);
        call("setRenderRotate", "{\"rotate\":270}");
        assertEquals(270f, surface().getRotation(), 0);
        // 90 and 270 are kept as given, while 45 is expected to bring the rotation back to 0.
        call("setRenderRotate", "{\"rotate\":45}");
        assertEquals(0f, surface().getRotation(), 0);
        // Mirroring is a negative scale. Horizontal flips X, vertical restores X and flips Y, and
        // no mode restores Y to 1.
        call("setRenderMirrorMode", "{\"mode\":\"horizontal\"}");
        assertEquals(-1f, surface().getScaleX(), 0);
        call("setRenderMirrorMode", "{\"mode\":\"vertical\"}");
        assertEquals(1f, surface().getScaleX(), 0);
        assertEquals(-1f, surface().getScaleY(), 0);
        call("setRenderMirrorMode", "{}");
        assertEquals(1f, surface().getScaleY(), 0);
        // The 40 is a percentage, so the window gets 0.4.
        call("setScreenBrightness", "{\"brightness\":40}");
        assertEquals(0.4f, host.activity.getWindow().getAttributes().screenBrightness, 1e-6);
        // No effect of these three calls is asserted; they only have to go through without
        // throwing.
        call("setVideoScalingMode", "{\"scalingMode\":\"fit\"}");
        call("setPlaySpeed", "{\"speed\":1.5}");
        call("setTimeout", "{\"time\":3000}");
    }

    @Test
    public void volumeAndMuteReachThePlayer() throws Throwable {
        initAndListen("fs://a.mp4");
        ShadowMediaPlayer shadow = org.robolectric.Shadows.shadowOf(host.player());
        // A volume of 50 gives 0.5 per channel, muting gives 0, and unmuting brings back the
        // earlier 0.5.
        call("setVolume", "{\"volume\":50}");
        assertEquals(0.5f, shadow.getLeftVolume(), 1e-6);
        call("setMuteMode", "{\"isMute\":true}");
        assertEquals(0f, shadow.getRightVolume(), 1e-6);
        call("setMuteMode", "{\"isMute\":false}");
        assertEquals(0.5f, shadow.getRightVolume(), 1e-6);
    }

    private JSONObject snapShot(String path) throws Throwable {
        Host.Results results = host.call(M, "snapShot", "{\"path\":\"" + path + "\"}");
        // The answer comes from another thread, so this polls up to 250 times at 20 ms, about 5
        // seconds, and returns null if nothing arrived.
        for (int i = 0; i < 250 && results.size() == 0; i++) {
            Thread.sleep(20);
        }
        return results.last();
    }

    @Test
    public void snapShotWritesPngOrJpegByTheEnding() throws Throwable {
        initAndListen("fs://a.mp4");
        assertTrue(snapShot("fs://shots/one.png").getBoolean("status"));
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(host.realPath("fs://shots/one.png"))) {
            in.read(head);
        }
        // 0x89 followed by 'P' begins the PNG signature, and 0xFF 0xD8 is the JPEG start-of-image
        // marker, so the path's ending picks the format.
        assertEquals((byte) 0x89, head[0]);
        assertEquals('P', head[1]);
        assertTrue(snapShot("fs://shots/two.jpg").getBoolean("status"));
        try (FileInputStream in = new FileInputStream(host.realPath("fs://shots/two.jpg"))) {
            in.read(head);
        }
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
    }

    @Test
    public void snapShotBeforePrepareOrWithoutPathAnswersFalse() throws Throwable {
        status("initPlayer", "{}");
        // With no source prepared, the snapshot answers false and writes no file.
        assertFalse(snapShot("fs://shots/none.png").getBoolean("status"));
        assertFalse(new File(host.realPath("fs://shots/none.png")).exists());
        call("prepareToPlay", "{\"url\":\"" + host.realPath("fs://a.mp4") + "\"}");
        // An empty path also answers false, even with a prepared source.
        assertFalse(snapShot("").getBoolean("status"));
        BelsaRoModule module = (BelsaRoModule) host.module(M);
        Host.Results late = new Host.Results();
        // The overridden makeRealPath calls destroy before resolving, so destroy falls between the
        // call and the capture; exactly one answer, with status false, is then expected.
        module.jsmethod_snapShot(new UZModuleContext(host.activity, new JSONObject("{\"path\":\"fs://shots/late.png\"}"), late) {
            @Override
            public String makeRealPath(String path) {
                // destroy lands after the call but before its snapshot thread runs
                module.jsmethod_destroy(this);
                return super.makeRealPath(path);
            }
        });
        // Polls up to 50 times at 20 ms, about one second, for that answer.
        for (int i = 0; i < 50 && late.size() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals("a destroy before the snapshot thread runs leaves the call unanswered", 1, late.size());
        assertFalse(late.last().getBoolean("status"));
    }
}
