package com.obleza.ww.android.Util;

import android.app.Activity;

import java.util.Map;

// Creates the order as PayHelper$1 does, answered through PayHelper$2$1.
class PayHelper$2 extends PayHelper$1 {
    PayHelper$2(Map<String, String> orderData, Activity activity, int channelId) {
        super(orderData, activity, channelId);
    }

    @Override
    HttpUtil.HttpCallback newCallback() {
        return new PayHelper$2$1(this, act, channelId);
    }
}
