/*
 * Shows a dialog that lists activation options, with an optional title, subtitle and search field.
 * The ticket id, options and action id are read lazily from the arguments bundle, and the option
 * count picks the dialog theme in onCreate. Typing in the search field sets the query on the
 * adapter's filter and refilters. FilterAdapter then shows only the rows that filter accepts, and
 * it wraps OptionsAdapter, which binds each row and handles clicks.
 */
package com.cytadex.ticketing.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsEvent
import app.base.DefaultCompatDialogFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.commons.extension.getParcelableArrayListCompat
import com.cytadex.commons.extension.getParcelableCompat
import com.cytadex.design.view.list.ListItemView
import com.cytadex.extension.trackEvent
import com.cytadex.ticketing.ticket.TicketId
import filtering.TicketActivationFilter
import java.util.ArrayList
import kotlin.LazyThreadSafetyMode
import lists.DividerItemDecoration
import lists.FilterableAdapter
import spacing.ScreenEdgeSpacingDecoration
import com.sanjuan.redtulum.R
import holders.ClickTagHolder

/**
 * Lists activation options for one ticket. Picking an option reports it, with the ticket and
 * action ids, to the fragment that showed it or else its activity, whichever is an OptionSelectedListener, then
 * dismisses the sheet.
 */
class TicketActivationOptionsBottomSheet : DefaultCompatDialogFragment() {
    interface OptionSelectedListener {
        fun onOptionSelected(ticketId: TicketId, option: TicketActivationOption, actionId: String?)
    }

