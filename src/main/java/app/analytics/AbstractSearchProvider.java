package app.analytics;

import com.cytadex.search.SearchLocationActivity;
import com.cytadex.search.SearchLocationProvider;

/** A search provider bound to the search screen that shows its results. */
public abstract class AbstractSearchProvider extends SearchLocationProvider<ItemIdHolder> {
    public final SearchLocationActivity activity;

    public AbstractSearchProvider(SearchLocationActivity activity, String name) {
        super(name);
        this.activity = activity;
    }
}
