package com.syvovio.bigdata.mllife.ui.mystore;

import android.content.Context;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.common.Constants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付入口：向微信注册本应用并检查微信客户端。
 * 微信支付暂未开启(调用处已提示)，这里不发起支付，订单保持未支付。
 */
public class WeiXinPayMentGetAccess {

	private IWXAPI api;

	public WeiXinPayMentGetAccess(Context context) {
		api = WXAPIFactory.createWXAPI(context, Constants.APP_ID, true);
		if (api == null || !api.isWXAppInstalled()) {
			Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		api.registerApp(Constants.APP_ID);
	}

	public IWXAPI getApi() {
		return api;
	}
}
