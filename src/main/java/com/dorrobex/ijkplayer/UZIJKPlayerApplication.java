/*
 * Turns the host's activity pause and resume callbacks into broadcasts with the ACTIVITYPAUSE and
 * ACTIVITYRESUME actions, sent through that activity, so receivers registered elsewhere can follow
 * the host lifecycle. Each override calls super first, so the base delegate handles the event
 * before the broadcast goes out.
 */
package com.dorrobex.ijkplayer;

import android.app.Activity;
import android.content.Intent;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class UZIJKPlayerApplication extends ApplicationDelegate {

    public static final String ACTIVITYPAUSE = "com.dorrobex.ijkplayer.pause";
    public static final String ACTIVITYRESUME = "com.dorrobex.ijkplayer.resume";

    @Override
    public void onActivityFinish(Activity activity, AppInfo appInfo) {
        super.onActivityFinish(activity,appInfo);
    }

    @Override
    public void onActivityPause(Activity activity, AppInfo appInfo) {
        super.onActivityPause(activity, appInfo);
        // The intent carries only its action and no extras, so receivers learn only that a pause
        // happened.
        Intent intent = new Intent(ACTIVITYPAUSE);
        activity.sendBroadcast(intent);
    }

    @Override
    public void onActivityResume(Activity activity, AppInfo appInfo) {
        super.onActivityResume(activity, appInfo);
        Intent intent = new Intent(ACTIVITYRESUME);
        activity.sendBroadcast(intent);
    }
}
