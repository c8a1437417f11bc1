/*
 * Context wrapper for a fragment that hands out its own layout inflater, cloned so that inflated
 * views get this wrapper as their context. Both constructors register an observer on the
 * fragment's lifecycle, and ON_DESTROY clears the cached inflaters. Every other system service is
 * delegated to the base context.
 */
package app.hilt.components;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.Objects;

public final class FragmentContextWrapper extends ContextWrapper {
    /**
     * Inflater to clone from; it comes from the constructor or is fetched lazily from the base
     * context.
     */
    public LayoutInflater baseInflater;
    /**
     * Clone bound to this wrapper, created on first request and reused until destroy.
     */
    public LayoutInflater inflater;

    public FragmentContextWrapper(Context context, Fragment fragment) {
        super(Objects.requireNonNull(context));
        // Null here means getSystemService fetches the base context's inflater on first use.
        this.baseInflater = null;
        fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
                FragmentContextWrapper.this.onLifecycleEvent(lifecycleOwner, event);
            }
        });
    }

    public FragmentContextWrapper(LayoutInflater layoutInflater, Fragment fragment) {
        super(Objects.requireNonNull(layoutInflater.getContext()));
        this.baseInflater = layoutInflater;
        fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
                FragmentContextWrapper.this.onLifecycleEvent(lifecycleOwner, event);
            }
        });
    }

    // Drops the cached inflaters once the fragment is destroyed
    public void onLifecycleEvent(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            this.baseInflater = null;
            this.inflater = null;
        }
    }

    @Override
    public Object getSystemService(String str) {
        if (!"layout_inflater".equals(str)) {
            return getBaseContext().getSystemService(str);
        }
        // After ON_DESTROY both fields are null, so a later request rebuilds them from the base
        // context instead of failing.
        if (this.inflater == null) {
            if (this.baseInflater == null) {
                this.baseInflater = (LayoutInflater) getBaseContext().getSystemService("layout_inflater");
            }
            this.inflater = this.baseInflater.cloneInContext(this);
        }
        return this.inflater;
    }
}
