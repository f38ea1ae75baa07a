package com.uzmap.pkg.uzmodules.uzWx.utils;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZAppConfig;

/**
 * Stand-in for the engine's WeChat module helpers: the app id is the wx feature's appId in the
 * engine's config.
 */
public class Util {

    public static String getAppId(Context context) {
        return UZAppConfig.featureValue(context, "wx", "appId");
    }
}
