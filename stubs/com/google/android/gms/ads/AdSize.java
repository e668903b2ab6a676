/* Stand-in for the Google Mobile Ads SDK's AdSize: a banner size in dp, converted with the display density. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int m_widthDp;
    private final int m_heightDp;

    private AdSize(int widthDp, int heightDp) {
        m_widthDp = widthDp;
        m_heightDp = heightDp;
    }

    public int getHeightInPixels(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(m_heightDp * density);
    }
}
