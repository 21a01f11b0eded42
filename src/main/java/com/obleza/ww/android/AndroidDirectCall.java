/*
 * Static entry points that keep one Activity, set by Init, and forward game requests to
 * LeitingAPI, UIHelper, Utils and LebianHelper, or read values from the app's manifest meta-data
 * and from storage. Init must run before the rest, since most methods dereference unity_activity.
 * Results going back to Unity are built by SendMessageToUnity from a type name plus string pairs
 * and delivered as one JSON string. The LT methods that take a string split it into fields before
 * handing them to LeitingAPI, and getjvcn fills the public cnm and channelName fields.
 */
package com.obleza.ww.android;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.leiting.sdk.LeitingSDK;
import com.obleza.ww.android.Util.LebianHelper;
import com.obleza.ww.android.Util.UIHelper;
import com.obleza.ww.android.Util.Utils;
import com.obleza.ww.android.capi.LeitingAPI;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.HashMap;

public class AndroidDirectCall
{
	/**
	 * Client build kinds; GetClientVersion always answers CLIENT_VERSION_LEITING (3).
	 */
	public static final int CLIENT_VERSION_NORMAL = 0;
	public static final int CLIENT_VERSION_YIJIE = 1;
	public static final int CLIENT_VERSION_EFUN = 2;
	public static final int CLIENT_VERSION_LEITING = 3;

	private static final String TAPTAP_PACKAGE_NAME = "com.taptap";

	// Unity Activity Context
	private static Activity unity_activity;
	
	public static String channelName="";
	public static String cnm="";

	/**
	 * Stores the Activity that every later call relies on, after UIHelper has been set up, and
	 * calls LeitingAPI.GetInstance with it once up front.
	 */
	public static void Init(Activity act)
	{
		UIHelper.Init(act);
		unity_activity = act;
		LeitingAPI.GetInstance(unity_activity);
	}

	public static int GetClientVersion()
	{
		return CLIENT_VERSION_LEITING;
	}

