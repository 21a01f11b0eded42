/*
 * Stand-in for the Leiting channel SDK's one-value callback (not available here).
 */
package com.leiting.sdk.callback;

public interface Callable<T> {
    void call(T result);
}
