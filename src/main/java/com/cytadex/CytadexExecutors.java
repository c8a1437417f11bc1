package com.cytadex;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared executors: IO for blocking disk and network work, COMPUTATION for CPU work
 * (one thread per core), SINGLE for work that must run in submission order, and MAIN_THREAD.
 */
public final class CytadexExecutors {

    @NonNull
    public static final ExecutorService IO = Executors.newCachedThreadPool(threads("cytadex-io"));

    @NonNull
    public static final ExecutorService COMPUTATION = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()), threads("cytadex-computation"));

    @NonNull
    public static final ExecutorService SINGLE = Executors.newSingleThreadExecutor(threads("cytadex-single"));

    @NonNull
    public static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    };

    private CytadexExecutors() {
    }

    private static ThreadFactory threads(String name) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }
}
