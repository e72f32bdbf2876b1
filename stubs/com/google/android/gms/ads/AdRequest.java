// Stand-in for the Google Mobile Ads SDK: a request carries nothing; Builder.a() builds one.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest a() {
            return new AdRequest();
        }
    }
}
