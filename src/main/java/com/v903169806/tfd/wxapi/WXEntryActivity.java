/*
 * Receives callbacks from the WeChat open SDK. It builds an IWXAPI with the app id and hands the
 * launching intent, and any later intent, to it, which calls back onReq or onResp. A request's
 * extInfo goes to the static UzWx.miniToApp callback. A response is rebroadcast inside this
 * package under the package name plus ".weixinshare", and then the activity finishes.
 */
package com.v903169806.tfd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = Util.getAppId(getApplicationContext());
        // IWXAPI 是第三方app和微信通信的openapi接口
        api = WXAPIFactory.createWXAPI(this, appId, false);

        // handleIntent dispatches the intent's payload to onReq or onResp on this handler.
        api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return the new intent rather than the one from onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    //微信发送请求到app，拉起app
    @Override
    public void onReq(BaseReq req) {
        if (req != null) {
            try {
                // A request that is not a ShowMessageFromWX.Req, or whose media object is not a
                // WXAppExtendObject, throws ClassCastException, which the catch below silently
                // drops; a null message is dropped the same way.
                ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req)req;
                if (showReq != null) {
                    WXMediaMessage wxMsg = showReq.message;
                    WXAppExtendObject obj = (WXAppExtendObject)wxMsg.mediaObject;
                    String extInfo = obj.extInfo;
                    JSONObject result = new JSONObject();
                    result.put("app_params", extInfo);
                    // When no callback is registered, the built result is discarded.
                    if (UzWx.miniToApp != null) {
                        UzWx.miniToApp.success(result, false);
                    }
                }
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent();
        int code = resp.errCode;
        intent.putExtra("errCode", code);
        intent.putExtra("type", resp.getType());
        intent.putExtra("msg", resp.errStr);
        // Only auth responses add a "code" extra and only mini-program launches add "extMsg";
        // other types carry just errCode, type and msg.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProResp.extMsg;
            intent.putExtra("extMsg", extraData);
        }
        intent.setAction(this.getPackageName() + ".weixinshare");
        // Limits delivery to receivers inside this app.
        intent.setPackage(this.getPackageName());
        this.sendBroadcast(intent);
        // Only logs; the broadcast already carries the code.
        switch (code) {
            case BaseResp.ErrCode.ERR_OK:
                Log.v(TAG, "发送成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.v(TAG, "发送取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.v(TAG, "发送被拒绝");
                break;
            default:
                Log.v(TAG, "发送返回");
                break;
        }
        // Every response closes the activity, while onReq leaves it open.
        finish();
    }
}
