/*
 * Stand-in for the Lebian update SDK's result callback (the update service is not available here).
 */
package com.excelliance.lbsdk;

public interface IQueryUpdateCallback {
    void onUpdateResult(int result);
}
