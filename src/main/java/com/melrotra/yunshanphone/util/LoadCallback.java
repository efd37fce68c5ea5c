/*
 * Receives the outcome of a DataLoader request: onResult with non-empty response text, or onError.
 */
package com.melrotra.yunshanphone.util;

public interface LoadCallback {
    void onResult(Object result);
    void onError();
}
