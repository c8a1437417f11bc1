/*
 * Gives a fragment its Hilt component, context and view-model factory, creating the component on
 * first use. On attach it wraps the host context in a FragmentContextWrapper and then injects the
 * fragment once. getContext and the layout inflater both hand out wrapped contexts, so code
 * running in the fragment resolves through the component. Injection runs after ensureContext, and
 * the fragment must always reattach to the same activity.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import app.hilt.components.FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import java.util.Objects;

public abstract class BaseHiltFragment extends Fragment implements GeneratedComponentManager<Object> {

    public FragmentContextWrapper componentContext;

    public boolean contextReady;

    /**
     * Read without the lock on the fast path, so it must stay volatile for double-checked creation
     * to be correct.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injectionDone = false;

    public BaseHiltFragment() {
    }

    public BaseHiltFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public final Object generatedComponent() {
        // Checked twice: the outer test skips locking once the manager exists, and the inner test
        // stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach, super.getContext() is null, so this returns null unless contextReady was
        // already set by ensureContext.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureContext();
        return componentContext;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper wrapper = componentContext;
        // Fails if a wrapper already exists for a different activity, so a fragment kept across an
        // activity change is rejected.
        Preconditions.checkState(
                wrapper == null
                        || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads can run for one attach, so ensureContext and inject guard
        // against doing their work twice.
        ensureContext();
        inject();
    }

    /** Sets the fragment's fields once; a feature fragment's Hilt base injects it through its own injector. */
    public void inject() {
        // The flag is set before injecting, so a second call from the other onAttach overload does
        // nothing.
        if (!injectionDone) {
            injectionDone = true;
            ((FragmentInjector) generatedComponent()).inject((CytadexFragment) this);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Every inflated view gets the wrapped context, so views see the same component as the
        // fragment.
        return inflater.cloneInContext(
                new FragmentContextWrapper(inflater, this));
    }

    public final void ensureContext() {
        // The wrapper is built only once, from the first non-wrapped context.
        if (componentContext == null) {
            componentContext =
                    new FragmentContextWrapper(super.getContext(), this);
            // contextReady is taken from the Hilt flag for this context; when true, getContext
            // keeps returning the wrapper even after super.getContext() becomes null.
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory superFactory =
                super.getDefaultViewModelProviderFactory();
        // Hilt's factory is layered over the fragment's default factory, which must not be null.
        return DefaultViewModelFactories.getFragmentFactory(this, Objects.requireNonNull(superFactory));
    }
}
