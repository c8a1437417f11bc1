// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves in a version that
// resolves. Ads never load in this build, so the ads host never asks the app's adapter for an ad:
// these are the settings it would hand over.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;

public class MediationBannerAdConfiguration extends MediationAdConfiguration {
    private final AdSize adSize;

    public MediationBannerAdConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras,
                                          boolean testRequest, AdSize adSize) {
        super(context, serverParameters, mediationExtras, testRequest);
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }
}
