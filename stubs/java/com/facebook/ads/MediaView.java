/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here and whose ad service
 * can not be reached. It has only the members this app calls, and every load succeeds.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
