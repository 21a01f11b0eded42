package com.obleza.ww.android.Util;

import android.app.Activity;

import com.obleza.ww.android.R;

class PayHelper$2$1 implements HttpUtil.HttpCallback {

    PayHelper$2$1(PayHelper$2 outer, Activity activity, int channelId) {
        this.outer = outer;
        this.ctx = activity;
        this.channelId = channelId;
    }

    private final Activity ctx;
    private final int channelId;
    final PayHelper$2 outer;

    public void OnHttpResponse(int statusCode, String content) {
        UIHelper.HideWaitDialog();
        if(statusCode==200) {
            PayHelper.doPay(this.ctx, this.channelId, content);
        }else{
            UIHelper.ShowToast(ctx.getResources().getString(R.string.pay_order_create_failed));
        }
    }
}
