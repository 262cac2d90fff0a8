// 替身：友盟游戏统计 UMGameAgent（公开的 common 包没有此类）。每次调用以类名为 tag 记录方法名和参数。
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class UMGameAgent {
	private static void log(String method, Object... args) {
		Log.d("UMGameAgent", method + " " + Arrays.toString(args));
	}

	public static void init(Context context) {
		log("init");
	}

	public static void onPause(Context context) {
		log("onPause");
	}

	public static void onResume(Context context) {
		log("onResume");
	}

	public static void bonus(String item, int num, double price, int trigger) {
		log("bonus", item, num, price, trigger);
	}

	public static void use(String item, int num, double price) {
		log("use", item, num, price);
	}

	public static void buy(String item, int num, double price) {
		log("buy", item, num, price);
	}

	/**
	 * Only logs the level name, while the real UMGameAgent records level starts for its game
	 * reports.
	 */
	public static void startLevel(String level) {
		log("startLevel", level);
	}

	public static void finishLevel(String level) {
		log("finishLevel", level);
	}

	public static void failLevel(String level) {
		log("failLevel", level);
	}

	public static void exchange(double currencyAmount, String currencyType, double virtualAmount, int channel, String orderId) {
		log("exchange", currencyAmount, currencyType, virtualAmount, channel, orderId);
	}
}
