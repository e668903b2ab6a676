/* Stand-in for the Facebook Audience Network SDK's MediaView: an empty view (inflatable from XML) that a native ad is attached to. */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        Log.d("FacebookAds", "MediaView.setNativeAd");
    }
}
