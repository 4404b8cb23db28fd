// Stand-in for Google Mobile Ads' banner view (the ad service is not rebuilt here): a grey box with
// the word "Ad". loadAd keeps the request and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * This stub is a TextView, while the library's AdView is a ViewGroup that hosts the ad content.
 */
public class AdView extends TextView {

    public AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }

    public void loadAd(AdRequest request) {
        // The library's loadAd requests and shows an ad. Here the request is only stored in a
        // public field that the tests read.
        this.request = request;
    }
}
