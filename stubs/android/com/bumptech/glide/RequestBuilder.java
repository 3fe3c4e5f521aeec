// Stand-in for Glide 4 com.bumptech.glide.RequestBuilder: shows the placeholder, fetches the URL over OkHttp off the main thread, decodes it and sets the bitmap on the main thread.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestBuilder {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "glide-load");
            thread.setDaemon(true);
            return thread;
        }
    });
    /** 每个 view 最后一次要加载的 URL（只在主线程读写） */
    private static final Map<ImageView, String> WANTED = new WeakHashMap<>();

    private final String mUrl;
    private RequestOptions mOptions = new RequestOptions();

    RequestBuilder(String url) {
        mUrl = url;
    }

    public RequestBuilder apply(RequestOptions options) {
        mOptions = options;
        return this;
    }

    /**
     * Unlike Glide, this stub does not check that into() runs on the main thread.
     */
    public void into(final ImageView view) {
        if (mOptions.getPlaceholderId() != 0) {
            view.setImageResource(mOptions.getPlaceholderId());
        } else {
            view.setImageDrawable(null);
        }
        // Here centre crop sets the view's scale type, whereas Glide crops the bitmap and leaves
        // the scale type as it is.
        if (mOptions.isTransformationSet()) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        WANTED.put(view, mUrl);
        final String url = mUrl;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // Every load downloads afresh: the stub has no memory or disk cache, unlike Glide.
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful()) {
                        bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    }
                } catch (Exception e) {
                    // 地址无效或下载失败：保留占位图
                }
                final Bitmap result = bitmap;
                if (result != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(WANTED.get(view))) {
                                view.setImageBitmap(result);
                            }
                        }
                    });
                }
            }
        });
    }
}
