// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.Observer: an event listener of the in-memory IM.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
