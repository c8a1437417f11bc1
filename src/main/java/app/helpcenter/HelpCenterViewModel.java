/*
 * Fetches help center content from the provider store and publishes it through LiveData: the help
 * overview into helpSections, single articles and sections into LiveData objects that callers
 * register in the two maps beforehand, and suggested-article searches into searchResults. Each
 * load gets the provider store and, when none is available, starts from an already-failed task so
 * the same completion steps still run. Provider calls are handed a callback around a
 * TaskCompletionSource, and that source's task is transformed and listened to on the COMPUTATION
 * executor. Searches share an outcome cache and a current-request id so that only the newest
 * search publishes.
 */
package app.helpcenter;

import static com.cytadex.CytadexExecutors.COMPUTATION;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import config.AppConfiguration;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.k_2;
import com.cytadex.app.help.helpcenter.model.HelpCenterSimpleSection;
import com.zendesk.service.ZendeskException;

import logging.Logger;

import util.Preconditions2;
import is.Resource;
import is.LiveDataSetter;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import app.callbacks5.CallbackDispatcher;

import app.bitmap.MultiPurposeCallback;

import interop.MultiTypeConverter;

import ng.ResultCombiner;

import td.SuccessContinuation;

import tm.ZendeskStores;
import tm.ZendeskStores.ZendeskCallback;

import config.ConfigKeys;

import wr.SearchCache;

import zendesk.support.HelpCenterProvider;
import zendesk.support.HelpRequest;
import zendesk.support.ProviderStore;
import zendesk.support.SimpleArticle;
import zendesk.support.SuggestedArticleSearch;

public class HelpCenterViewModel extends AndroidViewModel {
    /**
     * Receives the result of loadHelp through a completion listener, on failure as well as
     * success.
     */
    @NonNull
    public final MutableLiveData<Resource<List<HelpCenterSimpleSection>>> helpSections = new MutableLiveData<>();
    /**
     * Keyed by section id; loadSection fetches only for an id whose LiveData was put here first,
     * and because it looks up a boxed long, keys must be Long values.
     */
    @NonNull
    public final androidx.collection.ArrayMap sectionLiveData = new androidx.collection.ArrayMap<>();
    @NonNull
    public final androidx.collection.ArrayMap articleLiveData = new androidx.collection.ArrayMap<>();
    /**
     * Holds the id of the newest search; listeners of older searches compare against it and
     * discard their results.
     */
    @NonNull
    public final AtomicReference<UUID> currentRequest = new AtomicReference<>();
    @NonNull
    public final SearchCache<String, SearchOutcome> searchCache = new SearchCache<>(100);

    /**
     * Must be assigned before search is called; while it is null, search logs a hint and does
     * nothing.
     */
    public MutableLiveData<SearchOutcome> searchResults;

    public HelpCenterViewModel(@NonNull Application application) {
        super(application);
    }

    public final void search(Long sectionId, @NonNull String query) {
        MutableLiveData<SearchOutcome> result = this.searchResults;

        if (result == null) {
            Logger.log("HelpCenterViewModel", "Did you call createSearchResults()");
            return;
        }

        // The id is replaced before the cache check, so even a cache hit makes any search still in
        // flight stale, and its late result is not published.
        UUID requestId = UUID.randomUUID();
        currentRequest.set(requestId);

        // Outcomes are cached per query and section
        String cacheKey = query + "_" + sectionId;
        // For example, query "reset" in section 42 gives the key "reset_42", and a null section
        // gives "reset_null".
        SearchOutcome outcome = searchCache.map.get(cacheKey);
        if (outcome != null) {
            result.k(outcome);
            return;
        }

        Application application = getApplication();

        ProviderStore provider = ZendeskStores.getProviderStore(application);
        Task task;
        // Without a provider store the search still passes through the same continuation and
        // listener, starting from an already-failed task.
        if (provider == null) {
            task = Tasks.forException(new ZendeskException());
        } else {
            final HelpCenterProvider helpCenterProvider = provider.helpCenterProvider();

            final SuggestedArticleSearch.Builder builder = new SuggestedArticleSearch.Builder()
                    .withQuery(query)
                    .withSectionId(sectionId)
                    .withLabelNames("sdk");
            final SuggestedArticleSearch articleSearch = builder.build();

            final TaskCompletionSource source = new TaskCompletionSource<>();
            // The provider gets a callback wrapping source, and the chain below waits on source's
            // task.
            helpCenterProvider.getSuggestedArticles(articleSearch, new ZendeskCallback<>(source));

            task = source.getTask().onSuccessTask(COMPUTATION, new SuccessContinuation(1));
        }

        // continueWith runs after success and failure alike, so the listener is reached on either
        // outcome as long as the continuation itself succeeds.
        task.continueWith(COMPUTATION, new k_2(query, 3))
                .addOnSuccessListener(COMPUTATION, new SearchResultListener(this, requestId, cacheKey, result));
    }

