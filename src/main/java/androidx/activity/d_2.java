/*
 * A lifecycle observer whose behavior depends on the kind given at construction. Kind 0 forwards
 * every event, along with the owner, to ComponentActivity.e1 for the stored activity. Any other
 * kind treats the callback as a compose view and calls c() on it when the owner reaches
 * ON_DESTROY.
 */
package androidx.activity;

import android.view.KeyEvent;

import androidx.compose.ui.platform.AbstractComposeView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class d_2 implements LifecycleEventObserver {
    public final int a;
    public final KeyEvent.Callback b;

    public d_2(KeyEvent.Callback callback, int kind) {
        this.a = kind;
        this.b = callback;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (a) {
            case 0:
                ComponentActivity.e1((ComponentActivity) b, lifecycleOwner, event);
                return;
            default:
                // For the compose view, every event other than ON_DESTROY is ignored.
                AbstractComposeView abstractComposeView = (AbstractComposeView) b;
                if (event == Lifecycle.Event.ON_DESTROY) {
                    abstractComposeView.c();
                    return;
                }
                return;
        }
    }
}
