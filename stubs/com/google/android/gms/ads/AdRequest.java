// Stand-in for the ad service's AdRequest, which is not served here. It carries nothing: there is no
// ad network behind it.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
