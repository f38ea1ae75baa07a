package com.uzmap.pkg.uzcore;

/**
 * Stand-in for the engine's runtime switches that UZWebView reads; this host turns none on.
 */
public class e {
    public static boolean t = false;
}
