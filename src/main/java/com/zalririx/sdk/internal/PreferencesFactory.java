/*
 * Provides SharedPreferences obtained from SdkModule.getSharedPreferences, which takes no inputs,
 * and rejects a null result.
 */
package com.zalririx.sdk.internal;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesFactory implements Provider {
    private final SdkModule module;

    public PreferencesFactory(SdkModule module) {
        this.module = module;
    }

    /**
     * Dagger's null check throws NullPointerException, so dependents can rely on a non-null
     * SharedPreferences.
     */
    public static SharedPreferences providePreferences(SdkModule module) {
        SharedPreferences preferences = module.getSharedPreferences();
        Preconditions.checkNotNullFromProvides(preferences);
        return preferences;
    }

    /**
     * Each call asks the module again; any reuse of one preferences instance is up to the module.
     */
    @Override
    public SharedPreferences get() {
        return PreferencesFactory.providePreferences(module);
    }

    public static PreferencesFactory create(SdkModule module) {
        return new PreferencesFactory(module);
    }
}
