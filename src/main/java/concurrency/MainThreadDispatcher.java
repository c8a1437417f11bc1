/*
 * Provides one process-wide dispatcher that posts runnables to the Android main looper and reports
 * whether the caller is on the main thread. The Handler is created lazily on the first post and
 * reused afterwards. The subscription hook inherited from AbstractObservable does nothing here.
 */
package concurrency;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import reactive.EventSubscriber;

public final class MainThreadDispatcher extends AbstractObservable {
    @NonNull
    public static final androidx.privacysandbox.ads.adservices.measurement.d_2 sharedDebouncer = new androidx.privacysandbox.ads.adservices.measurement.d_2(1);

    @NonNull
    public static final MainThreadQueue sharedQueue = new MainThreadQueue();
    /**
     * The field is volatile so the unsynchronized first check in getInstance sees a fully
     * constructed dispatcher.
     */
    public static volatile MainThreadDispatcher instance = null;

    @NonNull
    public final HandlerHolder handlerHolder = new HandlerHolder();

    public MainThreadDispatcher() {
        super(0);
    }

    @NonNull
    public static MainThreadDispatcher getInstance() {
        if (instance != null) {
            return instance;
        }
        // The null check is repeated under the class lock so that two threads racing on first use
        // still create only one instance.
        synchronized (MainThreadDispatcher.class) {
            if (instance == null) {
                instance = new MainThreadDispatcher();
            }
        }
        return instance;
    }

    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public final void post(@NonNull Runnable runnable) {
        HandlerHolder handlerHolder = this.handlerHolder;
        // The first post creates the main-looper Handler. The check is repeated under
        // handlerHolder.lock so concurrent first posts share one Handler instead of each building
        // its own.
        Handler what = handlerHolder.handler;
        if (what == null) {
            Object objectLock = handlerHolder.lock;
            synchronized (objectLock) {
                if (handlerHolder.handler == null) {
                    Handler createHandler = HandlerHolder.createHandler(Looper.getMainLooper());
                    handlerHolder.handler = createHandler;
                    what = createHandler;
                } else {
                    what = handlerHolder.handler;
                }
            }
        }
        // The runnable is queued on the main thread's looper and runs later there, even when post
        // is called from the main thread.
        what.post(runnable);
    }

    @Override
    public void subscribeActual(EventSubscriber subscriber) {
    }
}
