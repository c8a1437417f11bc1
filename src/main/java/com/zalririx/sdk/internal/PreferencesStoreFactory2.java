package com.zalririx.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import app.util.Utils;
import supplier.Supplier;
import provider.Provider;

public final class PreferencesStoreFactory2 implements Provider {
    /**
     * This factory delegates to ComponentFactory, not SdkModule.
     */
    private final ComponentFactory module;

    private final Supplier serverClockProvider;

    private final Supplier preferencesProvider;

    private final Supplier contextProvider;

    public PreferencesStoreFactory2(ComponentFactory module, Supplier serverClockProvider, Supplier preferencesProvider, Supplier contextProvider) {
        this.module = module;
        this.serverClockProvider = serverClockProvider;
        this.preferencesProvider = preferencesProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public PreferencesStore get() {
        // All three suppliers are read each time get() runs, so every call invokes
        // createPreferenceStore again. The argument order is ServerClock, SharedPreferences,
        // Context.
        return provide(module, (ServerClock) serverClockProvider.get(), (SharedPreferences) preferencesProvider.get(), (Context) contextProvider.get());
    }

    public static PreferencesStoreFactory2 create(ComponentFactory module, Supplier serverClockProvider, Supplier preferencesProvider, Supplier contextProvider) {
        return new PreferencesStoreFactory2(module, serverClockProvider, preferencesProvider, contextProvider);
    }

    public static PreferencesStore provide(ComponentFactory instance, ServerClock serverClock, SharedPreferences prefs, Context context) {
        PreferencesStore store = instance.createPreferenceStore(serverClock, prefs, context);

        Utils.requireNonNullProvision(store);
        return store;
    }
}
