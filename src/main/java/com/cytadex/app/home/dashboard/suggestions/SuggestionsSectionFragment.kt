/*
 * Shows the dashboard's suggestion cards as pages of a ViewPager2 and reports each load to
 * analytics. The view model does the loading. This fragment observes its cards, results and
 * refreshing LiveData. On each load, showCards first fills the adapter and sets the page spacing.
 * Then reportResults drops the indicator and spacing for a lone card and submits the events. The
 * refresh button stays disabled while the view model reports refreshing, and a click starts a
 * reload that cancels any running one.
 */
package com.cytadex.app.home.dashboard.suggestions

import analytics.AnalyticsEvent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.cytadex.CytadexActivity
import com.cytadex.CytadexFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.sanjuan.redtulum.R
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * The dashboard's suggestions section: the suggestion cards in a pager, with its indicator and a
 * refresh button.
 */
class SuggestionsSectionFragment : CytadexFragment<CytadexActivity>(CytadexActivity::class.java) {

    /**
     * Scoped to this fragment, so its cards outlive a rebuilt view and are replayed rather than
     * reloaded (see the null check in onViewCreated).
     */
    private val viewModel: SuggestionsSectionViewModel by viewModels()

    /**
     * Set in onViewCreated; touching these before then throws.
     */
    lateinit var viewPager: ViewPager2
    lateinit var indicator: ScrollingPagerIndicator
    lateinit var adapter: SuggestionsAdapter

    /** Pages are spaced on the side that the next page comes from: the primary one left to right. */
    var usePrimaryDecoration = true
    /**
     * Kept as single instances so that removeItemDecoration, which matches by identity, can take
     * off whichever one was added.
     */
    val primaryDecoration: RecyclerView.ItemDecoration = PageDecoration(false)
    val secondaryDecoration: RecyclerView.ItemDecoration = PageDecoration(true)

    /** Whether cards were shown before this load, and whether the user asked for it. */
    var wasLoadedBefore = false
    var refreshedByUser = false

    fun suggestionsViewModel() = viewModel

    /**
     * Does not mark refreshing itself; onRefreshClicked sets that first, and the view model clears
     * it when the load ends.
     */
    fun refreshSuggestions() = viewModel.refresh(false)

