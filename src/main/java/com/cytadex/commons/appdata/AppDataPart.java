package com.cytadex.commons.appdata;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashSet;

/** Loads one named part of the app data, once the parts that it requires are loaded. */
public abstract class AppDataPart<T> {

    @NonNull
    public HashSet<String> getRequiredParts(@NonNull Context context) {
        return new HashSet<>();
    }

    public abstract T loadPart(@NonNull Context context, @NonNull AppDataManager appDataManager, @NonNull String partId)
            throws Exception;
}
