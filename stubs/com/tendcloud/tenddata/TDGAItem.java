/*
 * Stand-in for the TalkingData game analytics SDK's item events (an outside service, not
 * available here): each call is written to the Android log (tag "TalkingData").
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
    public static void onPurchase(String item, int amount, double price) {
        Log.i("TalkingData", "onPurchase " + item + " " + amount + " " + price);
    }

    public static void onUse(String item, int amount) {
        Log.i("TalkingData", "onUse " + item + " " + amount);
    }
}
