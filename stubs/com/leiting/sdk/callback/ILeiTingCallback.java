/*
 * Stand-in for the Leiting channel SDK's reply interface (sign-in and billing service, not
 * available here). Each reply is a JSON string.
 */
package com.leiting.sdk.callback;

public interface ILeiTingCallback {
    void loginCallBack(String data);

    void loginOutCallBack(String data);

    void payCallBack(String data);

    void quitCallBack(String data);
}
