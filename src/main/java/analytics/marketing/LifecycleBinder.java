/*
 * Registers a marketing event against a lifecycle owner, so that each time the owner reaches
 * ON_START the event is posted to the main thread and handed to the marketing manager looked up
 * through a Hilt entry point. attach keeps at most one binder per owner in a shared static map and
 * swaps the observer when a different event is given. ON_DESTROY drops the owner's map entry.
 */
package analytics.marketing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import util.Preconditions2;
import app.marketing.MarketingEntryPoint;
import dagger.hilt.EntryPoints;

import java.util.IdentityHashMap;

import marketing.MarketingEvent;

public final class LifecycleBinder implements LifecycleEventObserver {

    @NonNull
    public final MarketingEvent callback;

    @NonNull
    public final Context context;

    @NonNull
    public final Handler handler;

    /**
     * Keyed by reference identity, not equals(), and shared by every binder; an entry leaves only
     * when its owner sends ON_DESTROY.
     */
    @NonNull
    public static final IdentityHashMap<LifecycleOwner, LifecycleBinder> observers = new IdentityHashMap<>();

    public LifecycleBinder(@NonNull Context context, @NonNull MarketingEvent marketingEvent) {
        Preconditions2.checkNotNull(context, "context");
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.callback = marketingEvent;
    }

    public static void attach(@NonNull Context context, @NonNull LifecycleOwner lifecycleOwner, @NonNull MarketingEvent marketingEvent) {
        LifecycleBinder lifecycleBinder = observers.get(lifecycleOwner);
        // Calling attach again with an equal event does nothing, so repeated calls add no
        // duplicate observers; a different event first removes the old binder from the lifecycle.
        if (lifecycleBinder == null || !lifecycleBinder.callback.equals(marketingEvent)) {
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            if (lifecycleBinder != null) {
                lifecycle.removeObserver(lifecycleBinder);
            }
            LifecycleBinder lifecycleBinder2 = new LifecycleBinder(context, marketingEvent);
            observers.put(lifecycleOwner, lifecycleBinder2);
            lifecycle.addObserver(lifecycleBinder2);
        }
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            // Delivery is posted to the main looper rather than run inline, and the entry point is
            // looked up from the application context at that time.
            this.handler.post(() -> EntryPoints.get(context.getApplicationContext(), MarketingEntryPoint.class).getMarketingManager().onEvent(callback));
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // Without this removal the static map would keep a destroyed owner reachable.
            observers.remove(lifecycleOwner);
        }
    }
}
