// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the old WeChat SDK (not served).
// There is no WeChat app here: the api it makes reports WeChat as not installed, sends no request anywhere
// (sendReq answers false), and answers a WeChat callback screen as "cancelled" (sign-in: not signed in;
// pay: not paid; share: not shared).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbase.ConstantsAPI;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(appId);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(appId);
    }

    /** The answer given for a request that was never sent: cancelled. */
    private static final class CancelledResp extends BaseResp {
        CancelledResp() {
            errCode = ErrCode.ERR_USER_CANCEL;
            errStr = "WeChat is not available";
        }

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_UNKNOWN;
        }
    }

    private static final class StandInApi implements IWXAPI {
        private String appId;

        StandInApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public int getWXAppSupportAPI() {
            // no WeChat app, so no supported API level
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Log.i("WXAPI", "not sent (no WeChat): " + (req == null ? "null" : req.getClass().getSimpleName()) + " app " + appId);
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null) {
                return false;
            }
            handler.onResp(new CancelledResp());
            return true;
        }
    }
}
