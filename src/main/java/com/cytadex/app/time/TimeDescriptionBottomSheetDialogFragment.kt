/*
 * Shows a bottom sheet that explains a list of arrival times. The times come from the "times"
 * argument, and a "base" timestamp supplies the reference moment. An optional "lineListItem"
 * bundle adds a line header above the list. onViewCreated fills the header, the list and the
 * disclaimer once, then updates the info button each time the configuration flow emits. Analytics
 * open and close events carry attributes taken from the first time and the count of all times. The
 * header's accessory button opens the trip on map only when every time shares one stop and at
 * least one line id exists.
 */
package com.cytadex.app.time

import accessibility.ContentDescriptionUtils
import adapter.ClickTagHolder
import adapter.ListBaseAdapter
import analytics.AnalyticsEvent
import analytics.AnalyticsRecorderFactory
import analytics.AnalyticsRecorderOwner
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.app.actions.tom.StopGroupData
import com.cytadex.app.actions.tom.StopLinesGroupLoader
import com.cytadex.app.actions.tom.TripOnMapEntryPointHelper
import com.cytadex.commons.extension.getParcelableArrayListCompat
import accessibility.AccessibilityUtils
import com.cytadex.commons.utils.UiUtils
import com.cytadex.design.view.list.ListItemView
import com.cytadex.extension.collectWhileStarted
import com.cytadex.extension.createAnalyticsRecorder
import com.cytadex.l10n.LinePresentation
import com.cytadex.network.model.ServerId
import com.cytadex.util.time.ArrivalCertainty
import com.cytadex.util.time.DateFormats
import com.cytadex.util.time.MinutesSpanFormatter
import com.cytadex.util.time.Time
import com.cytadex.util.time.TimeFormatter
import com.cytadex.view.TimeMetadataView
import com.cytadex.web.WebViewActivity
import com.sanjuan.redtulum.R
import config.AppConfiguration
import config.ConfigKeys
import decoration.DrawableDividerDecoration
import app.base.DefaultCompatDialogFragment
import kotlin.LazyThreadSafetyMode
import views.ViewInflater
import com.sanjuan.redtulum.R as AppsflyerR

