/* Stand-in for the Facebook Audience Network SDK's AdChoicesView: an empty badge view placed next to a native ad. */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        Log.d("FacebookAds", "AdChoicesView created");
    }
}
