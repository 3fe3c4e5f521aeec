// Stand-in for OkGo 3.x com.lzy.okgo.request.PostRequest: a form-encoded POST over OkHttp, callbacks on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest {

    private final String url;
    private Object tag;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest headers(HttpHeaders httpHeaders) {
        headers.putAll(httpHeaders.headersMap);
        return this;
    }

    public PostRequest params(Map<String, String> map) {
        if (map != null) params.putAll(map);
        return this;
    }

    /**
     * Only onSuccess or onError is ever called, whereas OkGo's callbacks also get onStart before
     * the call and onFinish after it.
     */
    public void execute(final StringCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        Request.Builder request = new Request.Builder().url(url).tag(tag).post(body.build());
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        final Handler main = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    deliver(call, response.body().string(), null);
                } catch (IOException e) {
                    deliver(call, null, e);
                } finally {
                    response.close();
                }
            }

            private void deliver(Call call, final String body, final Throwable error) {
                if (call.isCanceled()) return;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.onSuccess(new Response<>(body, null));
                        } else {
                            callback.onError(new Response<String>(null, error));
                        }
                    }
                });
            }
        });
    }
}