    public final void loadArticle(long articleId) {
        // The long id is boxed to Long for the lookup; an unregistered id returns without sending
        // any request.
        MutableLiveData result = (MutableLiveData) articleLiveData.get(articleId);
        if (result == null) {
            return;
        }

        final Application application = getApplication();

        final ProviderStore provider = ZendeskStores.getProviderStore(application);
        final Task articleTask;
        if (provider == null) {
            articleTask = Tasks.forException(new ZendeskException());
        } else {
            final TaskCompletionSource source = new TaskCompletionSource<>();
            final HelpCenterProvider helpCenterProvider = provider.helpCenterProvider();
            helpCenterProvider.getArticle(articleId, new ZendeskCallback<>(source));
            articleTask = source.getTask().onSuccessTask(COMPUTATION, new MultiPurposeCallback(26));
        }

        // A completion listener fires on failure as well as success, so the registered LiveData is
        // handed either outcome.
        articleTask.addOnCompleteListener(COMPUTATION, new LiveDataSetter(result));
    }

    public final void loadSection(long sectionId) {
        MutableLiveData result = (MutableLiveData) sectionLiveData.get(sectionId);
        if (result == null) {
            return;
        }

        final Application application = getApplication();

        final ProviderStore provider = ZendeskStores.getProviderStore(application);
        final Task sectionArticlesTask;
        if (provider == null) {
            sectionArticlesTask = Tasks.forException(new ZendeskException());
        } else {
            final TaskCompletionSource sectionSource = new TaskCompletionSource<>();
            final TaskCompletionSource articlesSource = new TaskCompletionSource<>();

            final HelpCenterProvider helpCenterProvider = provider.helpCenterProvider();
            helpCenterProvider.getSection(sectionId, new ZendeskCallback<>(sectionSource));
            helpCenterProvider.getArticles(Long.valueOf(sectionId), new ZendeskCallback(articlesSource));

            // whenAllSuccess fails if either request fails; the combiner and the success listener
            // are then skipped, and only the completion listener sees the error.
            sectionArticlesTask = Tasks.whenAllSuccess(sectionSource.getTask(), articlesSource.getTask())
                    .onSuccessTask(COMPUTATION, new ResultCombiner(sectionSource.getTask(), articlesSource.getTask(), sectionId));
        }

        sectionArticlesTask.addOnSuccessListener(COMPUTATION, new CallbackDispatcher(this, 8))
                .addOnCompleteListener(COMPUTATION, new LiveDataSetter(result));
    }

    public final void loadHelp() {
        final Application application = getApplication();

        final ProviderStore provider = ZendeskStores.getProviderStore(application);
        final Task helpTask;
        if (provider == null) {
            helpTask = Tasks.forException(new ZendeskException());
        } else {
            // The help request is limited to the category ids read from the configuration service
            // registered as user_configuration.
            final AppConfiguration configuration = (AppConfiguration) application.getSystemService("user_configuration");
            final List categoryIds = configuration.get(ConfigKeys.HELP_CATEGORY_IDS);
            final HelpRequest helpRequest = new HelpRequest.Builder()
                    .withCategoryIds(categoryIds)
                    .withLabelNames("sdk")
                    .build();

            final TaskCompletionSource source = new TaskCompletionSource<>();
            provider.helpCenterProvider().getHelp(helpRequest, new ZendeskCallback<>(source));
            helpTask = source.getTask().onSuccessTask(COMPUTATION, new MultiTypeConverter(6));
        }

        helpTask.addOnCompleteListener(COMPUTATION, new LiveDataSetter(this.helpSections));
    }

    /**
     * Carries one search's result: either an article list with a null error, or an error with an
     * empty list; both usable constructors check that query is not null.
     */
    public static final class SearchOutcome {
        @NonNull
        public final String query;

        @NonNull
        public final List<SimpleArticle> articles;

        public final Exception error;

        /**
         * The list is wrapped, not copied, so later changes to the caller's list show through, and
         * a null list throws.
         */
        public SearchOutcome(String query, List articles) {
            Preconditions2.checkNotNull(query, "query");
            this.query = query;
            this.articles = Collections.unmodifiableList(articles);
            this.error = null;
        }

        public SearchOutcome(String query, Exception error) {
            Preconditions2.checkNotNull(query, "query");
            this.query = query;
            this.articles = Collections.emptyList();
            this.error = error;
        }

        /**
         * Always throws, so only the two constructors above can build an outcome.
         */
        public SearchOutcome() {
            throw null;
        }
    }
}
