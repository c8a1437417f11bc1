package com.cytadex.app.taxi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.app.taxi.providers.TaxiAppInfo;
import com.cytadex.app.taxi.providers.TaxiProvider;
import com.cytadex.transit.LocationDescriptor;

import com.cytadex.core.common.util.ContextUtilsKtKt;

/**
 * Opens a taxi provider's app for an order: its deep link when the app is installed (the
 * my-location link when the pickup is the user's location), else the app's download link.
 */
public final class TaxiOrderLauncher {

    private final TaxiAppInfo appInfo;

    public TaxiOrderLauncher(@NonNull TaxiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /** True when a screen was opened. */
    public boolean launch(@NonNull Activity activity, @NonNull TaxiProvider provider, @NonNull TaxiOrder order,
            @Nullable String itineraryId) {
        String link;
        if (ContextUtilsKtKt.isPackageInstalled(activity, appInfo.packageName)) {
            boolean atUser = order.origin == null || order.origin.type == LocationDescriptor.LocationType.CURRENT;
            link = atUser && appInfo.myLocationDeepLinkUri != null ? appInfo.myLocationDeepLinkUri : appInfo.deepLinkUri;
        } else {
            link = appInfo.downloadLink;
        }
        if (link == null) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
