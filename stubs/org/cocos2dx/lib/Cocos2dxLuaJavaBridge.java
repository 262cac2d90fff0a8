// 替身：cocos2d-x 引擎的 Lua 桥。没有 Lua 虚拟机，只记录交给 Lua 的 JSON 文本。
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.d("Cocos2dxLuaJavaBridge", value);
		return 0;
	}
}
