/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here and whose ad service
 * can not be reached. It has only the members this app calls, and every load succeeds.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
