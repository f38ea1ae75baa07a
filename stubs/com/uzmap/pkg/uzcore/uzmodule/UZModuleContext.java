package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the engine's call context: the JSON params of one page-script call and the
 * callback that carries its results back to the page.
 */
public class UZModuleContext {

    /** Where success and error results go; the host prints them or a test records them. */
    public interface Callback {
        void onResult(JSONObject ret, JSONObject err, boolean delete);
    }

    private final Context context;
    private final JSONObject params;
    private final Callback callback;

    public UZModuleContext(Context context, JSONObject params, Callback callback) {
        this.context = context;
        this.params = params == null ? new JSONObject() : params;
        this.callback = callback;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public String optString(String name, String fallback) {
        return params.optString(name, fallback);
    }

    public int optInt(String name) {
        return params.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return params.optInt(name, fallback);
    }

    public boolean optBoolean(String name) {
        return params.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return params.optBoolean(name, fallback);
    }

    public double optDouble(String name) {
        return params.optDouble(name);
    }

    public double optDouble(String name, double fallback) {
        return params.optDouble(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return params.optJSONObject(name);
    }

    public JSONArray optJSONArray(String name) {
        return params.optJSONArray(name);
    }

    public boolean isNull(String name) {
        return params.isNull(name);
    }

    /**
     * fs:// is the app's external files folder, cache:// its external cache folder and widget://
     * the unpacked widget under its files folder; any other path is returned as it is.
     */
    public String makeRealPath(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("fs://")) {
            return new File(context.getExternalFilesDir(null), path.substring(5)).getPath();
        }
        if (path.startsWith("cache://")) {
            return new File(context.getExternalCacheDir(), path.substring(8)).getPath();
        }
        if (path.startsWith("widget://")) {
            return new File(new File(context.getFilesDir(), "widget"), path.substring(9)).getPath();
        }
        return path;
    }

    public void success(JSONObject ret, boolean delete) {
        if (callback != null) {
            callback.onResult(ret, null, delete);
        }
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        if (callback != null) {
            callback.onResult(ret, err, delete);
        }
    }
}
