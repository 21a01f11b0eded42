package com.obleza.ww.android.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class PayHelper$3 implements Runnable {
    PayHelper$3(Map<String, String> orderData) {
        this.orderData = orderData;
    }

    final Map<String, String> orderData;

    public void run() {
        UIHelper.ShowWaitDialog();
        try {
            HttpUtil.DoPost(PayHelper.PAY_ORDER_UPDATE, new HashMap<String, Object>(orderData), new PayHelper$3$1(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
