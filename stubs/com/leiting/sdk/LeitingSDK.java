/*
 * Stand-in for the Leiting channel SDK, a sign-in and billing service that can't be had here.
 * There is no account service: login answers status "0" (not signed in). Billing answers unpaid:
 * pay answers status "0" with a resultMsg saying so. logout and quit answer status "1". The
 * account center, the reports, the event report and the lifecycle calls are written to the Android
 * log (tag "LeitingSDK"). getDeviceInfo reads the device's Wi-Fi MAC address, getPropertiesValue
 * reads assets/leiting.properties, and getChannelExtInfo answers the device's country code for an
 * empty param, else the product info of a store that sells nothing here (an empty JSON array).
 */
package com.leiting.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.leiting.sdk.callback.Callable;
import com.leiting.sdk.callback.ILeiTingCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;

public class LeitingSDK {
    private static final String TAG = "LeitingSDK";
    private static LeitingSDK instance;
    private Activity activity;

    public static void initSDK(Activity activity, ILeiTingCallback callback) {
        getInstance().activity = activity;
        Log.i(TAG, "initSDK");
    }

    public static LeitingSDK getInstance() {
        if (instance == null)
            instance = new LeitingSDK();
        return instance;
    }

    public void login(ILeiTingCallback callback) {
        callback.loginCallBack("{\"status\":\"0\",\"resultMsg\":\"未登录\"}");
    }

    public void logout(ILeiTingCallback callback) {
        callback.loginOutCallBack("{\"status\":\"1\"}");
    }

    public void quit(ILeiTingCallback callback) {
        Log.i(TAG, "quit");
        callback.quitCallBack("{\"status\":\"1\"}");
    }

    public void accountCenter(ILeiTingCallback callback) {
        Log.i(TAG, "accountCenter");
    }

    public void pay(String payInfo, ILeiTingCallback callback) {
        Log.i(TAG, "pay " + payInfo);
        callback.payCallBack("{\"status\":\"0\",\"resultMsg\":\"未支付\"}");
    }

    public void loginReport(String info, ILeiTingCallback callback) {
        Log.i(TAG, "loginReport " + info);
    }

    public void levelUpReport(String info, ILeiTingCallback callback) {
        Log.i(TAG, "levelUpReport " + info);
    }

    public void createRoleReport(String info, ILeiTingCallback callback) {
        Log.i(TAG, "createRoleReport " + info);
    }

    public void getChannelExtInfo(String channelName, String param, Callable<String> callback) {
        Log.i(TAG, "getChannelExtInfo " + channelName + " " + param);
        callback.call(param.isEmpty() ? Locale.getDefault().getCountry() : "[]");
    }

    public void eventReport(String platform, String event, String data) {
        Log.i(TAG, "eventReport " + platform + " " + event + " " + data);
    }

    public String getDeviceInfo() {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return "{\"mac\":\"" + wifi.getConnectionInfo().getMacAddress() + "\"}";
    }

    public String getPropertiesValue(String key) {
        Properties properties = new Properties();
        try (InputStream in = activity.getAssets().open("leiting.properties")) {
            properties.load(in);
        } catch (IOException e) {
            Log.e(TAG, "leiting.properties: " + e);
        }
        return properties.getProperty(key);
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }
}
