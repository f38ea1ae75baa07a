package com.example.baiduvideoplayer;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

public class Rect {
    public static JSONObject rect(UZModuleContext moduleContext) {
        JSONObject rectObj = null;
        if (!moduleContext.isNull("rect")) {
            rectObj = moduleContext.optJSONObject("rect");
        }

        return rectObj;
    }

    /**
     * Missing rect or missing "x" both give 0; y() follows the same rule.
     */
    public static int x(JSONObject rect) {
        int x = 0;
        if (rect != null) {
            x = rect.optInt("x", 0);
        }

        return x;
    }

    public static int y(JSONObject rect) {
        int y = 0;
        if (rect != null) {
            y = rect.optInt("y", 0);
        }

        return y;
    }

    /**
     * A string "w" gives -1 minus mX, e.g. mX 10 gives -11; a missing rect or unreadable number
     * gives -1.
     */
    public static int w(JSONObject rect, int mX) {
        int w = -1;
        if (rect != null) {
            Object objW = rect.opt("w");
            if (objW instanceof String) {
                w = -1 - mX;
            } else {
                w = rect.optInt("w", -1);
            }
        }

        return w;
    }

    public static int h(JSONObject rect, int mW, int mY) {
        int h;
        // Only an explicit "h" key is used; otherwise with mW 640 the height is 480. A string "h"
        // gives -1 minus mY, as a string "w" does with mX.
        if (rect != null && rect.has("h")) {
            h = rect.opt("h") instanceof String ? -1 - mY : rect.optInt("h");
        } else {
            // default to a 4:3 aspect ratio of the width
            h = mW * 3 / 4;
        }

        return h;
    }
}
