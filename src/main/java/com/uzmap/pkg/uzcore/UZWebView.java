/*
 * Abstract web view base that turns its script type into a superclass flag, runs extra setup only
 * for nonzero script types, and records its creation time so subclasses can read its age.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.os.SystemClock;

import com.uzmap.pkg.a.j.d;

public abstract class UZWebView extends d {

    /**
     * Set during field initialization; uptimeMillis stops during deep sleep, so the age excludes
     * sleep time.
     */
    private long createdUptime = SystemClock.uptimeMillis();

    /**
     * 构建一个WebView
     *
     * @param scriptType 为0时向父类传入true
     * @param subWindow  直接传给父类
     * @param context    上下文环境
     */
    public UZWebView(int scriptType, boolean subWindow, final Context context) {
        super(context, scriptType == 0, subWindow);
        if (scriptType != 0) {
            b(true);
        }
        if (e.t && scriptType != 0 && k() >= 4) {
            com.uzmap.pkg.uzcore.external.n.a(this, 1);
        }
    }

    /**
     * 不可用，调用即抛出异常
     */
    public UZWebView(final Context context) {
        super(context, null);
        throw new RuntimeException("can not access!");
    }

    // seconds elapsed since this instance was created
    protected int J() {
        // Integer division truncates, so creation at 5000 ms and a read at 12999 ms give 7.
        return (int) ((SystemClock.uptimeMillis() - createdUptime) / 1000);
    }
}
