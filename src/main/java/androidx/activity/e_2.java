/*
 * Supplies a saved-state Bundle on request. Kind 0 delegates to ComponentActivity.h1 for the
 * stored activity, and any other kind returns FragmentManager.h0(). The stored object must match
 * the kind, or the cast fails.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import state.StateRegistry;

public final class e_2 implements StateRegistry.BundleProvider {
    public final int a;
    public final Object b;

    public e_2(Object obj, int kind) {
        this.a = kind;
        this.b = obj;
    }

    @Override
    public final Bundle provideBundle() {
        switch (a) {
            case 0:
                return ComponentActivity.h1((ComponentActivity) b);
            default:
                return ((FragmentManager) b).h0();
        }
    }
}
