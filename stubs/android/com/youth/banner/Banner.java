// Stand-in for banner com.youth.banner.Banner: the view the layout holds; nothing fills it (the app sets no adapter on it), as with the real one.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
