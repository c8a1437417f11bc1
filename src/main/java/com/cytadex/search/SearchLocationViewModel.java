package com.cytadex.search;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.analytics.ProviderSection;

/** Runs location searches and holds the latest request's result for the search screen. */
public class SearchLocationViewModel extends ViewModel {
    public static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
    /** No particular resolve options. */
    public static final Bundle resolveOptions = Bundle.EMPTY;

    public final MutableLiveData<SearchResult> result = new MutableLiveData<>();
    public volatile UUID requestId;
    public ProviderSection currentLocationSection;
    public ProviderSection fallbackSection;

    /** Posts a result unless a newer request has started since. */
    public void postResult(UUID requestId, SearchResult searchResult) {
        if (requestId.equals(this.requestId)) {
            result.postValue(searchResult);
        }
    }

    /** The sections found for a query, or the error that ended its search. */
    public static final class SearchResult {
        public final String title;
        public final String query;
        public final List<ProviderSection> items;
        public final Exception error;

        public SearchResult(String title, String query, List<ProviderSection> items) {
            this.title = title;
            this.query = query;
            this.items = items;
            this.error = null;
        }

        public SearchResult(Exception error, String query, String title) {
            this.title = title;
            this.query = query;
            this.items = Collections.emptyList();
            this.error = error;
        }
    }
}
