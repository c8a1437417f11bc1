package com.cytadex.core.common.util;

import androidx.annotation.NonNull;

/** A task whose failure goes to {@link #onError} instead of out of {@link #run}. */
public interface SafeRunnable extends Runnable {

    void safeRun() throws Throwable;

    void onError(@NonNull Throwable error);

    @Override
    default void run() {
        try {
            safeRun();
        } catch (Throwable error) {
            onError(error);
        }
    }
}
