/*
 * A lifecycle observer that ties a back-press dispatcher to its activity. Every lifecycle event is
 * forwarded unchanged, together with both stored references, to ComponentActivity.a1, which holds
 * all of the handling logic.
 */
package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class g_2 implements LifecycleEventObserver {
    public final OnBackPressedDispatcher a;
    public final ComponentActivity b;

    public g_2(ComponentActivity componentActivity, OnBackPressedDispatcher onBackPressedDispatcher) {
        this.a = onBackPressedDispatcher;
        this.b = componentActivity;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        ComponentActivity.a1(this.a, this.b, lifecycleOwner, event);
    }
}
