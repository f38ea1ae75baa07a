package com.uzmap.pkg.uzmodules.uzWx;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * Stand-in for the engine's WeChat module, with only the part this app's WXEntryActivity uses:
 * the page's miniToApp callback, which hears the params of a mini program that opens the app.
 */
public class UzWx extends UZModule {

    public static UZModuleContext miniToApp;

    public UzWx(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_miniToApp(UZModuleContext moduleContext) {
        miniToApp = moduleContext;
    }

    @Override
    protected void onClean() {
        miniToApp = null;
        super.onClean();
    }
}
