/*
 * Stand-in for the Lebian update SDK; its update service can't be had here. queryUpdate answers
 * the callback at once with result code 0, meaning that no update was found.
 */
package com.excelliance.lbsdk;

import android.content.Context;

public class LebianSdk {
    public static void queryUpdate(Context context, IQueryUpdateCallback callback, String extra) {
        callback.onUpdateResult(0);
    }
}
