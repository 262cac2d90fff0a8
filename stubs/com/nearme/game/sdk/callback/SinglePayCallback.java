// 替身：OPPO 游戏中心 SDK 的单机支付回调。
package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

public interface SinglePayCallback {
	void onCallCarrierPay(PayInfo payInfo, boolean b);

	void onSuccess(String msg);

	void onFailure(String msg, int code);
}
