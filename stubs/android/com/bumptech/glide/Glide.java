// Stand-in for Glide 4 com.bumptech.glide.Glide: the entry of a load, Glide.with(context).load(url).into(imageView).
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

import java.util.Objects;

public class Glide {

    public static RequestManager with(Context context) {
        Objects.requireNonNull(context, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null");
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
        }
        // Returns a new manager on every call, unlike Glide's cached, lifecycle-bound one.
        return new RequestManager();
    }
}
