// Stand-in for the ad service's banner view, which is not served here. It is a plain View that
// layouts can hold; every load fails with no fill (see AdLoad).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View, while the library's AdView is a ViewGroup.
 */
public class AdView extends View {
    private final AdLoad load = new AdLoad();

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        load.fail();
    }

    public void setAdListener(AdListener listener) {
        load.listener = listener;
    }
}
