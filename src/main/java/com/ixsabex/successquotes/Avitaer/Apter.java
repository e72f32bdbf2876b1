/*
 * At process start, before any activity, loads the regular and bold asset fonts into shared
 * AppUtils fields, starts the mobile ads SDK with the app id string, and tries to cache another
 * app's icon.
 */
package com.ixsabex.successquotes.Avitaer;

import android.app.Application;
import android.graphics.Typeface;

import com.ixsabex.successquotes.R;
import com.ixsabex.successquotes.util.AppUtils;
import com.google.android.gms.ads.MobileAds;

public class Apter extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.regularFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/nsn.ttf");
        AppUtils.boldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/nsb.ttf");
        MobileAds.initialize(this, getApplicationContext().getString(R.string.admobid));
        // A failed icon lookup is ignored and leaves appIcon as it was.
        try {
            AppUtils.appIcon = AppUtils.getAppIcon(getApplicationContext(), "com.whatsapp");
        } catch (Exception x) {
            //ignore
        }
    }

}
