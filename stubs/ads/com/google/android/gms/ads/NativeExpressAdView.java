// Stand-in for Google Mobile Ads' native express view (the ad service is not rebuilt here): the same
// box as the AdView stand-in.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Here it extends the AdView stub, while in the library the two share a base class and neither
 * extends the other.
 */
public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
