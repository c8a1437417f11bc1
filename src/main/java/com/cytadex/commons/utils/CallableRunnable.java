package com.cytadex.commons.utils;

import java.util.concurrent.Callable;

/**
 * A task written once, in {@link #runSafe()}, that runs as a {@link Runnable} or as a
 * {@link Callable} that returns null.
 */
public interface CallableRunnable extends Runnable, Callable<Void> {

    void runSafe();

    @Override
    default void run() {
        runSafe();
    }

    @Override
    default Void call() {
        runSafe();
        return null;
    }
}
