package com.obleza.ww.android.Util;

class PayHelper$3$1 implements HttpUtil.HttpCallback {

    PayHelper$3$1(PayHelper$3 outer) {
        this.outer = outer;
    }

    final PayHelper$3 outer;

    public void OnHttpResponse(int statusCode, String content) {
        UIHelper.HideWaitDialog();
    }
}
