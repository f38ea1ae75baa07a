package com.dorrobex.ijkplayer;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The player's brightness: set as a percentage on its window, read from the system's 0 to 255
 * setting.
 */
public class BrightnessUtil {

    public static void setBrightness(Activity activity, int percent) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Example: 50 gives 0.5. Window brightness runs from 0 to 1, so percent is meant to be 0
        // to 100. It is not clamped.
        attrs.screenBrightness = percent / 100f;
        activity.getWindow().setAttributes(attrs);
    }

    /**
     * 255 when the setting cannot be read.
     */
    public static int getScreenBrightness(Activity activity) {
        // This reads the raw system value on its 0 to 255 scale, not the percentage that
        // setBrightness takes.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }
}
