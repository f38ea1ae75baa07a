package com.uzmap.pkg.uzcore;

import android.content.Context;

/**
 * Stand-in for the engine's concrete page view: the main window's UZWebView, on which every
 * module is built.
 */
public class HostWebView extends UZWebView {

    public HostWebView(Context context) {
        super(0, false, context);
    }
}
