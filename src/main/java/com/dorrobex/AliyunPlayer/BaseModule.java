/*
 * Shared base for player modules, with helpers that subclasses call on the calling module's
 * context. The constructor builds a table that maps quality codes to display labels. It reads
 * resources through context(), so that context must already be usable. Other helpers write a
 * Bitmap to a file, send status or event JSON back to script callbacks, and read the window
 * brightness scaled to 0–255.
 */
package com.dorrobex.AliyunPlayer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dorrobex.R;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModule extends UZModule {

    /**
     * Codes SMD and FD share one label, while LD, SD and HD take theirs from string resources.
     */
    Map<String, String> qualityMap;

    public BaseModule(UZWebView uzWebView) {
        super(uzWebView);

        qualityMap = new HashMap<>();
        qualityMap.put("SMD", "\u6d41\u7545");
        qualityMap.put("FD", "\u6d41\u7545");
        qualityMap.put("LD", context().getResources().getString(R.string.aliyunplayer_ld));
        qualityMap.put("SD", context().getResources().getString(R.string.aliyunplayer_sd));
        qualityMap.put("HD", context().getResources().getString(R.string.aliyunplayer_hd));
        qualityMap.put("2K", "2K");
        qualityMap.put("4K", "4K");
        qualityMap.put("OD", "\u539f\u753b");
    }

    /**
     * Throws IllegalArgumentException for a null bitmap or an empty path, and creates missing
     * parent directories first.
     */
    public void saveBitmap(Bitmap bitmap, String path) throws Exception {
        if (null == bitmap || TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException();
        }
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The suffix check is case-sensitive, so "a.png" is written as PNG but "a.PNG" falls
            // through to JPEG. The quality of 80 only affects JPEG, because PNG is lossless.
            if (path.endsWith("png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (FileNotFoundException e) {
            // Rethrown without the original message or cause.
            throw new FileNotFoundException();
        }
    }

    /**
     * 返回成功或失败
     */
    public void callback(UZModuleContext uzContext, boolean status) {
        // Sends {"status": true|false}.
        JSONObject jsstatus = new JSONObject();
        try {
            jsstatus.put("status", status);
            uzContext.success(jsstatus, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 播放器内部回调事件
     */
    public void callback(UZModuleContext uzContext, String eventType) {
        // Sends {"eventType": eventType}. A JSONException is swallowed, so no callback is made in
        // that case.
        JSONObject ret = new JSONObject();
        try {
            ret.put("eventType", eventType);
            uzContext.success(ret, false);
        } catch (JSONException e) {

        }
    }


    protected float getScreenBrightness() {
        // Casts context() to Activity, which throws if it is not one. A window with no brightness
        // override reports -1, which comes out as -255.
        return ((Activity)context()).getWindow().getAttributes().screenBrightness * 255;
    }

}
