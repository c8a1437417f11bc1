package com.cytadex.search;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.transit.LocationDescriptor;

import app.analytics.ItemIdHolder;
import app.analytics.ProviderSection;

/** A named source of location search results. */
public abstract class SearchLocationProvider<T> {
    public final String name;

    protected SearchLocationProvider(String name) {
        this.name = name;
    }

    /** Resolves a result row into its location; a row made from a location resolves to it. */
    public Task<LocationDescriptor> resolve(Bundle options, ItemIdHolder item) {
        return Tasks.forResult(item.location);
    }

    /** What one provider found: its section of the results. */
    public static final class SearchItem {
        public final ProviderSection section;

        public SearchItem(ProviderSection section) {
            this.section = section;
        }
    }
}