    /**
     * This is read on first use and throws if the arguments bundle or its ticket id entry is
     * missing. NONE skips synchronisation, so it must be read from a single thread.
     */
    private val ticketId: TicketId by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getParcelableCompat(EXTRA_TICKET_ID, TicketId::class.java)
            ?: throw IllegalStateException(
                "Have you used ${TicketActivationOptionsBottomSheet::class.java.simpleName} newInstance(...)?"
            )
    }
    /**
     * The same rule as the ticket id applies: a missing options list throws when first read, which
     * happens in onCreate.
     */
    private val options: ArrayList<TicketActivationOption> by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getParcelableArrayListCompat(
            EXTRA_OPTIONS,
            TicketActivationOption::class.java
        ) ?: throw IllegalStateException(
            "Have you used ${TicketActivationOptionsBottomSheet::class.java.simpleName} newInstance(...)?"
        )
    }
    /**
     * Unlike the other arguments this may be null, and it is passed to the listener unchanged.
     */
    private val actionId: String? by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(EXTRA_ACTION_ID)
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var filterAdapter: FilterAdapter

    /**
     * This matches options by their title. The search listener sets its query, and FilterAdapter
     * consults it for each row.
     */
    private val filter = TicketActivationFilter<TicketActivationOption> { it.title }
    private val searchListener = object : SearchView.OnQueryTextListener {

        // Returning false leaves submit to the SearchView default, since filtering already happens
        // as the text changes.
        override fun onQueryTextSubmit(query: String): Boolean = false

        override fun onQueryTextChange(newText: String): Boolean {
            // This needs onCreateView to have run, because filterAdapter is lateinit. The query is
            // set before refilter so the refilter sees the new text.
            filterAdapter.filter.setQuery(newText)
            filterAdapter.refilter()
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With 6 or more options the sheet is full screen, and with 5 it uses the bottom style.
        // This must run in onCreate, before the dialog is built, and it is the first read of the
        // options.
        if (options.size >= MIN_OPTIONS_FOR_FULL_SCREEN) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_Cytadex_Dialog_FullScreen)
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_Cytadex_Dialog_Bottom)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ticket_activation_options_bottom_sheet, container, false)

        // A missing title hides its view instead of showing an empty one, and the subtitle below
        // works the same way.
        val title = arguments?.getString(EXTRA_TITLE)
        view.findViewById<TextView>(R.id.title)!!.apply {
            if (title != null) {
                text = title
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        val subtitle = arguments?.getString(EXTRA_SUBTITLE)
        view.findViewById<TextView>(R.id.subtitle)!!.apply {
            if (subtitle != null) {
                text = subtitle
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        val searchHint = arguments?.getString(EXTRA_SEARCH_HINT)
        view.findViewById<SearchView>(R.id.search_view)!!.apply {
            setQueryHint(searchHint)
            setOnQueryTextListener(searchListener)
            // Search shows only when the list is full screen and a hint was given. For example, 6
            // options with no hint keep it hidden.
            visibility = if (options.size >= MIN_OPTIONS_FOR_FULL_SCREEN && searchHint != null) View.VISIBLE else View.GONE
        }

        val context = view.context

        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)!!.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(context, R.drawable.divider_horizontal))
            addItemDecoration(
                DividerItemDecoration(
                    ScreenEdgeSpacingDecoration(
                        context,
                        R.dimen.half_screen_edge,
                        R.dimen.half_screen_edge,
                    )
                )
            )
        }

        // OptionsAdapter holds the full list, and FilterAdapter decides which of its positions are
        // shown.
        filterAdapter = FilterAdapter(OptionsAdapter(options), filter)
        recyclerView.adapter = filterAdapter

        view.findViewById<View>(R.id.cancel_action)!!.setOnClickListener { dismiss() }

        return view
    }

    /**
     * The impression is tracked each time the sheet starts, so returning to it counts again.
     */
    override fun onStart() {
        super.onStart()
        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
        builder.addAttribute(AnalyticsAttributeKey.TYPE, "options_instructions_bottom_sheet_impression")
        trackEvent(builder.build())
    }

    private inner class OptionsAdapter(val ticketActivationOptions: ArrayList<TicketActivationOption>) :
        RecyclerView.Adapter<ClickTagHolder>() {

        override fun getItemCount(): Int = ticketActivationOptions.size

        override fun onBindViewHolder(holder: ClickTagHolder, position: Int) {
            // The position is captured when the row is bound. If neither the parent fragment nor
            // the activity implements the listener, the sheet still dismisses without reporting
            // anything.
            holder.itemView.setOnClickListener {
                (parentFragment as? OptionSelectedListener ?: activity as? OptionSelectedListener)
                    ?.onOptionSelected(ticketId, ticketActivationOptions[position], actionId)
                dismiss()
            }

            val option = ticketActivationOptions[position]
            val itemView = holder.getViewById<ListItemView>(R.id.option_item)
            itemView.setTitle(option.title)
            itemView.setSubtitle(option.subtitle)
            itemView.setIcon(option.icon)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickTagHolder {
            return ClickTagHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ticket_activation_options_bottom_sheet_item, parent, false)
            )
        }
    }

    /**
     * This wraps OptionsAdapter and calls accept with each position of the full options list to
     * decide whether that row is shown.
     */
    private inner class FilterAdapter(
        target: OptionsAdapter,
        filter: TicketActivationFilter<TicketActivationOption>,
    ) : FilterableAdapter<OptionsAdapter, TicketActivationFilter<TicketActivationOption>>(target, filter) {

        override fun accept(
            target: OptionsAdapter,
            position: Int,
            filter: TicketActivationFilter<TicketActivationOption>,
        ): Boolean {
            val query = filter.query
            // A null or empty query shows every option, so clearing the search restores the whole
            // list.
            if (query.isNullOrEmpty()) {
                return true
            }

            val item = target.ticketActivationOptions[position]
            return filter.matches(item)
        }
    }

    companion object {

        private const val EXTRA_TICKET_ID = "ticketId"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_SUBTITLE = "subtitle"
        private const val EXTRA_SEARCH_HINT = "searchHint"
        private const val EXTRA_OPTIONS = "items"
        private const val EXTRA_ACTION_ID = "actionId"

        private const val MIN_OPTIONS_FOR_FULL_SCREEN = 6
    }
}