    fun submitEvent(event: AnalyticsEvent) = submit(event)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.suggestions_section_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = viewById(R.id.view_pager)
        indicator = viewById(R.id.indicator)
        adapter = SuggestionsAdapter(this)
        viewPager.adapter = adapter
        // A right-to-left layout takes the decoration that spaces pages on their left.
        usePrimaryDecoration = view.layoutDirection == View.LAYOUT_DIRECTION_LTR
        val refreshButton: View = viewById(R.id.refresh_button)
        refreshButton.setOnClickListener { onRefreshClicked() }
        // The button stays disabled from the click until the load clears refreshing, so a second
        // tap cannot restart the load.
        viewModel.refreshing.observe(viewLifecycleOwner) { refreshButton.isEnabled = !it }
        viewModel.cards.observe(viewLifecycleOwner) { showCards(it) }
        viewModel.results.observe(viewLifecycleOwner) { reportResults(it) }
        // Only the first view of this view model starts a load; a rebuilt view gets the kept cards
        // from the observer above.
        if (viewModel.cards.value == null) viewModel.loadAllCards(false)
    }

    private fun showCards(cards: List<Suggestion>) {
        adapter.items = cards
        adapter.notifyDataSetChanged()
        // With no cards, the whole section is gone.
        requireView().visibility = if (cards.isEmpty()) View.GONE else View.VISIBLE
        // Both are removed before one is added, so repeated loads never stack spacing; removing
        // one that is absent does nothing.
        viewPager.removeItemDecoration(primaryDecoration)
        viewPager.removeItemDecoration(secondaryDecoration)
        viewPager.addItemDecoration(if (usePrimaryDecoration) primaryDecoration else secondaryDecoration)
        // Shown again because reportResults may have hidden it after an earlier single-card load.
        indicator.visibility = View.VISIBLE
        indicator.attachToPager(viewPager)
    }

    /** A short copy of app.clicks.ClickDispatcher kind 10, which gives way to it once it compiles. */
    private fun onRefreshClicked() {
        val data = suggestionsViewModel()
        data.setRefreshing(true)
        refreshSuggestions()
        val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
        builder.add(AnalyticsAttributeKey.TYPE, "refresh_suggestions")
        submitEvent(builder.build())
        refreshedByUser = true
    }

    /**
     * A short copy of [SuggestionsLambda] kind 0, which gives way to it once it compiles: a single
     * card drops the indicator and the page spacing, and each load is reported.
     */
    private fun reportResults(durations: Map<SuggestionResult, Float>) {
        // The view model sets cards before results, so this runs after showCards and undoes its
        // indicator and spacing when only one page exists.
        if (adapter.items.size == 1) {
            indicator.visibility = View.GONE
            viewPager.removeItemDecoration(if (usePrimaryDecoration) primaryDecoration else secondaryDecoration)
        }
        val loadedNames = ArrayList<String>()
        // Durations arrive in provider order. A success yields a DATA_LOADED event and adds its
        // name to loadedNames; any other outcome yields an EXPERIMENT_DATA event marked
        // unsuccessful.
        for ((key, duration) in durations) {
            if (key.isSuccess) {
                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.DATA_LOADED)
                builder.putString(AnalyticsAttributeKey.TYPE, key.dataType)
                builder.putFloat(AnalyticsAttributeKey.DURATION, duration)
                submitEvent(builder.build())
                loadedNames.add(key.name)
                continue
            }
            val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.EXPERIMENT_DATA)
            builder.putString(AnalyticsAttributeKey.TYPE, key.name)
            builder.putBoolean(AnalyticsAttributeKey.IS_EMPTY, key.isEmpty)
            builder.putFloat(AnalyticsAttributeKey.DISTANCE, key.distance.toFloat())
            builder.putBoolean(AnalyticsAttributeKey.SUCCESS, false)
            submitEvent(builder.build())
        }
        // One summary event per load. For example, successes named a and b taking 0.25 s and 0.5 s
        // give a duration of 0.75 and results "a,b"; the time of failed providers still counts in
        // the sum.
        val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.DATA_LOADED)
        builder.putString(AnalyticsAttributeKey.TYPE, "suggestions_result")
        builder.putBoolean(AnalyticsAttributeKey.IS_FIRST_TIME, !wasLoadedBefore)
        builder.putFloat(AnalyticsAttributeKey.DURATION, durations.values.sum())
        builder.putString(AnalyticsAttributeKey.RESULTS_QUERY_STRING, loadedNames.joinToString(","))
        submitEvent(builder.build())
        // This lives on the fragment, so a new fragment instance reports its first load as a first
        // time again.
        wasLoadedBefore = true
    }

    /** One page a suggestion, each made by the suggestion itself. */
    class SuggestionsAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        /**
         * Replaced wholesale by showCards, which then redraws every page.
         */
        var items: List<Suggestion> = emptyList()

        override fun getItemCount() = items.size

        override fun createFragment(position: Int): Fragment = items[position].createFragment(position)

        /**
         * Page ids are the upper 64 bits of each suggestion's uuid, and containsItem uses the same
         * ids. FragmentStateAdapter relies on the pair to keep or drop saved page fragments, so
         * ids stay distinct only while no two suggestions share those bits.
         */
        override fun getItemId(position: Int): Long = items[position].uuid.mostSignificantBits

        override fun containsItem(itemId: Long): Boolean = items.any { it.uuid.mostSignificantBits == itemId }
    }

    /** Spaces each page from the next one, on its end ([rightToLeft]: on its left). */
    class PageDecoration(private val rightToLeft: Boolean) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Converts dp to pixels, truncated: 8 dp at density 2.625 is 21 px, and at density 1.5
            // it is 12 px.
            val space = (PAGE_SPACING_DP * view.resources.displayMetrics.density).toInt()
            // Only one side is spaced, so neighbouring pages sit 8 dp apart rather than 16.
            if (rightToLeft) outRect.left = space else outRect.right = space
        }

        private companion object {
            const val PAGE_SPACING_DP = 8
        }
    }
}
