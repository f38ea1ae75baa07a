package com.uzmap.pkg.host;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.HostActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import phone.calendar.CalendarProvider;

/**
 * The host's part that a page cannot do, under Robolectric: it starts the engine's host activity
 * with the phone's calendar, sends page calls through the engine's dispatcher, creates the
 * players' surfaces, pauses and resumes the activity, lets time pass and gives media sources
 * their duration and report buffering.
 */
public class Host {

    /** Every result one page callback has received, in order. */
    public static class Results implements UZModuleContext.Callback {
        /**
         * rets and errs grow together, so index i of each list belongs to the same callback.
         */
        public final List<JSONObject> rets = new ArrayList<>();
        public final List<JSONObject> errs = new ArrayList<>();

        @Override
        public void onResult(JSONObject ret, JSONObject err, boolean delete) {
            rets.add(ret);
            errs.add(err);
        }

        public int size() {
            return rets.size();
        }

        /**
         * Null until the first callback has arrived.
         */
        public JSONObject last() {
            return rets.isEmpty() ? null : rets.get(rets.size() - 1);
        }

        public JSONObject lastErr() {
            return errs.isEmpty() ? null : errs.get(errs.size() - 1);
        }
    }

    public final ActivityController<HostActivity> controller;
    public final HostActivity activity;
    private final Set<SurfaceView> created = new HashSet<>();
    private final List<MediaPlayer> players = new ArrayList<>();

    public Host() {
        // The listener is registered before the activity is built, so players created during setup
        // are recorded too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The provider is registered before the activity is built, so it is already in place when
        // the activity starts.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        activity = controller.get();
    }

    public UZModule module(String className) throws ReflectiveOperationException {
        return activity.dispatcher().module(className);
    }

    public Results call(String className, String method, String params) throws Throwable {
        return call(className, method, params, new Results());
    }

    public <T extends UZModuleContext.Callback> T call(String className, String method, String params, T callback)
            throws Throwable {
        // idle runs what the call posted to the main looper, so callbacks delivered there have
        // already arrived when this returns.
        activity.dispatcher().call(className, method, new JSONObject(params), callback);
        idle();
        return callback;
    }

    /** A path as the engine resolves it, fs:// and the like. */
    public String realPath(String path) {
        // This context is built only to resolve the path.
        return new UZModuleContext(activity, null, null).makeRealPath(path);
    }

    /** The media at this path plays for durationMs once prepared. */
    public void media(String path, int durationMs) {
        // The key is the resolved path, so it matches the data source a player receives for a path
        // resolved the same way.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(realPath(path)), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** The platform player created last. */
    public MediaPlayer player() {
        // Throws when no player has been created yet.
        return players.get(players.size() - 1);
    }

    /** The platform player created last reports that this percent of its source is buffered. */
    public void buffered(int percent) {
        // The listener the player holds is called directly, with the same player, as the platform
        // would call it.
        ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(player(), "mOnBufferingUpdateListener")
                .onBufferingUpdate(player(), percent);
    }

    /** Creates the surface of every SurfaceView in the window that has none yet. */
    public void createSurfaces() {
        createSurfaces(activity.getWindow().getDecorView());
        idle();
    }

    private void createSurfaces(View view) {
        // created.add is false for a view already handled, so surfaceCreated fires at most once
        // per view across calls.
        if (view instanceof SurfaceView && created.add((SurfaceView) view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            // The callbacks are copied first, so a callback that registers or removes others
            // during surfaceCreated does not disturb the loop.
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        if (view instanceof ViewGroup) {
            // The walk is depth first over the whole window, starting at the decor view.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void pause() {
        controller.pause();
        idle();
    }

    public void resume() {
        controller.resume();
        idle();
    }

    /** Runs what is due on the main thread. */
    public void idle() {
        // Only tasks already due are run. The clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main thread's clock. */
    public void idle(long ms) {
        // The clock moves ahead by ms, and every task that falls due within that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
