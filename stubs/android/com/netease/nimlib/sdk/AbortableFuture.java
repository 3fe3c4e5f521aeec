// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.AbortableFuture: a pending request that takes its callback.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
