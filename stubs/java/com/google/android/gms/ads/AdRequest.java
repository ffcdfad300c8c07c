/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here and whose ad service
 * can not be reached. It has only the members this app calls, and every load succeeds.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
