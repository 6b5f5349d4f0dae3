// Stand-in for the ad library's request: an empty value built by AdRequest.Builder, since there
// is no ad server to send it to.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
