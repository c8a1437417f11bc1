/*
 * Turns a provider's list of search items into a SearchResult of sections and runs as a success
 * continuation on a background thread. Non-null sections are collected in order. One extra section
 * from the view model may then be appended, depending on whether any section other than special
 * actions was found.
 */
package app.analytics;

import android.text.style.StyleSpan;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.search.SearchLocationProvider;
import com.cytadex.search.SearchLocationViewModel;

import util.Preconditions2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public final class SearchResultContinuation implements SuccessContinuation {

    public final String title;

    public final String query;

    public final boolean includeCurrent;

    public final SearchLocationViewModel searchViewModel;
    @Override
    public final Task then(Object o) {
        List<SearchLocationProvider.SearchItem> suggestions = (List) o;
        ScheduledExecutorService scheduler = SearchLocationViewModel.scheduler;
        // A null result is treated as no suggestions, so the result can still carry the
        // current-location section.
        if (suggestions == null) {
            suggestions = Collections.emptyList();
        }
        Preconditions2.checkBackgroundThread();
        ArrayList<ProviderSection> sections = new ArrayList(suggestions.size());
        for (SearchLocationProvider.SearchItem suggestion : suggestions) {
            if (suggestion != null && suggestion.section != null) {
                sections.add(suggestion.section);
            }
        }
        // Stays true when the list is empty or when every section's provider id is
        // special_actions.
        boolean onlySpecials = true;
        StyleSpan boldSpan = SearchHelper.BOLD_SPAN;
        for (ProviderSection result : sections) {
            if (!"special_actions".equals(result.providerId)) {
                onlySpecials = false;
                break;
            }
        }
        boolean emptyQuery = query.isEmpty();
        String str = query;
        SearchLocationViewModel searchViewModel = this.searchViewModel;
        // The current-location section is only offered when nothing but special actions was found
        if ((emptyQuery || includeCurrent) && onlySpecials) {
            sections.add(searchViewModel.currentLocationSection);
        } else if (!onlySpecials) {
            if (searchViewModel.fallbackSection != null) {
                sections.add(searchViewModel.fallbackSection);
            }
        }


        return Tasks.forResult(new SearchLocationViewModel.SearchResult(title, str, sections));
    }


    public SearchResultContinuation(SearchLocationViewModel searchViewModel, String title, String query, boolean includeSuggestionCurrent) {
        this.searchViewModel = searchViewModel;
        this.title = title;
        this.query = query;
        this.includeCurrent = includeSuggestionCurrent;
    }
}
