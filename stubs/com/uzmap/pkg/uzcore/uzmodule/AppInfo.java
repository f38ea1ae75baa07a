package com.uzmap.pkg.uzcore.uzmodule;

/**
 * Stand-in for the engine's description of the running app, handed to each ApplicationDelegate.
 */
public class AppInfo {
    public final String packageName;

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }
}
