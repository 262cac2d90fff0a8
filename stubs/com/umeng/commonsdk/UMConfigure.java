// 替身：友盟 UMConfigure。以类名为 tag 记录调用。
package com.umeng.commonsdk;

import android.util.Log;

public class UMConfigure {
	/**
	 * Changes nothing here, while the real UMConfigure switches the SDK's own log output.
	 */
	public static void setLogEnabled(boolean enabled) {
		Log.d("UMConfigure", "setLogEnabled [" + enabled + "]");
	}
}
