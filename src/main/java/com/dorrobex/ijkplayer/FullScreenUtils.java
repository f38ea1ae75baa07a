/*
 * Switches the player's activity into or out of full screen in two ways at once: the window's
 * FLAG_FULLSCREEN layout flag and the decor view's system UI visibility. Entering sets exactly the
 * immersive-sticky, fullscreen and hide-navigation bits. Leaving clears only those three bits and
 * keeps any others. toggleHideyBar flips the same three bits.
 */
package com.dorrobex.ijkplayer;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full screen for the activity that shows the player.
 */
public class FullScreenUtils {

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (fullScreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attrs);
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attrs);
        }
        int flag = 0;
        if (fullScreen) {
            // This assigns rather than ORs, so entering full screen drops any other visibility
            // bits that were set before.
            flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            // Masks out only the three bits, so visibility flags set elsewhere survive leaving
            // full screen.
            flag = window.getDecorView().getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        window.getDecorView().setSystemUiVisibility(flag);
    }

    /**
     * Hides the system bars when they show and shows them when they are hidden.
     */
    public static void toggleHideyBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // XOR flips each bit on its own, so a partly hidden state stays mixed: with only the
        // fullscreen bit set, the result clears it and sets the other two.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() ^ (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
    }
}
