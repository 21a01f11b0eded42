/*
 * Asks LebianSdk whether an update is available and forwards its result code both as a toast and
 * as a LEBIAN_UPDATE_RESULT message through AndroidDirectCall.
 */
package com.obleza.ww.android.Util;

import android.content.Context;
import android.util.Log;

import com.excelliance.lbsdk.IQueryUpdateCallback;
import com.excelliance.lbsdk.LebianSdk;
import com.obleza.ww.android.AndroidDirectCall;

import java.util.HashMap;

public class LebianHelper {

    // 检测ap更新接口，成功与否回调
    public static void queryUpdate(Context context) {
        Log.d("MainActivity", "queryUpdate");
        LebianSdk.queryUpdate(context, new IQueryUpdateCallback() {
            @Override
            public void onUpdateResult(int result) {
                Log.d("MainActivity", "onResume result=" + result);
                UIHelper.ShowToast("更新新返回码" + result);
                // 通知unity事件
                HashMap<String, String> msg = new HashMap<String, String>();
                msg.put("result", String.valueOf(result));
                AndroidDirectCall.SendMessageToUnity("LEBIAN_UPDATE_RESULT", msg);
            }
        }, null);
    }
}
