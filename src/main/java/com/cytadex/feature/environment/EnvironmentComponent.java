package com.cytadex.feature.environment;

/** Injects an EnvironmentActivity's fields; Hilt_EnvironmentActivity calls it once. */
public interface EnvironmentComponent {
    void injectActivity(EnvironmentActivity activity);
}
