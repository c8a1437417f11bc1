// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves in a version that
// resolves. Ads never load in this build, and no device is set up as a test device.
package com.google.android.gms.ads;

import android.content.Context;

public class AdRequest {
    AdRequest() {
    }

    public boolean isTestDevice(Context context) {
        return false;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
