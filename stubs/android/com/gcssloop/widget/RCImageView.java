// Stand-in for rclayout com.gcssloop.widget.RCImageView: an ImageView; with no round attributes set (as here) it draws as a plain ImageView.
package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RCImageView extends ImageView {

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
