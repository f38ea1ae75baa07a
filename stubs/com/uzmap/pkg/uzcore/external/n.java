package com.uzmap.pkg.uzcore.external;

import android.view.View;

import com.uzmap.pkg.uzcore.UZWebView;

/**
 * Stand-in for the engine's web view tuning hook: sets the view's layer type.
 */
public class n {
    public static void a(UZWebView webView, int layerType) {
        webView.setLayerType(layerType == 1 ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_NONE, null);
    }
}
