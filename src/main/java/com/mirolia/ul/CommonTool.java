/*
 * Shared static state for the chosen billing SDK, the SIM carrier and the raw config text, plus
 * small helpers. The helpers check marker files on external storage, read boolean manifest
 * meta-data, load the pay table into getPayInfo and look up the carrier. getProvidersName both
 * returns the carrier's display name and sets cardType, which ResultChannelInfo reports.
 */
package com.mirolia.ul;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.eclipsesource.json.JsonObject;

import java.io.File;

public class CommonTool {
	/**
	 * "{}" so the parse in CommonApplication still yields an empty object when config.json cannot
	 * be read.
	 */
	public static String configInfo = "{}";

	// 计费 SDK：移动 MM 或 和游戏
	public static final int YD_MM = 1;
	public static final int YD_AND = 2;
	public static int sdkId = YD_AND;

	// 外部存储上的标记文件，强制选择计费 SDK
	public static String cmgcFilePath = new File(Environment.getExternalStorageDirectory(), "cmgc").getPath();
	public static String mmsmsFilePath = new File(Environment.getExternalStorageDirectory(), "mmsms").getPath();

	// SIM 卡运营商
	public static final int CardType_NO = 0;
	public static final int CardType_YD = 1;
	public static final int CardType_LT = 2;
	public static final int CardType_DX = 3;
	public static int cardType = CardType_NO;

	// 加载计费点表
	public static void doCop(JsonObject config, Context context) {
		// A missing or non-object pay_info gives an empty table; {"pay_info":{"1":{...}}} gives a
		// table keyed by "1".
		getPayInfo.payInfoTable = CommonBaseSdk.GetJsonValObject(config, "pay_info", new JsonObject());
	}

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	public static boolean getMeta(Context context, String key) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// False when there is no meta-data, no such key, or a value that is not a boolean,
			// since Bundle.getBoolean then returns the default.
			return meta != null && meta.getBoolean(key, false);
		} catch (Exception ex) {
			return false;
		}
	}

	public static String getProvidersName(Context context) {
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// The SIM operator is MCC plus MNC, e.g. "46001", which sets cardType to CardType_LT (2);
		// an empty or other code gives CardType_NO.
		switch (operator) {
			case "46000": case "46002": case "46004": case "46007": case "46008":
				cardType = CardType_YD;
				return "中国移动";
			case "46001": case "46006": case "46009":
				cardType = CardType_LT;
				return "中国联通";
			case "46003": case "46005": case "46011":
				cardType = CardType_DX;
				return "中国电信";
			default:
				cardType = CardType_NO;
				return "未知";
		}
	}
}
