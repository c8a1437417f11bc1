/*
 * Runs an analytics callback on the main thread when a lifecycle owner enters a chosen state.
 * observe keeps at most one observer per owner in a static identity map and swaps it only when the
 * callback differs. observeComponent attaches an observer to a component's lifecycle without
 * recording it in the map. On ON_DESTROY, the owner's map entry is dropped.
 */
package analytics;

import androidx.activity.DispatchRunnable;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.cytadex.CytadexComponent;
import com.cytadex.CytadexExecutors;
import com.cytadex.CytadexHost;

import util.Preconditions2;

import java.util.IdentityHashMap;

public final class LifecycleCallbackObserver implements LifecycleEventObserver {

    @NonNull
    public static final IdentityHashMap<LifecycleOwner, LifecycleCallbackObserver> observersByOwner = new IdentityHashMap<>();
    /**
     * False when created by observe, true when created by observeComponent.
     */
    public final boolean fromComponent;

    @NonNull
    public final AnalyticsEvent callback;

    @NonNull
    public final Lifecycle.State lifecycleState;

    @NonNull
    public final ObserverTarget target;

    /**
     * Exactly one of the two references is set, depending on the constructor used; the other is
     * null.
     */
    public static final class ObserverTarget {
        public final CytadexComponent<?> componentRef;
        public final CytadexHost<?> otherRef;

        public ObserverTarget(@NonNull CytadexComponent<?> component) {
            this.componentRef = component;
            this.otherRef = null;
        }

        public ObserverTarget(@NonNull CytadexHost<?> host) {
            this.componentRef = null;
            this.otherRef = host;
        }
    }

    public LifecycleCallbackObserver(@NonNull ObserverTarget observerTarget, @NonNull Lifecycle.State state, @NonNull AnalyticsEvent analyticsEvent, boolean fromComponent) {
        this.target = observerTarget;
        Preconditions2.checkNotNull(state, "lifecycleState");
        this.lifecycleState = state;
        this.callback = analyticsEvent;
        this.fromComponent = fromComponent;
    }

    // Replaces the observer registered for this owner unless it already holds an equal callback.
    public static void observe(@NonNull LifecycleOwner lifecycleOwner, @NonNull ObserverTarget observerTarget, @NonNull Lifecycle.State state, @NonNull AnalyticsEvent analyticsEvent) {
        IdentityHashMap<LifecycleOwner, LifecycleCallbackObserver> identityHashMap = observersByOwner;
        LifecycleCallbackObserver lifecycleCallbackObserver = identityHashMap.get(lifecycleOwner);
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        if (lifecycleCallbackObserver != null) {
            // An equal callback leaves the existing observer in place, even if the requested state
            // or target differ.
            if (lifecycleCallbackObserver.callback.equals(analyticsEvent)) {
                return;
            } else {
                // Removing the old observer before adding the new one keeps both from firing.
                lifecycle.removeObserver(lifecycleCallbackObserver);
            }
        }
        LifecycleCallbackObserver newObserver = new LifecycleCallbackObserver(observerTarget, state, analyticsEvent, false);
        identityHashMap.put(lifecycleOwner, newObserver);
        lifecycle.addObserver(newObserver);
    }

    public static void observeComponent(@NonNull CytadexComponent<?> component, @NonNull Lifecycle.State state, @NonNull AnalyticsEvent analyticsEvent) {
        // Not tracked in the map, so repeated calls add further observers that each fire.
        component.getLifecycle().addObserver(new LifecycleCallbackObserver(new ObserverTarget(component), state, analyticsEvent, true));
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
        // The event that moves the owner into the requested state; none for other states.
        Lifecycle.Event enteringEvent = null;
        // INITIALIZED leaves enteringEvent null, and no real event is null, so such an observer
        // never dispatches.
        Lifecycle.State state = this.lifecycleState;
        if (state == Lifecycle.State.CREATED) {
            enteringEvent = Lifecycle.Event.ON_CREATE;
        } else if (state == Lifecycle.State.STARTED) {
            enteringEvent = Lifecycle.Event.ON_START;
        } else if (state == Lifecycle.State.RESUMED) {
            enteringEvent = Lifecycle.Event.ON_RESUME;
        } else if (state == Lifecycle.State.DESTROYED) {
            enteringEvent = Lifecycle.Event.ON_DESTROY;
        }
        if (event == enteringEvent) {
            // Posted to the main-thread executor rather than run inline inside the lifecycle
            // callback.
            CytadexExecutors.MAIN_THREAD.execute(new DispatchRunnable(11, this, lifecycleOwner));
        }
        // Checked after dispatch, so an observer waiting for DESTROYED still posts its callback
        // before cleanup.
        if (event == Lifecycle.Event.ON_DESTROY) {
            observersByOwner.remove(lifecycleOwner);
        }
    }
}
