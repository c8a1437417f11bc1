/*
 * Factory that, on each call, builds a fresh ViewModelComponentImpl from the activity's
 * retained-component entry point. It returns a ViewModelCreator holding that component and the
 * supplied extras.
 */
package app.hilt.components;

import androidx.annotation.NonNull;
import androidx.lifecycle.a1_2;
import androidx.lifecycle.x0_2;

import com.cytadex.app.AppComponentImpl;
import com.cytadex.app.ViewModelComponentImpl;
import com.cytadex.core.components.Hilt_CytadexComponentActivity;

import entrypoints.EntryPointLookup;

import extras.CreationArgs;

public final class ViewModelFactory implements a1_2.c_2 {
    public final Hilt_CytadexComponentActivity activity;

    public ViewModelFactory(Hilt_CytadexComponentActivity hilt_CytadexComponentActivity) {
        this.activity = hilt_CytadexComponentActivity;
    }

    @Override
    @NonNull
    public final x0_2 a(@NonNull Class cls, CreationArgs extras) {
        var viewModelExtras = new ViewModelExtras();
        viewModelExtras.extras = extras;

        var builder = EntryPointLookup.get(this.activity, ActivityRetainedComponentManager.ActivityRetainedComponentEntryPoint.class).viewModelComponentBuilder();
        // Forces a NullPointerException here if the entry point returned no builder.
        builder.getClass();
        // A new component is built on every call, so two calls never share one.
        var impl = new ViewModelComponentImpl((AppComponentImpl) builder.appComponent);
        var servicesViewModel = new ActivityRetainedComponentManager.ViewModelCreator(impl, viewModelExtras);
        return servicesViewModel;
    }
}
