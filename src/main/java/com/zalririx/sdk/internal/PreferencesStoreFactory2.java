/*
 * Supplies a PreferencesStore on demand. get reads a ServerClock, SharedPreferences and a Context
 * from its suppliers in that order, casts each one, and passes them to the static provide. provide
 * calls ComponentFactory.createPreferenceStore and rejects a null result. Construction only stores
 * references, so no supplier is read before get.
 */
package com.zalririx.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import javax.inject.Provider;

public final class PreferencesStoreFactory2 implements Provider {
    private final ComponentFactory module;

    private final Provider serverClockProvider;

    private final Provider preferencesProvider;

    private final Provider contextProvider;

    public PreferencesStoreFactory2(ComponentFactory module, Provider serverClockProvider, Provider preferencesProvider, Provider contextProvider) {
        this.module = module;
        this.serverClockProvider = serverClockProvider;
        this.preferencesProvider = preferencesProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public PreferencesStore get() {
        // The Provider fields are raw, so a supplier holding another type than its cast compiles
        // fine but fails here with ClassCastException.
        return provide(module, (ServerClock) serverClockProvider.get(), (SharedPreferences) preferencesProvider.get(), (Context) contextProvider.get());
    }

    public static PreferencesStoreFactory2 create(ComponentFactory module, Provider serverClockProvider, Provider preferencesProvider, Provider contextProvider) {
        return new PreferencesStoreFactory2(module, serverClockProvider, preferencesProvider, contextProvider);
    }

    public static PreferencesStore provide(ComponentFactory instance, ServerClock serverClock, SharedPreferences prefs, Context context) {
        PreferencesStore store = instance.createPreferenceStore(serverClock, prefs, context);

        // Throws when createPreferenceStore returns null instead of passing the null on.
        dagger.internal.Preconditions.checkNotNullFromProvides(store);
        return store;
    }
}
