package com.zalririx.sdk.internal;

import android.content.Context;

public final class ContextWrapperFactory implements z80.c_2 {
    private final ea0.a_2 contextProvider;

    public ContextWrapperFactory(ea0.a_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public FlushingEventBroadcast get() {
        return provide((Context) contextProvider.get());
    }

    public static ContextWrapperFactory create(ea0.a_2 contextProvider) {
        return new ContextWrapperFactory(contextProvider);
    }

    /**
     * A new FlushingEventBroadcast is constructed on every call, so sharing one instance depends
     * on how this factory is wired.
     */
    public static FlushingEventBroadcast provide(Context context) {
        return new FlushingEventBroadcast(context);
    }
}
