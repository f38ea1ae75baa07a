/*
 * Lets script code read and set screen brightness on a 0–255 scale. Setting can target either the
 * current window or the system-wide Settings.System value. Both setters first force the system
 * brightness mode to manual, then raise any value of 1 or less to 1.
 */
package cn.welneto.apicloud;

import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class Brightness extends UZModule {

    public Brightness(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_setAppBrightness(UZModuleContext moduleContext) {
        // Written before the value is applied so that an automatic brightness mode does not
        // override it.
        Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        int brightness = moduleContext.optInt("brightness");
        if (brightness <= 1) {
            brightness = 1;
        }
        Window window = getContext().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Window brightness is a 0–1 fraction, so 128 gives 128/255 ≈ 0.502, and the floor of 1
        // gives about 0.0039.
        layoutParams.screenBrightness = brightness / 255.f;
        window.setAttributes(layoutParams);
    }

    public void jsmethod_setBrightness(UZModuleContext moduleContext) {
        Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        int val = moduleContext.optInt("brightness");
        if (val <= 1) {
            val = 1;
        }
        // Unlike setAppBrightness, this changes the persisted system setting, so it outlasts this
        // window.
        Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, val);
    }

    public void jsmethod_getBrightness(UZModuleContext moduleContext) {
        // Reads the system setting, not the window value from setAppBrightness, and returns 255
        // when the setting is absent.
        int brightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        JSONObject ret = new JSONObject();
        try {
            ret.put("brightness", brightness);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, true);
    }

}
