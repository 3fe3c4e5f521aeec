// Stand-in for Glide 4 com.bumptech.glide.RequestManager: starts a load of a URL.
package com.bumptech.glide;

public class RequestManager {

    RequestManager() {
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(url);
    }
}
