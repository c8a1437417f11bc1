package com.cytadex.app.useraccount.manager;

import androidx.annotation.NonNull;

import com.cytadex.commons.request.ServerException;

import java.io.IOException;

/** One kind of the user's account data, loaded with the "USER_ACCOUNT" part. */
public interface UserAccountDataProvider<T> {

    enum ProviderType {
        FAVORITES
    }

    @NonNull
    ProviderType getType();

    void load() throws IOException, ServerException;
}
