/*
 * Connects the Leiting SDK to Unity. Game calls for login, pay, logout, quit, account center and
 * the reports go to LeitingSDK with this object as the callback, and the SDK's JSON replies are
 * parsed into string maps. Those maps go out through AndroidDirectCall.SendMessageToUnity as
 * LT_LOGIN, LT_LOGOUT, LT_PAY or LT_SHOP_ITEM_RESULT. GetInstance creates the single instance and
 * runs InitAPI, which passes the Activity and this callback to LeitingSDK.initSDK; the other
 * methods then go through LeitingSDK.getInstance().
 */
package com.obleza.ww.android.capi;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.leiting.sdk.LeitingSDK;
import com.leiting.sdk.callback.Callable;
import com.leiting.sdk.callback.ILeiTingCallback;
import com.obleza.ww.android.AndroidDirectCall;

import java.util.HashMap;

public class LeitingAPI extends ChannelAPI implements ILeiTingCallback {

	/**
	 * Shared instance; GetInstance sets it once and this class never clears it.
	 */
	private static LeitingAPI instance = null;
	private Activity act;

	/**
	 * Only the first call creates and initialises the instance; later calls ignore their Activity,
	 * so the SDK stays bound to the first Activity passed in.
	 */
	public static LeitingAPI GetInstance(Activity a) {
		if (LeitingAPI.instance == null) {
			LeitingAPI.instance = new LeitingAPI();
			LeitingAPI.instance.InitAPI(a);
			
		}
		return LeitingAPI.instance;
	}

	public LeitingAPI() {
		this.TAG="LeitingAPI";
	}

	@Override
	public boolean InitAPI(Activity a) {
		this.Log("LeitingSDK.initSDK");
		this.act = a;
		LeitingSDK.initSDK(a, this);
		return true;
	}

	@Override
	public void DoLogin() {
		this.Log("LeitingSDK.DoLogin");
		LeitingSDK.getInstance().login(this);
	}

	@Override
	public void DoPay(String[] arg) {
		// Each arg is a key=value pair; for example {"amount=6","desc="} becomes a JSON object
		// with amount "6" and desc "" before it reaches the SDK.
		String parameters = GetJsonStringFromParamArray(arg);
		this.Log("LeitingSDK.DoPay param="+parameters);
		LeitingSDK.getInstance().pay (parameters, this);
	}

	@Override
	public void DoLogout() {
		this.Log("LeitingSDK.DoLogout");
		LeitingSDK.getInstance().logout (this);
	}

	public void DoQuit() {
		this.Log("LeitingSDK.DoQuit");
		LeitingSDK.getInstance().quit (this);
	}

	public void ShowAccountCenter() {
		this.Log("LeitingSDK.ShowAccountCenter");
		LeitingSDK.getInstance().accountCenter (this);
	}

	public void TrackLogin(String[] arg) {
		String parameters = GetJsonStringFromParamArray(arg);
		this.Log("LeitingSDK.TrackLogin param="+parameters);
		LeitingSDK.getInstance().loginReport (parameters, this);
	}

	public void TrackLevelUp(String[] arg) {
		String parameters = GetJsonStringFromParamArray(arg);
		this.Log("LeitingSDK.TrackLevelUp param="+parameters);
		LeitingSDK.getInstance().levelUpReport (parameters, this);
	}

	public void TrackCreateRole(String[] arg) {
		String parameters = GetJsonStringFromParamArray(arg);
		this.Log("LeitingSDK.TrackCreateRole param="+parameters);
		LeitingSDK.getInstance().createRoleReport (parameters, this);
	}

