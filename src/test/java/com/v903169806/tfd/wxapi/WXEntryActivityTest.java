/*
 * Tests WXEntryActivity under Robolectric by building the intent WeChat would send. fromWeChat
 * hands a bundle to the SDK's MMessageActV2 sender, takes the started-activity intent from the
 * shadow application, and creates the activity with it. Requests, such as a mini program opening
 * the app, are checked against the miniToApp callback registered through Host. Responses are
 * checked against the broadcast the activity sends back to its own package.
 */
package com.v903169806.tfd.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.uzmap.pkg.host.Host;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private Host host;
    private Application app;

    @Before
    public void setUp() {
        // The callback is a static field, so a registration from an earlier test would otherwise
        // receive this test's requests; clearing it also lets a test deliver a request with no
        // callback registered.
        UzWx.miniToApp = null;
        host = new Host();
        app = RuntimeEnvironment.getApplication();
    }

    /** The intent WeChat sends to the app's entry activity, made with the SDK's own sender. */
    private ActivityController<WXEntryActivity> fromWeChat(Bundle message) {
        // Written into the caller's bundle, so the bundle passed in is changed in place.
        message.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        // Built from the same Util.getAppId call the test below checks, so every delivery in this
        // class addresses that id.
        args.content = "weixin://sendreq?appid=" + Util.getAppId(app);
        args.bundle = message;
        // A false result means no activity was started, and the next line would find no intent.
        assertTrue(MMessageActV2.send(app, args));
        // Robolectric records the intent instead of launching anything; create() then runs
        // onCreate with it, so the activity has handled the message before this returns.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create();
    }

    private Bundle miniProgramOpensTheApp(WXMediaMessage.IMediaObject object) {
        // The media object is wrapped the way a ShowMessageFromWX request carries it, then written
        // into a fresh bundle with the SDK's own serializer.
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(object);
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        return bundle;
    }

    private Intent respond(BaseResp resp) {
        // Every response here reports success, so the checks below can expect ERR_OK and "ok" for
        // any response type.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.errStr = "ok";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        WXEntryActivity activity = fromWeChat(bundle).get();
        // The activity must close itself once it has passed the response on.
        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is the one this delivery caused.
        Intent broadcast = sent.get(sent.size() - 1);
        // The intent is limited to this package, so only the app's own receivers get it.
        assertEquals(app.getPackageName() + ".weixinshare", broadcast.getAction());
        assertEquals(app.getPackageName(), broadcast.getPackage());
        // A default of -1 makes a missing extra fail instead of matching.
        assertEquals(BaseResp.ErrCode.ERR_OK, broadcast.getIntExtra("errCode", -1));
        assertEquals(resp.getType(), broadcast.getIntExtra("type", -1));
        assertEquals("ok", broadcast.getStringExtra("msg"));
        return broadcast;
    }

    @Test
    public void theAppIdComesFromTheEnginesWxFeature() {
        assertEquals("wx0a1b2c3d4e5f6a7b", Util.getAppId(app));
    }

    @Test
    public void aMiniProgramOpeningTheAppReachesTheMiniToAppCallback() throws Throwable {
        // Registers the miniToApp callback with empty arguments; the returned Results collect each
        // value sent back to it.
        Host.Results miniToApp = host.call("com.uzmap.pkg.uzmodules.uzWx.UzWx", "miniToApp", "{}");
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "{\"page\":\"home\"}";
        fromWeChat(miniProgramOpensTheApp(ext));
        // The extend object's extInfo arrives unchanged as app_params.
        assertEquals("{\"page\":\"home\"}", miniToApp.last().getString("app_params"));
    }

    @Test
    public void otherRequestsAndUnregisteredCallbacksAreDroppedQuietly() throws Throwable {
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "x";
        // Delivered while no callback is registered, because setUp cleared it; this step passes
        // only if it does not throw.
        fromWeChat(miniProgramOpensTheApp(ext));
        Host.Results miniToApp = host.call("com.uzmap.pkg.uzmodules.uzWx.UzWx", "miniToApp", "{}");
        // A text object is not an app extend object, so nothing reaches the callback that is now
        // registered.
        fromWeChat(miniProgramOpensTheApp(new WXTextObject("hello")));
        assertEquals(0, miniToApp.size());
    }

    @Test
    public void anAuthResponseIsBroadcastWithItsCode() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        assertEquals("auth-code", respond(resp).getStringExtra("code"));
    }

    @Test
    public void aMiniProgramLaunchResponseIsBroadcastWithItsExtMsg() {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "from mini";
        Intent broadcast = respond(resp);
        // The type extra here is the launch-mini-program command, on top of the common extras that
        // respond checks.
        assertEquals(ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM, broadcast.getIntExtra("type", -1));
        assertEquals("from mini", broadcast.getStringExtra("extMsg"));
    }

    @Test
    public void anyOtherResponseCarriesOnlyTheCommonExtras() {
        // A share response is checked only against respond's common extras and must add neither
        // code nor extMsg.
        Intent broadcast = respond(new SendMessageToWX.Resp());
        assertFalse(broadcast.hasExtra("code"));
        assertNull(broadcast.getStringExtra("extMsg"));
    }
}
