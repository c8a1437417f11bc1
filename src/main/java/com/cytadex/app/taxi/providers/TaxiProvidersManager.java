package com.cytadex.app.taxi.providers;

import android.content.Context;

import com.cytadex.network.model.ServerId;

import java.util.Collections;
import java.util.List;

/** The "TAXI_PROVIDERS_MANAGER" part: the user's metro's taxi providers, in the configuration's order. */
public final class TaxiProvidersManager {
    public final List<TaxiProvider> providers;

    public TaxiProvidersManager(List<TaxiProvider> providers) {
        this.providers = Collections.unmodifiableList(providers);
    }

    /** The loaded manager, or null while the part is not loaded. */
    public static TaxiProvidersManager getInstance(Context context) {
        return (TaxiProvidersManager) context.getSystemService("taxi_providers_manager");
    }

    /** The provider with the given id, or null when the metro has none. */
    public TaxiProvider getProvider(ServerId id) {
        for (TaxiProvider provider : providers) {
            if (provider.id.equals(id)) {
                return provider;
            }
        }
        return null;
    }
}
