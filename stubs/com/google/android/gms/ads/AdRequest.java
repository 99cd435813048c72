// Stand-in for the ad service's AdRequest, which is not served here. It carries nothing: there is no
// ad network behind it.
package com.google.android.gms.ads;

public class AdRequest {

    /** The stand-in's answer to every load: no ad to fill the slot. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
