package com.cytadex.commons.appdata;

import android.content.Context;

import androidx.annotation.NonNull;

import app.base.UserContext;

import com.cytadex.request.RequestContext;

import java.util.HashSet;

/**
 * Loads one named part of the app data, once the parts that it requires are loaded. A part
 * overrides one of the two loadPart forms: the part id form, or the request context form, which
 * gets a request context for the app and the loaded user context, if any.
 */
public abstract class AppDataPart<T> {

    @NonNull
    public HashSet<String> getRequiredParts(@NonNull Context context) {
        return new HashSet<>();
    }

    public T loadPart(@NonNull Context context, @NonNull AppDataManager appDataManager, @NonNull String partId)
            throws Exception {
        UserContext userContext = (UserContext) appDataManager.findPart("USER_CONTEXT", false);
        return loadPart(appDataManager, new RequestContext(context, userContext, null));
    }

    public T loadPart(@NonNull AppDataManager appDataManager, @NonNull RequestContext requestContext) throws Exception {
        throw new UnsupportedOperationException(getClass().getName() + " overrides no loadPart");
    }
}
