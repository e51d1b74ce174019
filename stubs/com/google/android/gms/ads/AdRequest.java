// Stand-in for the Google Mobile Ads class AdRequest, which no registry here serves. It serves no ads.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Returns an empty AdRequest with no settings; this Builder has none of the Mobile Ads
         * Builder's setters to fill it.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
