package com.cytadex.commons.utils;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * A link into a screen of the app or of another app, as the server sends it: the uri that opens it.
 */
public final class AppDeepLink {

    @NonNull
    public final Uri uri;

    public AppDeepLink(@NonNull Uri uri) {
        this.uri = uri;
    }
}
