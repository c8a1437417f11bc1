/*
 * Adds Hilt dependency injection to a Compose-based fragment. On attach it lazily wraps the host
 * context in a FragmentContextWrapper, then injects the fragment once through the generated
 * component, cast to HistoryTripPlanCollectionInjector. getContext and onGetLayoutInflater both
 * hand out wrapped contexts, so lookups and inflated views resolve through the component context
 * rather than the raw host context. The injected flag makes a repeated attach skip a second
 * injection.
 */
package com.cytadex.feature.tripplan.history.collection;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.permissions.BaseComposeFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import util.Preconditions2;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import app.hilt.components.FragmentContextWrapper;

public abstract class Hilt_HistoryTripPlanCollectionFragment extends BaseComposeFragment {
    public boolean contextInjected;
    public FragmentContextWrapper componentContext;
    /**
     * This flag is set true before the component is called, so later calls return early even if
     * that call throws.
     */
    public boolean injected = false;

    @Override
    public final Context getContext() {
        // Before attach, when there is no host context and contextInjected is false, this returns
        // null instead of building a wrapper around a null context.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    public final void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            // When this is true, getContext keeps returning the existing wrapper even after the
            // host context becomes null.
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned so that views inflated by this fragment resolve through a wrapper
        // bound to this fragment.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((HistoryTripPlanCollectionInjector) generatedComponent()).inject((HistoryTripPlanCollectionFragment) this);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper fragmentContextWrapper = this.componentContext;
        // The condition holds on the first attach, when no wrapper exists yet, or when the
        // existing wrapper's activity is the one now attaching.
        Preconditions2.checkState(fragmentContextWrapper == null || FragmentComponentManager.findActivity(fragmentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }
}
