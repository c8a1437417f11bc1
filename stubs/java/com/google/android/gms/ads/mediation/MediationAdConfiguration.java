// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves in a version that
// resolves. Ads never load in this build, so the ads host never asks the app's adapter for an ad:
// these are the settings it would hand over.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public abstract class MediationAdConfiguration {
    private final Context context;
    private final Bundle serverParameters;
    private final Bundle mediationExtras;
    private final boolean testRequest;

    protected MediationAdConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras,
                                       boolean testRequest) {
        this.context = context;
        this.serverParameters = serverParameters;
        this.mediationExtras = mediationExtras;
        this.testRequest = testRequest;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }

    public Bundle getMediationExtras() {
        return mediationExtras;
    }

    public boolean isTestRequest() {
        return testRequest;
    }
}
