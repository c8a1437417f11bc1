/*
 * Bundles the Android context, the signed-in user and the analytics flow for a request. Only the
 * Android context is null-checked.
 */
package com.cytadex.request;

import android.content.Context;

import androidx.annotation.NonNull;

import app.base.UserContext;

import com.cytadex.analytics.AnalyticsFlowKey;

import util.Preconditions2;

public class RequestContext {
    @NonNull
    public final Context androidContext;
    /** The signed-in user; callers name it session or userContext. */
    public final UserContext session, userContext;
    public final AnalyticsFlowKey analyticsFlow;

    public RequestContext(@NonNull Context androidContext, UserContext session, AnalyticsFlowKey analyticsFlow) {
        Preconditions2.checkNotNull(androidContext, "androidContext");
        this.androidContext = androidContext;
        // Both names point to the one object passed in. It can be null, and so can analyticsFlow.
        this.session = this.userContext = session;
        this.analyticsFlow = analyticsFlow;
    }
}
