// 替身：友盟统计 MobclickAgent（公开的 common 包没有 E_DUM_GAME）。每次调用以类名为 tag 记录方法名和参数。
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class MobclickAgent {
	public enum EScenarioType { E_DUM_GAME }

	private static void log(String method, Object... args) {
		Log.d("MobclickAgent", method + " " + Arrays.toString(args));
	}

	/**
	 * Only logs here, while the real MobclickAgent records the custom event for upload to its
	 * analytics service.
	 */
	public static void onEvent(Context context, String eventId) {
		log("onEvent", eventId);
	}

	public static void onPause(Context context) {
		log("onPause");
	}

	public static void onResume(Context context) {
		log("onResume");
	}

	public static void setSessionContinueMillis(long interval) {
		log("setSessionContinueMillis", interval);
	}

	public static void setScenarioType(Context context, EScenarioType type) {
		log("setScenarioType", type);
	}
}
