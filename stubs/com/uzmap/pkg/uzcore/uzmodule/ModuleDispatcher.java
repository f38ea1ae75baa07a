package com.uzmap.pkg.uzcore.uzmodule;

import com.uzmap.pkg.uzcore.UZWebView;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the engine's bridge: a page script's call module.x(params, callback) makes the
 * module once per window, with new Module(UZWebView), and reaches its jsmethod_x(UZModuleContext).
 */
public class ModuleDispatcher {

    private final UZWebView webView;
    private final Map<String, UZModule> modules = new LinkedHashMap<>();

    public ModuleDispatcher(UZWebView webView) {
        this.webView = webView;
    }

    public UZModule module(String className) throws ReflectiveOperationException {
        UZModule module = modules.get(className);
        if (module == null) {
            module = (UZModule) Class.forName(className).getConstructor(UZWebView.class).newInstance(webView);
            modules.put(className, module);
        }
        return module;
    }

    public void call(String className, String method, JSONObject params, UZModuleContext.Callback callback)
            throws Throwable {
        UZModule module = module(className);
        try {
            module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class)
                    .invoke(module, new UZModuleContext(webView.getContext(), params, callback));
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The window goes: every module it made is cleaned once. */
    public void clean() {
        for (UZModule module : modules.values()) {
            module.onClean();
        }
        modules.clear();
    }
}