	public void QueryGooglePlayItemInfo(final String itemInfoJson) {
		this.Log("LeitingSDK.QueryGooglePlayItemInfo itemInfoJson="+itemInfoJson);

		// Both values are read once and captured as finals, so the asynchronous callback branches
		// on the same cnm that shaped the request.
		final String cnm = AndroidDirectCall.cnm;
		final String channelName = AndroidDirectCall.channelName;
		this.Log("获取到的渠道名=" + channelName);

		String param = null;
		// For these three cnm codes the SDK gets an empty parameter instead of the item JSON, and
		// the callback handles the reply differently.
		if(cnm.equals("310009") || cnm.equals("310008") || cnm.equals("310011")){
			param = "";
		}else{
			param = itemInfoJson;
		}
		LeitingSDK.getInstance().getChannelExtInfo(channelName, param, new Callable<String> (){

			@Override
			public void call(String reply) {
				LeitingAPI.this.Log("LeitingSDK.QueryGooglePlayItemInfo:Callback  reply="+reply);
				
				// Here the reply is treated as a bare country code and wrapped as {"CountryCode":
				// reply}, so Unity reads the same productInfo_json key in both branches.
				if(cnm.equals("310009") || cnm.equals("310008") || cnm.equals("310011")){
				    JSONObject j = new JSONObject();
	                j.put("CountryCode", reply);
	                
	                HashMap<String,String> ms = new HashMap<String,String>();
	                ms.put("productInfo_json", j.toJSONString());
	                
	                LeitingAPI.this.Log("获取到的json字符串="+j.toJSONString());
	                AndroidDirectCall.SendMessageToUnity("LT_SHOP_ITEM_RESULT", ms);				    
				}else{
				    HashMap<String,String> ms = new HashMap<String,String>();
	                ms.put("productInfo_json", reply);	                
	                AndroidDirectCall.SendMessageToUnity("LT_SHOP_ITEM_RESULT", ms);
				}

				
			}});
	}

	/**
	 * Splits each entry at '='. The first piece is the key and the second is the value, and text
	 * after a second '=' is dropped. An entry ending in '=' yields one piece, because split
	 * discards trailing empties, so it is stored with an empty value. Every entry must contain
	 * '='. A later duplicate key overwrites an earlier one, and an empty array gives {}.
	 */
	private String GetJsonStringFromParamArray(String[] args) {
		JSONObject data = new JSONObject();
		for (int i = 0; i < args.length; i++) {
			String[] p = args[i].split("=");
			if (p.length == 1 && args[i].endsWith("="))
				data.put(p[0], "");
			else
				data.put(p[0], p[1]);
		}
		return data.toJSONString();
	}

	@Override
	public void loginCallBack(String data) {
		this.Log("LeitingSDK.loginCallBack");
		JSONObject info = JSON.parseObject(data);
		// A reply without a status key is dropped, so Unity gets no LT_LOGIN message at all.
		if (!info.containsKey("status"))
			return;
		// Only status "1" counts as success; any other value sends the failure message.
		if (info.getString("status").equals("1")) {
			//用户登录成功
			this.OnLeitingLoginSucc(info.getString("userId"),
					info.getString("userName"), 
					info.getString("token"),
					info.getString("game"),
					info.getString("channelNo"));
		} else {
			//用户登录失败
			this.OnLeitingLoginFail();
		}
	}

	@Override
	public void loginOutCallBack(String data) {
		this.Log("LeitingSDK.loginOutCallBack data="+data);
		JSONObject info = JSON.parseObject(data);
		
		// As in loginCallBack, a missing status means no LT_LOGOUT message is sent.
		if (!info.containsKey("status"))
			return;
		if (info.getString("status").equals("1")) {
			//注销成功
			this.OnLeitingLogout(true);
			this.Log("LeitingSDK.loginOutCallBack logout succ");
		} else {
			//注销失败
			this.OnLeitingLogout(false);
			this.Log("LeitingSDK.loginOutCallBack logout failed");			
		}
	}

	@Override
	public void payCallBack(String data) {
		this.Log("LeitingSDK.payCallBack data="+data);
		JSONObject info = JSON.parseObject(data);
		if (!info.containsKey("status"))
			return;
		// Status "1" forwards the Leiting order number and amount; any other status forwards the
		// SDK's resultMsg.
		if (info.getString("status").equals("1")) {
			//充值成功
			this.OnLeitingPaySucc(info.getString("leitingNo"), info.getString("money"));
		} else {
			//充值失败
			this.OnLeitingPayFail(info.getString("resultMsg"));
		}
	}

