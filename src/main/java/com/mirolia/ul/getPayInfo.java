/*
 * Reads prices and product names per pay id from the table that CommonTool.doCop loads, and makes
 * order numbers.
 */
package com.mirolia.ul;

import com.eclipsesource.json.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

// 计费点表（配置 pay_info）：{"1": {"price": "600", "proName": "..."}}，价格单位为分
public class getPayInfo {
	public static JsonObject payInfoTable = new JsonObject();

	public static String getPrice(String payId) {
		// An unknown payId or missing price gives "0"; the price must be a JSON string, so a
		// numeric 600 also gives "0".
		return CommonBaseSdk.GetJsonVal(CommonBaseSdk.GetJsonValObject(payInfoTable, payId, null), "price", "0");
	}

	public static String getproName(String payId) {
		return CommonBaseSdk.GetJsonVal(CommonBaseSdk.GetJsonValObject(payInfoTable, payId, null), "proName", "");
	}

	public static String createOrderNo() {
		// 14 digits of local time plus a random 1000–9999 always gives 18 digits.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + (1000 + new Random().nextInt(9000));
	}
}
