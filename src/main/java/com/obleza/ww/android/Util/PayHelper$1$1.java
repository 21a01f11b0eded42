package com.obleza.ww.android.Util;

import android.app.Activity;

import com.obleza.ww.android.R;

class PayHelper$1$1 implements HttpUtil.HttpCallback {
    PayHelper$1$1(PayHelper$1 outer, Activity activity, int channelId) {
        this.outer = outer;
        this.ctx = activity;
        this.channelId = channelId;
    }

    final PayHelper$1 outer;
    private final Activity ctx;
    private final int channelId;

    public void OnHttpResponse(int statusCode, String content) {
        UIHelper.HideWaitDialog();
        if(statusCode==200) {
            PayHelper.doPay(this.ctx, this.channelId, content);
        }else{
            UIHelper.ShowToast(ctx.getResources().getString(R.string.pay_order_create_failed));
        }
    }
}
