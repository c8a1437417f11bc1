/*
 * Shows a list of transit line groups as dashboard suggestions. The fragment reads parcelable
 * params from its arguments and passes their line group ids to the view model when the view is
 * created. It then rebuilds the RecyclerView adapter each time the view model publishes items.
 * Each row shows an icon, title, subtitles, an optional service alert badge and a favorite star.
 * Both the shown and the pressed analytics events carry the params' source and index.
 */
package com.cytadex.app.home.dashboard.suggestions.line

import analytics.AnalyticsEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.cytadex.CytadexFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.home.HomeActivity
import com.cytadex.home.lines.search.SearchLineListItemView
import com.sanjuan.redtulum.R
import lists.DividerItemDecoration
import com.cytadex.commons.utils.UiUtils
import holders.ClickTagHolder

class LinesSuggestionFragment : CytadexFragment<HomeActivity>(HomeActivity::class.java) {

    private lateinit var recyclerView: RecyclerView

    private val _viewModel: LinesSuggestionsViewModel by viewModels()
    /**
     * Parsed lazily on first use; the !! throws if the arguments hold no parcelable under
     * ARGS_PARAMS, so the fragment must be created with one.
     */
    private val _params: LinesFragmentParams by lazy { requireArguments().getParcelable<LinesFragmentParams>(ARGS_PARAMS)!! }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.suggestions_lines_fragment, container, false)

    /**
     * Submitted on every resume, not once per creation, so coming back to this fragment logs
     * content shown again.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN).apply {
            put(AnalyticsAttributeKey.TYPE, "suggestions_data_type_lines")
            put(AnalyticsAttributeKey.SOURCE, _params.source)
            put(AnalyticsAttributeKey.SELECTED_INDEX, _params.index)
            submit(build())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Added once per view creation, since a recreated view gets a fresh RecyclerView.
        recyclerView.addItemDecoration(
            DividerItemDecoration(requireContext(), R.drawable.divider_horizontal)
        )

        // Starts a new load each time the view is created, for example when the fragment returns
        // from the back stack.
        _viewModel.setLineGroupIds(_params.lineGroupIds)
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed. Each
        // emission replaces the adapter, including the empty list published when loading fails.
        _viewModel.lineGroupItems.observe(viewLifecycleOwner) {
            recyclerView.adapter = LinesAdapter(it)
        }
    }

    /**
     * Declared inner so row click handlers can reach the fragment's params, analytics helpers and
     * launchActivityForResult.
     */
    private inner class LinesAdapter(private val items: List<LineGroupItem>) :
        RecyclerView.Adapter<ClickTagHolder>() {

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickTagHolder {
            return ClickTagHolder(
                UiUtils.inflate(
                    parent, R.layout.suggestions_line_group_item, parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: ClickTagHolder, position: Int) {
            // The cast requires the root of suggestions_line_group_item to be a
            // SearchLineListItemView, or binding throws ClassCastException.
            val itemView = holder.itemView as SearchLineListItemView
            val item = items[position]
            itemView.setAccessoryDrawable(R.drawable.ic_arrow_end_12_on_surface_emphasis_high)
            item.searchLineItem.let {
                itemView.setIcon(it.icon)
                itemView.setTitle(it.title)
                itemView.setSubtitleItems(it.subtitleItems)
                itemView.setOnClickListener { v ->
                    AnalyticsEvent.Builder(AnalyticsEventKey.ITEM_PRESSED).apply {
                        put(AnalyticsAttributeKey.TYPE, "suggestions_data_type_lines")
                        put(AnalyticsAttributeKey.SOURCE, _params.source)
                        put(AnalyticsAttributeKey.SELECTED_INDEX, _params.index)
                        submit(build())
                    }
                    // Click data is filled in before the server message is sent and the activity
                    // is launched.
                    populateClickListenerData(v, ItemAction.OPEN_TRANSIT_LINE_PAGE, null, null)
                    PageClickServerMessage.sendIfNeeded(v, abConfig, analyticsController)
                    launchActivityForResult(it.actionIntent)
                }
            }
            item.serviceAlertCategory?.let {
                // The badge uses the small icon of the line group's service alert category and is
                // set only when an alert was found.
                itemView.setIconTopEndDecorationDrawable(it.smallIconResId)
            }
            // 0 is passed for non-favorites so the star is reset when a holder is reused for
            // another row.
            itemView.setIconStartDecorationDrawable(if (item.isFavorite) R.drawable.ic_star_12_favorite else 0)
        }
    }

    companion object {
        /**
         * Argument key under which the params are stored and read back.
         */
        private const val ARGS_PARAMS = "params"
    }
}
