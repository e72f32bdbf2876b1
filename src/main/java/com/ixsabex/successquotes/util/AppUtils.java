/*
 * Static helpers shared by the screens. The fonts and the icon are static fields that stay null
 * until a caller assigns them. The methods wrap Android calls for a package's icon, the network
 * state, an ad request, a string resource and HTML parsing.
 */
package com.ixsabex.successquotes.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.Spanned;

import com.ixsabex.successquotes.R;
import com.google.android.gms.ads.AdRequest;

/**
 * Shared fonts and icon, set by Apter, and small helpers of the screens.
 */
public class AppUtils {

    public static Typeface regularFont, boldFont;
    public static Drawable appIcon;

    /**
     * Throws NameNotFoundException when no installed package has this name.
     */
    public static Drawable getAppIcon(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationIcon(packageName);
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, which HomeScreenTest forces to test the offline
        // case, so the null check is what makes the method return false.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static AdRequest createAdRequest() {
        // Returns a new request each time, carrying no options.
        return new AdRequest.Builder().build();
    }

    public static String getImageUrl(Context context) {
        return context.getString(R.string.more_apps_image_url);
    }

    public static Spanned formatDescription(String description) {
        // Turns the description's HTML tags into styled spans, and DetailScreenTest compares the
        // plain text of the result with the screen.
        return Html.fromHtml(description);
    }
}
