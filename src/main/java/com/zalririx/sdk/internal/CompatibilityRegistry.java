package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.adapters.json.CompatibilityRest;

public final class CompatibilityRegistry extends EnumNameSerializer<CompatibilityRest> {

    /**
     * Single shared instance; the private constructor keeps any other registry from being created.
     */
    public static final CompatibilityRegistry INSTANCE = new CompatibilityRegistry();

    private CompatibilityRegistry() {
        super(CompatibilityRest.values(), CompatibilityRest.UNKNOWN);
    }
}