@Keep
class TimeDescriptionBottomSheetDialogFragment : DefaultCompatDialogFragment(),
    AnalyticsRecorderOwner {
    /**
     * The open and close event builders both call addAttributes, which reads times, so a dialog
     * opened without the "times" argument throws as soon as either event is built.
     */
    override val analyticsRecorder = createAnalyticsRecorder(
        this,
        object : AnalyticsRecorderFactory({ AnalyticsFlowKey.TIME_COMPONENT_POPUP }) {
            override fun createOpenEventBuilder(context: Context) =
                super.createOpenEventBuilder(context).addAttributes()

            override fun createCloseEventBuilder(context: Context) =
                super.createCloseEventBuilder(context).addAttributes()
        },
    )

    private val viewModel: TimeDescriptionViewModel by viewModels()

    /**
     * Loaded once, on first access, from the "times" argument and then cached. NONE skips locking,
     * so the first access must not race across threads. A missing argument fails fast with
     * IllegalStateException.
     */
    val times: List<Time> by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getParcelableArrayListCompat("times", Time::class.java)
            ?: throw IllegalStateException("Have you used TimeDescriptionBottomSheetDialogFragment newInstance(...)?")
    }

    /**
     * For an empty list the builder comes back unchanged, so not even COUNT is added. Real time
     * takes priority over statistical, and statisticalTime equal to -1 counts as absent. For
     * example, isRealTime false with statisticalTime 120000 gives "statistical".
     */
    private fun AnalyticsEvent.Builder.addAttributes(): AnalyticsEvent.Builder {
        val time = times.firstOrNull() ?: return this
        val firstTimeType = when {
            time.isRealTime -> "real_time"
            time.statisticalTime != -1L -> "statistical"
            else -> "static"
        }
        this.with(AnalyticsAttributeKey.FIRST_TIME_TYPE, firstTimeType)

        // Any certainty other than the three listed values is reported as "none".
        val firstTimeQuality = when (time.arrivalCertainty) {
            ArrivalCertainty.HIGH -> "high"
            ArrivalCertainty.MEDIUM -> "medium"
            ArrivalCertainty.LOW -> "low"
            else -> "none"
        }
        this.with(AnalyticsAttributeKey.FIRST_TIME_QUALITY, firstTimeQuality)

        this.with(AnalyticsAttributeKey.COUNT, times.size)

        return this
    }

    /**
     * Nulls are dropped and duplicates are merged in first-seen order. For example, [A, null, A,
     * B] gives [A, B].
     */
    private fun getLineIds() = times.mapNotNull { it.lineId }.distinct()

    /**
     * Returns a stop only when every time has the first time's non-null stop id. For example, [S1,
     * S1] gives S1 and [S1, S2] gives null. A null first stop gives null even if later times have
     * a stop.
     */
    private fun getStopId(): ServerId? {
        val time = times.firstOrNull() ?: return null
        val stopId = time.stopId ?: return null

        if (times.all { it.stopId == stopId }) {
            return stopId
        } else {
            return null
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.time_description_bottom_sheet_dialog_fragment,
            container,
            false,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to the current time when the argument is absent. The same base feeds both the
        // list's relative times and the disclaimer, so the two stay consistent.
        val base = requireArguments().getLong("base", System.currentTimeMillis())

        initLineHeader(view)
        initRecyclerView(view, base)
        initDisclaimer(view, base)
        // initInfoButton runs again on every emission while the view is started. A failed Result
        // becomes a null configuration, which hides the button.
        viewModel.configuration.collectWhileStarted(viewLifecycleOwner) { conf ->
            initInfoButton(view, conf.getOrNull())
        }
    }

    private fun initLineHeader(view: View) {
        val lineView = view.findViewById<ListItemView>(R.id.line)
        val divider = view.findViewById<ImageView>(R.id.divider)

        // The header and its divider are hidden together when the bundle is missing or when icon,
        // title and subtitle are all null.
        val bundle = requireArguments().getBundle("lineListItem")
        if (bundle == null) {
            lineView.visibility = View.GONE
            divider.visibility = View.GONE
            return
        }

        val item = LinePresentation.DataListItem.fromBundle(bundle)
        if (item.icon == null && item.title == null && item.subtitle == null) {
            lineView.visibility = View.GONE
            divider.visibility = View.GONE
            return
        }

        lineView.visibility = View.VISIBLE
        lineView.setIcon(item.icon)
        lineView.setTitle(item.title)
        lineView.setSubtitle(item.subtitle)
        lineView.setContentDescription(item.contentDescription)

        // The trip-on-map binding is attempted only after the header has been made visible.
        initTripOnMapButton(lineView)
    }

    private fun initRecyclerView(view: View, base: Long) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = TimeAdapter(base, times)
        recyclerView.addItemDecoration(
            DrawableDividerDecoration(
                view.context,
                R.drawable.divider_horizontal_full,
            ),
        )
    }

    private fun initDisclaimer(view: View, base: Long) {
        val disclaimer = view.findViewById<TextView>(R.id.disclaimer)
        // The base is formatted as a time of day only, with the noon and midnight words
        // suppressed.
        val disclaimerMessage = getString(
            R.string.time_display_expanded_relevant,
            DateUtils.formatDateTime(
                view.context,
                base,
                DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_NOON or DateUtils.FORMAT_NO_MIDNIGHT,
            ),
        )
        disclaimer.text = disclaimerMessage

        val disclaimerVoiceoverTitle =
            getString(R.string.time_display_expanded_voiceover_arrivals_title)
        val disclaimerVoiceoverMessage = getString(
            R.string.time_display_expanded_voiceover_relevant,
            DateUtils.formatDateTime(
                view.context,
                base,
                DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_NOON or DateUtils.FORMAT_NO_MIDNIGHT,
            ),
        )
        // The screen reader gets the voiceover title and message joined, instead of the visible
        // disclaimer text.
        ContentDescriptionUtils.setJoinedContentDescription(
            disclaimer,
            disclaimerVoiceoverMessage,
            disclaimerVoiceoverTitle,
        )
    }

    private fun initInfoButton(view: View, conf: AppConfiguration?) {
        val moreInfoButton = view.findViewById<Button>(R.id.more_info)
        // The button is visible only when the key is exactly true. A null configuration or a
        // missing or false key hides it. The listener is replaced on each emission.
        moreInfoButton.isVisible = conf?.get(ConfigKeys.TIME_DISPLAY_INFO_BUTTON_ENABLED) == true
        moreInfoButton.setOnClickListener { onInfoButtonClick() }
    }

    private fun initTripOnMapButton(listItemView: ListItemView) {
        // Returns silently when the accessory is not a Button, when the times span several stops,
        // or when no line id exists.
        val button = listItemView.accessoryView as? Button ?: return
        val stopId = getStopId() ?: return
        val lineIds = getLineIds()
        if (lineIds.isEmpty()) {
            return
        }

        // The provider captures the stop and line ids computed above.
        val tomProvider = { StopGroupData(stopId, lineIds) }
        val tomInfoProvider = StopLinesGroupLoader(tomProvider)
        val entryPointHelper = TripOnMapEntryPointHelper(
            TripOnMapEntryPointHelper.Host(null, this),
            tomInfoProvider,
            "time_display_action_sheet",
            false,
            null,
        )
        entryPointHelper.bind(button)
    }

    private fun onInfoButtonClick() {
        // Does nothing once the fragment is detached. The click is recorded with the same popup
        // attributes before the explanation page opens in a web view.
        val context = context ?: return
        analyticsRecorder.addEvent(
            AnalyticsEvent
                .Builder(AnalyticsEventKey.BUTTON_CLICK)
                .with(AnalyticsAttributeKey.TYPE, "time_component_popup_clicked")
                .addAttributes()
                .build(),
        )
        val url = getString(R.string.time_display_expanded_explanation_url)
        val title = getString(R.string.time_display_expanded_explanation_title)
        startActivity(WebViewActivity.createStartIntent(context, url, title))
    }

    /**
     * Binds one row per time. A frequency-based time shows an "every" text and hides the scheduled
     * time. Any other time shows the formatter's text next to an absolute scheduled time.
     */
    class TimeAdapter(val base: Long, times: List<Time>) :
        ListBaseAdapter<Time>(times) {

        val timeFormatter = TimeFormatter(MinutesSpanFormatter.SpanSystem.PASSIVE)

        /**
         * Rows are formatted relative to base rather than the bind moment, so every row matches
         * the disclaimer.
         */
        override fun onBindViewHolder(holder: ClickTagHolder, position: Int) {
            val time = items[position]

            val timeView = holder.getViewById<TextView>(AppsflyerR.id.time)
            val staticTimeView = holder.getViewById<TextView>(R.id.static_time)
            val context = holder.itemViewContext
            val formatted = timeFormatter.format(base, context, time)
            val timeText = formatted.text

            // The content description is cleared so that accessibility reads the visible "every"
            // text.
            if (time.frequency != null) {
                timeView.contentDescription = null
                UiUtils.setTextOrGone(
                    timeView,
                    context.getString(R.string.time_display_every_min_range, timeText),
                )
                staticTimeView.isGone = true
            } else {
                AccessibilityUtils.setContentDescription(timeView, formatted.contentDescription)
                UiUtils.setTextOrVisibility(timeView, timeText, View.GONE)

                // Today's times show only the clock time, while other days show the date as well.
                val formattedTime = when {
                    DateFormats.isToday(time.timeMillis) -> DateUtils.formatDateTime(
                        context,
                        time.timeMillis,
                        DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_NOON or DateUtils.FORMAT_NO_MIDNIGHT,
                    )
                    else -> DateFormats.formatDateAndTime(context, time.timeMillis)
                }
                UiUtils.setTextOrGone(
                    staticTimeView,
                    context.getString(R.string.time_display_scheduled_time, formattedTime),
                )
            }

            // Units and metadata are set in both branches, so a recycled row never keeps the
            // previous time's values.
            UiUtils.setTextOrGone(
                holder.getViewById<TextView>(R.id.time_units),
                formatted.units,
            )
            holder.getViewById<TimeMetadataView>(R.id.time_metadata).setTimeOrGone(time)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickTagHolder {
            return ClickTagHolder(
                ViewInflater.inflate(parent, R.layout.time_description_item, parent, false),
            )
        }
    }
}
