package com.obleza.ww.android.Util;

import android.app.Activity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class PayHelper$1 implements Runnable {
    PayHelper$1(Map<String, String> orderData, Activity activity, int channelId) {
        this.orderData = orderData;
        this.act = activity;
        this.channelId = channelId;
    }

    final Map<String, String> orderData;
    final Activity act;
    final int channelId;

    HttpUtil.HttpCallback newCallback() {
        return new PayHelper$1$1(this, act, channelId);
    }

    public void run() {
        UIHelper.ShowWaitDialog();
        try {
            HttpUtil.DoPost(PayHelper.PAY_ORDER_CREATE, new HashMap<String, Object>(orderData), newCallback());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
