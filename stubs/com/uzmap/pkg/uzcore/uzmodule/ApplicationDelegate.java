package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;

/**
 * Stand-in for the engine's application delegate: the engine creates each one once and tells it
 * when the host activity pauses, resumes and finishes.
 */
public abstract class ApplicationDelegate {

    public void onActivityPause(Activity activity, AppInfo appInfo) {
    }

    public void onActivityResume(Activity activity, AppInfo appInfo) {
    }

    public void onActivityFinish(Activity activity, AppInfo appInfo) {
    }
}
