package com.cytadex.env;

import android.util.SparseArray;

/**
 * The server environments by type: the app context picks type 5 when the "environment_provider"
 * preferences mark a developer, else type 1.
 */
public final class EnvironmentProvider {
    public static final SparseArray<String> environments = new SparseArray<>();

    static {
        environments.put(1, "production");
        environments.put(5, "developer");
    }

    private EnvironmentProvider() {
    }
}
