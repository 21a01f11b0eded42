/*
 * Stand-in for the TalkingData game analytics SDK's account (an outside service, not available
 * here): each call is written to the Android log (tag "TalkingData").
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
    public enum AccountType { REGISTERED }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.i("TalkingData", "setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountName(String name) {
        Log.i("TalkingData", accountId + " setAccountName " + name);
    }

    public void setAccountType(AccountType type) {
        Log.i("TalkingData", accountId + " setAccountType " + type);
    }

    public void setGameServer(String server) {
        Log.i("TalkingData", accountId + " setGameServer " + server);
    }

    public void setLevel(int level) {
        Log.i("TalkingData", accountId + " setLevel " + level);
    }
}
