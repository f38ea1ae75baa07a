package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.ModuleDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's host activity: one window holding the page's UZWebView, the
 * dispatcher that page calls go through, and the application delegates named in the config,
 * told of the activity's life.
 */
public class HostActivity extends Activity {

    private ModuleDispatcher dispatcher;
    private final List<ApplicationDelegate> delegates = new ArrayList<>();
    private AppInfo appInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UZResourcesIDFinder.init(this);
        appInfo = new AppInfo(getPackageName());
        RelativeLayout window = new RelativeLayout(this);
        UZWebView webView = new HostWebView(this);
        window.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(window);
        dispatcher = new ModuleDispatcher(webView);
        for (String name : UZAppConfig.delegates(this)) {
            try {
                delegates.add((ApplicationDelegate) Class.forName(name).getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
    }

    public ModuleDispatcher dispatcher() {
        return dispatcher;
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ApplicationDelegate delegate : delegates) {
            delegate.onActivityResume(this, appInfo);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ApplicationDelegate delegate : delegates) {
            delegate.onActivityPause(this, appInfo);
        }
    }

    @Override
    protected void onDestroy() {
        dispatcher.clean();
        for (ApplicationDelegate delegate : delegates) {
            delegate.onActivityFinish(this, appInfo);
        }
        super.onDestroy();
    }
}
