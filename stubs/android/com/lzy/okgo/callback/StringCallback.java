// Stand-in for OkGo 3.x com.lzy.okgo.callback.StringCallback: the body as text, results on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
