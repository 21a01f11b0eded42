/*
 * Game activity that adds one thing to UnityPlayerActivity: each lifecycle, new-intent,
 * activity-result, configuration-change and permission-result callback shown is passed to the
 * LeitingSDK singleton right after the superclass has handled it.
 */
package com.obleza.ww.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.leiting.sdk.LeitingSDK;

//override UnityPlayerActiity
public class LingGameActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onStart(){
        super.onStart();
        // Every forward here comes after the super call, so the SDK sees each callback after the
        // base activity has processed it.
        LeitingSDK.getInstance().onStart();
    }
    @Override
    protected void onResume(){
        super.onResume();
        LeitingSDK.getInstance().onResume();
    }
    @Override
    protected void onPause(){
        super.onPause();
        LeitingSDK.getInstance().onPause();
    }
    @Override
    protected void onStop(){
        super.onStop();
        LeitingSDK.getInstance().onStop();
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        LeitingSDK.getInstance().onDestroy();
    }
    @Override
    protected void onRestart(){
        super.onRestart();
        LeitingSDK.getInstance().onRestart();
    }
    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        LeitingSDK.getInstance().onNewIntent(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes every result on unfiltered, whatever request code it carries.
        LeitingSDK.getInstance().onActivityResult(requestCode,resultCode,intent);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LeitingSDK.getInstance().onConfigurationChanged(newConfig);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Likewise every permission result is forwarded, with no check of request code or
        // permission.
        LeitingSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