	@Override
	public void quitCallBack(String data) {
		// Quit results are only logged; nothing is sent to Unity.
		this.Log("LeitingSDK.quitCallBack data="+data);
		JSONObject info = JSON.parseObject(data);
		if (!info.containsKey("status"))
			return;
		if (info.getString("status").equals("1")) {
			//退出成功
			this.Log("LeitingSDK.quitCallBack quit succ");
		} else {
			//退出失败
			this.Log("LeitingSDK.quitCallBack quit failed");
		}
	}

	/**
	 * Sends LT_LOGOUT with succ as the text "true" or "false".
	 */
	private void OnLeitingLogout(boolean b) {
		this.Log("LeitingSDK.OnLeitingLogout"+b);
		HashMap<String,String> ms = new HashMap<String,String>();
		ms.put("succ",String.valueOf(b));
		AndroidDirectCall.SendMessageToUnity("LT_LOGOUT", ms);
	}

	private void OnLeitingLoginFail() {
		this.Log("LeitingSDK.OnLeitingLoginFail");
		HashMap<String,String> ms = new HashMap<String,String>();
		ms.put("succ","false");
		AndroidDirectCall.SendMessageToUnity("LT_LOGIN", ms);
	}

	/**
	 * The SDK's channelNo field arrives here as sdkIdentity and goes back to Unity under the
	 * channelNo key.
	 */
	private void OnLeitingLoginSucc(String userId, String userName,
			String token, String game, String sdkIdentity) {
		this.Log("LeitingSDK.OnLeitingLoginSucc userId="+userId+" userName="+userName);
		HashMap<String,String> ms = new HashMap<String,String>();
		ms.put("succ","true");
		ms.put("userId",userId);
		ms.put("userName",userName);
		ms.put("token",token);
		ms.put("game",game);
		ms.put("channelNo",sdkIdentity);		
		AndroidDirectCall.SendMessageToUnity("LT_LOGIN", ms);
	}

	private void OnLeitingPaySucc(String leitingNum, String money) {
		this.Log("LeitingSDK.OnLeitingPaySucc leitingNum="+leitingNum);
		HashMap<String,String> ms = new HashMap<String,String>();
		ms.put("succ","true");
		ms.put("leitingOrderNum",leitingNum);
		ms.put("leitingMoney",money);
		AndroidDirectCall.SendMessageToUnity("LT_PAY", ms);
	}

	private void OnLeitingPayFail(String err) {
		this.Log("LeitingSDK.OnLeitingPayFail resultMsg="+err);
		HashMap<String,String> ms = new HashMap<String,String>();
		ms.put("succ","false");
		ms.put("resultMsg",err);
		AndroidDirectCall.SendMessageToUnity("LT_PAY", ms);		
	}

	/**
	 * Sends a Kochava-tagged event named by product, with the role id and level packed into a JSON
	 * string.
	 */
	public void kochava_event(String product, String roleId, String roleLevel) {

		JSONObject data = new JSONObject();
		data.put("roleId", roleId.toString());
		data.put("roleLevel", roleLevel.toString());
		LeitingSDK.getInstance().eventReport("Kochava",product,data.toJSONString());
	}

    /**
     * Reads the mac field from the SDK's device-info JSON. If fetching or parsing throws, the
     * preset address is returned; if the object has no mac field, getString yields null instead.
     */
    public String GetMacAddress() {
    	this.Log("LeitingSDK.GetMacAddress ");
        String macAddress = "02:00:00:00:00:00";
        try{
        	JSONObject devinfo=(JSONObject) JSONObject.parse(LeitingSDK.getInstance().getDeviceInfo());
        	macAddress=devinfo.getString("mac");
        	this.Log("LeitingSDK.GetMacAddress="+macAddress);
        }catch(Exception e){
        	this.Log("LeitingSDK.GetMacAddress error");
              e.printStackTrace();
        }		
        return macAddress;
    }
    
}
