package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZAppConfig;
import com.uzmap.pkg.uzcore.UZWebView;

/**
 * Stand-in for the engine's module base: a module lives on one UZWebView inside the host
 * activity, puts native views into that window and reads the engine's config.
 */
public class UZModule {

    protected Context mContext;
    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
        mContext = webView.getContext();
    }

    public Context context() {
        return mContext;
    }

    public Activity getContext() {
        return (Activity) mContext;
    }

    /**
     * A fixed view sits in the window above the page; one that is not fixed goes into the web
     * view and scrolls with the page. This host has a single frame, so fixedOn names no other.
     */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        if (fixed) {
            ((ViewGroup) mWebView.getParent()).addView(view, params);
        } else {
            mWebView.addView(view, params);
        }
    }

    public void removeViewFromCurWindow(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void startActivity(Intent intent) {
        mContext.startActivity(intent);
    }

    /** The engine calls this when the module's window goes. */
    protected void onClean() {
    }

    /** A param of a feature in the engine's config, or "" when the config has none. */
    public String getFeatureValue(String feature, String key) {
        return UZAppConfig.featureValue(mContext, feature, key);
    }
}
