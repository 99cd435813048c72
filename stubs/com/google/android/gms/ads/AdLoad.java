// Part of the stand-in for the ad service, which is not served here. There is no ad network: every
// load fails with no fill (3), posted on the main looper to the listener set by then.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class AdLoad {
    AdListener listener;

    void fail() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }
}
