// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it lets the app start
// without the ad service. Initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing here; the SDK's initialize starts the ad service.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
