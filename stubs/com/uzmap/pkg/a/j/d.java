package com.uzmap.pkg.a.j;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the engine's internal web view base that UZWebView extends: a plain WebView.
 */
public class d extends WebView {

    private final boolean subWindow;

    public d(Context context, boolean mainScript, boolean subWindow) {
        super(context);
        this.subWindow = subWindow;
    }

    public d(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.subWindow = false;
    }

    /** The engine locks script access here; this host runs no page scripts. */
    protected void b(boolean locked) {
    }

    /** The engine's window level: 0 for the main window, 1 for a sub window. */
    protected int k() {
        return subWindow ? 1 : 0;
    }
}
