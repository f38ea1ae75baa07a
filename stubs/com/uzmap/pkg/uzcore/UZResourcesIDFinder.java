package com.uzmap.pkg.uzcore;

import android.content.Context;

/**
 * Stand-in for the engine's lookup of the app's resources by name; the host initialises it with
 * the application context when it starts.
 */
public class UZResourcesIDFinder {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static int find(String name, String type) {
        return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
    }

    public static int getResLayoutID(String name) {
        return find(name, "layout");
    }

    public static int getResIdID(String name) {
        return find(name, "id");
    }

    public static int getResDrawableID(String name) {
        return find(name, "drawable");
    }
}
