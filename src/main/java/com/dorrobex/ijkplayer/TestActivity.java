/*
 * Shows the test layout in landscape and full screen. It creates no player itself, so any playback
 * comes from views declared in that layout.
 */
package com.dorrobex.ijkplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FullScreenUtils.setFullScreen(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
