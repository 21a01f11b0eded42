/*
 * Stand-in for the TalkingData game analytics SDK's currency events (an outside service, not
 * available here): each call is written to the Android log (tag "TalkingData").
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
    public static void onChargeRequest(String orderId, String iapId, double price, String currency, double amount, String paymentType) {
        Log.i("TalkingData", "onChargeRequest " + orderId + " " + iapId + " " + price + " " + currency + " " + amount + " " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        Log.i("TalkingData", "onChargeSuccess " + orderId);
    }

    public static void onReward(double amount, String reason) {
        Log.i("TalkingData", "onReward " + amount + " " + reason);
    }
}