	/**
	 * Reads the integer meta-data ClientChId and posts it to Unity; a value of 7 goes out with
	 * type CLIENTCHID and clientChID "7". If the package lookup fails, nothing is sent.
	 */
	public static void GetClientChId()
	{
		try
		{
			ApplicationInfo appInfo = unity_activity.getPackageManager()
					.getApplicationInfo(unity_activity.getPackageName(), PackageManager.GET_META_DATA);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("clientChID", String.valueOf(appInfo.metaData.getInt("ClientChId")));

			SendMessageToUnity("CLIENTCHID", map);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same meta-data read as GetClientChId, but returned directly. -1 means the package lookup
	 * failed, while an absent key yields 0 from Bundle.getInt.
	 */
	public static int GetClientChId2()
	{
		try
		{
			ApplicationInfo appInfo = unity_activity.getPackageManager()
					.getApplicationInfo(unity_activity.getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData.getInt("ClientChId");
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * Reads the boolean meta-data USE_YIJIE; false when the key is absent or the package lookup
	 * fails.
	 */
	public static boolean HasYijie()
	{
		try
		{
			ApplicationInfo appInfo = unity_activity.getPackageManager()
					.getApplicationInfo(unity_activity.getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData.getBoolean("USE_YIJIE");
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return false;
	}

	public static void LebianCheckUpdate()
	{
		LebianHelper.queryUpdate(unity_activity);
	}

	public static void CheckTapTap()
	{
		// Opens the app's deep link when the package named by TAPTAP_PACKAGE_NAME is installed,
		// otherwise the web download page.
		if (Utils.isPackageAvilible(unity_activity, TAPTAP_PACKAGE_NAME))
			Utils.goURL(unity_activity, "taptap://taptap.com/app?app_id=12944&source=outer");
		else
			Utils.goURL(unity_activity, "http://d.taptap.com/latest?app_id=12944");
	}

	/**
	 * Each param entry is added after type, so a param key named type replaces the message type.
	 * The JSON goes to the ReceiveMsg method of the Unity object AndroidReceiver.
	 */
	public static void SendMessageToUnity(String type, HashMap<String, String> param)
	{
		JSONObject json = new JSONObject();

		try
		{
			json.put("type", type);

			for (String key : param.keySet())
			{
				json.put(key, param.get(key));
			}

			UnityPlayer.UnitySendMessage("AndroidReceiver", "ReceiveMsg", json.toString());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Result is in free bytes, taken from the volume holding the chosen directory.
	 */
	public static long GetExternalStorageFreeSpace()
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			// 我们可以读写外部文件存储器
			return unity_activity.getExternalFilesDir("").getFreeSpace();
		} else
		{
			// 返回内部存储空间信息
			return unity_activity.getFilesDir().getFreeSpace();
		}
	}

	/**
	 * Returns 0 for a path that is missing, names a file, or throws, so 0 does not distinguish no
	 * space from a bad path.
	 */
	public static long GetPathFreeSpace(String path)
	{
		try
		{
			File file = new File(path);

			if (file.isDirectory())
			{
				return file.getFreeSpace();
			}
		} catch (Exception exc)
		{
			exc.printStackTrace();
		}

		return 0;
	}

	// 要接的接口写在下面
	public static void LTLogin()
	{
		Log("AndroidDirectCall.LTLogin");
		LeitingAPI.GetInstance(unity_activity).DoLogin();
	}

	/**
	 * Expects fields joined by |; split takes a regex, hence the escape. For example "a|b|c"
	 * reaches DoPay as three strings.
	 */
	public static void LTPay(String params)
	{
		Log("AndroidDirectCall.LTPay param=" + params);
		LeitingAPI.GetInstance(unity_activity).DoPay(params.split("\\|"));
	}

	public static void LTLogout()
	{
		Log("AndroidDirectCall.LTLogout");
		LeitingAPI.GetInstance(unity_activity).DoLogout();
	}

	/**
	 * The cast requires Init to have received a UnityPlayerActivity; the quit dialog is shown only
	 * after DoQuit returns.
	 */
	public static void LTQuit()
	{
		Log("AndroidDirectCall.LTQuit");
		LeitingAPI.GetInstance(unity_activity).DoQuit();
		((UnityPlayerActivity) unity_activity).ShowQuitDialog();
	}

	public static void LTShowAccountCenter()
	{
		Log("AndroidDirectCall.ShowAccountCenter");
		LeitingAPI.GetInstance(unity_activity).ShowAccountCenter();
	}

	/**
	 * The Track methods split on commas instead, so "1,2" reaches TrackLogin as two strings.
	 */
	public static void LTTrackLogin(String params)
	{
		Log("AndroidDirectCall.TrackLogin param=" + params);
		LeitingAPI.GetInstance(unity_activity).TrackLogin(params.split(","));
	}

	public static void LTTrackLevelUp(String params)
	{
		Log("AndroidDirectCall.LTTrackLevelUp param=" + params);
		LeitingAPI.GetInstance(unity_activity).TrackLevelUp(params.split(","));
	}

	public static void LTTrackCreateRole(String params)
	{
		Log("AndroidDirectCall.TrackCreateRole param=" + params);
		LeitingAPI.GetInstance(unity_activity).TrackCreateRole(params.split(","));
	}
	//请求商品信息
	public static void LTGetChannelExtInfo(String itemData)
	{
		Log("AndroidDirectCall.LTGetChannelExtInfo itemData=" + itemData);
		String[] items = itemData.split(",");
		JSONObject itemParams = new JSONObject();
		try
		{
			// The comma-separated item ids go in as an array under productInfo, so "x,y" is sent
			// as {"productInfo":["x","y"]}.
			itemParams.put("productInfo", items);
			LeitingAPI.GetInstance(unity_activity).QueryGooglePlayItemInfo(itemParams.toJSONString());
		} catch (JSONException ex)
		{
			Log("AndroidDirectCall.LTGetChannelExtInfo json parsing error");
		}
	}

	private static void Log(String msg)
	{
		UIHelper.Log("AndroiDirectCall", msg);
	}
	
    /**
     * Needs at least three comma-separated fields. Only the first three are passed on, and fewer
     * throws ArrayIndexOutOfBoundsException.
     */
    public static void KOCHAVA_Event(String event) {
        String[] events = event.split(",");
        LeitingAPI.GetInstance(unity_activity).kochava_event(events[0], events[1], events[2]);
    }
    
    public static String GetAndroidID() 
    { 
    	// Stays an empty string if the lookup throws.
    	String ANDROID_ID = ""; 
    	try 
    	{ 
    		ANDROID_ID = Settings.Secure.getString(unity_activity.getContentResolver(), 
    				Settings.Secure.ANDROID_ID);
    	} 
    	catch (Exception ex) 
    	{ 
    		Log.e("AndroidDirectCall:GetAndroidID", "GetAndroidID Failed"); 
			ex.printStackTrace(); 
    	} 
    	
    	return ANDROID_ID; 
    } 
    
    public static String LTGetMacAddress()
    {
        return LeitingAPI.GetInstance(unity_activity).GetMacAddress();
    }
    
    /**
     * Maps the SDK's channelType property to a channel name through the fixed table below; 310001
     * and 310002 share one name, and each other code has its own. The result is posted to Unity as
     * LT_GET_CHANNEL_NAME. A code outside the table leaves channelName at its previous value,
     * which is empty until a first match.
     */
    public static void getjvcn()
    {
        
		cnm=LeitingSDK.getInstance().getPropertiesValue("channelType");
		Log("返回的渠道号="+cnm);
		
		if (cnm.equals("310001")||cnm.equals("310002")) 
		{
			channelName = "googleplay";
		}
		else if (cnm.equals("310003")) 
		{
			channelName = "mycard";
		}
		else if (cnm.equals("310004")) 
		{
			channelName = "molpay";
		}
		else if (cnm.equals("310005")) 
		{
			channelName = "paymentwall";
		}
		else if (cnm.equals("310006")) 
		{
			channelName = "onestore";
		}
		else if (cnm.equals("310007")) 
		{
			channelName = "taptap";
		}
		else if (cnm.equals("310008")) 
		{
			channelName = "oppoos";
		}
		else if (cnm.equals("310009")) 
		{
			channelName = "vivoos";
		}
		else if (cnm.equals("310010")) 
		{
			channelName = "huaweios";
		}
		else if (cnm.equals("310011")) 
		{
			channelName = "xiaomios";
		}
		else if (cnm.equals("310012")) 
		{
			channelName = "samsungos";
		}
				
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("channel", channelName);
		Log("返回的渠道名字="+channelName);
		SendMessageToUnity("LT_GET_CHANNEL_NAME", map);
    }
}
