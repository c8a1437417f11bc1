// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves in a version that
// resolves. Ads never load in this build, so this only carries an error that the app reports.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
