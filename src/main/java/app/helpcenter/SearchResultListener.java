package app.helpcenter;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.UUID;

public final class SearchResultListener implements OnSuccessListener<HelpCenterViewModel.SearchOutcome> {
    public final HelpCenterViewModel viewModel;
    public final UUID requestId;
    public final String cacheKey;
    public final MutableLiveData results;

    public SearchResultListener(HelpCenterViewModel viewModel, UUID requestId, String cacheKey, MutableLiveData results) {
        this.viewModel = viewModel;
        this.requestId = requestId;
        this.cacheKey = cacheKey;
        this.results = results;
    }

    @Override
    public final void onSuccess(HelpCenterViewModel.SearchOutcome searchOutcome) {
        HelpCenterViewModel viewModel = this.viewModel;

        // Error outcomes are not cached, so a retry of the same query reaches the network again.
        if (searchOutcome.error == null) {
            // This runs before the staleness check, so a superseded search still fills the cache
            // for a later identical query.
            viewModel.searchCache.put(cacheKey, searchOutcome);
        }

        // Results of a search that was superseded by a newer one are dropped
        if (!requestId.equals(viewModel.currentRequest.get())) {
            return;
        }

        results.postValue(searchOutcome);
    }
}
