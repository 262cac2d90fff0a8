/*
 * Supplies channel info for "unipay": it adds the tag to the base info, sends it over JSON-RPC and
 * returns null to the caller.
 */
package com.mirolia.ul;

import com.eclipsesource.json.JsonObject;

public class CommonUnipay extends CommonBaseSdk {
	
	public CommonUnipay() {
	}
	
	@Override
	public JsonObject ResultChannelInfo(){
		CommonLog.d("commonSdk", "ResultChannelInfo");
		JsonObject json = super.ResultChannelInfo();
		json.add("chn", "unipay");
		CommonLog.d("commonSdk", "ResultChannelInfo----->"+json.toString());
		JsonRpcCall(Lua_Cmd_ResultChannelInfo, json);
		return null;
	}
	
}
