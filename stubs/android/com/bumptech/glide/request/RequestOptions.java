// Stand-in for Glide 4 com.bumptech.glide.request.RequestOptions: centre crop and a placeholder.
package com.bumptech.glide.request;

public class RequestOptions {
    private boolean mCenterCrop;
    private int mPlaceholderId;

    public RequestOptions centerCrop() {
        mCenterCrop = true;
        return this;
    }

    public RequestOptions placeholder(int resourceId) {
        mPlaceholderId = resourceId;
        return this;
    }

    public boolean isTransformationSet() {
        return mCenterCrop;
    }

    public int getPlaceholderId() {
        return mPlaceholderId;
    }
}
