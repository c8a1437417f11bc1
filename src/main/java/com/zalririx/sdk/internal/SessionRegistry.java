/*
 * Dagger factory that creates a new CompanionRepository on every get() with no dependencies, and
 * shares one factory instance through a holder class.
 */
package com.zalririx.sdk.internal;

public final class SessionRegistry implements dagger.internal.Factory<CompanionRepository> {
    public static CompanionRepository newInstance() {
        return new CompanionRepository();
    }

    @Override public CompanionRepository get() {
        return newInstance();
    }

    public static SessionRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    public abstract static class InstanceHolder {
        /**
         * The JVM creates this once, thread-safely, when InstanceHolder is first used.
         */
        private static final SessionRegistry INSTANCE = new SessionRegistry();

        public static SessionRegistry getInstance() {
            return INSTANCE;
        }
    }
}
