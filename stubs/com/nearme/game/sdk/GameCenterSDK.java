// 替身：OPPO 游戏中心 SDK 的 GameCenterSDK（该 SDK 不在公开仓库中）。
// 只记录调用；支付默认未付（onFailure），只有测试自己调用 setPaid(true) 后才回 onSuccess；退出立即确认。
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public class GameCenterSDK {
	private static final GameCenterSDK instance = new GameCenterSDK();
	private static boolean paid = false;

	public static void init(String appSecret, Context context) {
		Log.d("GameCenterSDK", "init " + appSecret);
	}

	public static GameCenterSDK getInstance() {
		return instance;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void onPause() {
		Log.d("GameCenterSDK", "onPause");
	}

	public void onResume(Activity activity) {
		Log.d("GameCenterSDK", "onResume");
	}

	public void onExit(Activity activity, GameExitCallback callback) {
		Log.d("GameCenterSDK", "onExit");
		callback.exitGame();
	}

	public void doSinglePay(Activity activity, PayInfo payInfo, SinglePayCallback callback) {
		Log.d("GameCenterSDK", "doSinglePay " + payInfo);
		if (paid) {
			callback.onSuccess("paid");
		} else {
			callback.onFailure("unpaid", 1004);
		}
	}
}
