package com.dorrobex.ijkplayer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

/**
 * Screen sizes for laying out the player: in dp for the script's rect, in pixels for layout
 * params, and the navigation bar that full screen covers.
 */
public class Utils {

    /**
     * Width in dp, truncated to an int. For example, 1080 pixels at density 3.0 gives 360. This is
     * the unit of the script's rect, and callers scale it back to pixels with dipToPix.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    /**
     * Height in dp, truncated to an int the same way as the width.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }

    /**
     * Raw pixels, for layout params that are already in pixels.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A device without hardware menu and back keys draws a navigation bar on screen.
     */
    public static boolean hasNavBar(Context context) {
        // Both conditions must hold. A hardware menu key means no bar is drawn, even if a bar
        // height is defined.
        return !ViewConfiguration.get(context).hasPermanentMenuKey() && getNavigationBarHeight(context) > 0;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // An id of 0 means the dimen is not defined, so the height is 0 and hasNavBar answers
        // false.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
