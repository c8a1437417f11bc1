/*
 * Turns a line's stop list into RecyclerView rows and expands the stop at selectedIndex with a
 * schedule, metadata, and trip-on-map and trip-notification buttons, but only when the line's view
 * type is null or DEFAULT. The constructor turns the line colours into a LineGroupDecorator. When
 * an activity can be found from the context, it also builds the two entry-point helpers, which
 * read the stop-time cache and the selected stop lazily through lambdas. updateSchedules fills
 * per-index schedules and vehicle locations from service-alert times, then rebuildStopTimes
 * derives the selected stop's real-time list before the list is refreshed. onCreateViewHolder,
 * onBindViewHolder and onViewRecycled all branch on the view-type numbers that getItemViewType
 * returns.
 */
package app.clicks3

import accessibility.AccessibilityUtils
import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.clicks.TaggedCallback
import collections.CollectionUtils
import collections.ListUtils
import colors.ColorBlending
import com.cytadex.app.actions.notifications.TripNotificationData
import com.cytadex.app.actions.notifications.TripNotificationSnapshotFactory
import com.cytadex.app.actions.notifications.TripNotificationsEntryPointHelper
import com.cytadex.app.actions.tom.ServerIdPairSnapshotLoader
import com.cytadex.app.actions.tom.TripOnMapEntryPointHelper
import com.cytadex.commons.geo.BoxE6
import com.cytadex.commons.utils.Color
import com.cytadex.commons.utils.UiUtils
import com.cytadex.commons.utils.collections.CollectionHashMap
import com.cytadex.design.view.list.ListItemView
import com.cytadex.extension.AnalyticsExtensions
import com.cytadex.l10n.LinePresentationType
import com.cytadex.network.model.ServerId
import com.cytadex.transit.Schedule
import com.cytadex.transit.TransitLine
import com.cytadex.transit.TransitPatternTrips
import com.cytadex.transit.TransitStop
import com.cytadex.transit.TransitType
import com.cytadex.transit.TransitTypes
import com.cytadex.util.time.Time
import com.cytadex.util.time.TimeVehicleLocation
import com.cytadex.view.ScheduleView
import com.cytadex.view.TimeMetadataView
import com.sanjuan.redtulum.R
import linedetail.LineDetailServiceAlert
import listeners.ScheduleClickListener
import metro.LineGroupDimens
import app.base.MetroContext
import holders.ClickTagHolder
import recycler.LineGroupDecorator
import util.ObjectEquality as ObjectUtils
import util.Preconditions2 as Preconditions

// Lists the stops of a line; the selected stop is shown together with its schedule.
open class LineStopsAdapter(
    val context: Context,
    val line: TransitLine,
    val stops: List<TransitStop>,
    val patternTrips: TransitPatternTrips?,
    val stationId: ServerId?,
    var selectedStop: TransitStop?,
    val scheduleProvider: ScheduleProvider,
    val listener: StopSelectionListener?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kotlin runs initialisers and init blocks in declaration order, so these checks run before
     * any property below is computed.
     */
    init {
        Preconditions.checkNotNull(context)
        Preconditions.checkNotNull(line, "lines")
        Preconditions.checkNotNull(stops, "lineStops")
    }

    val inflater: LayoutInflater = LayoutInflater.from(context)
    val decorator: LineGroupDecorator
    val viewType: TransitType.ViewType? = TransitTypes.getViewType(line)
    @JvmField
    var mapBounds: BoxE6? = patternTrips?.bounds
    /**
     * indexOf gives -1 when selectedStop is null or not in stops, and then no position gets view
     * type 2.
     */
    var selectedIndex: Int = stops.indexOf(selectedStop)
    /**
     * Fixed at construction, so getItemCount keeps this size even if the stops list changes later.
     */
    val stopCount = stops.size

    /**
     * schedules is keyed by the stopIndex carried on service-alert times and read back by adapter
     * position, while stopTimes is keyed by the selected index only.
     */
    val schedules = SparseArray<Schedule>()
    val vehicleLocations = androidx.collection.ArrayMap<Any?, TimeVehicleLocation>()
    val stopTimes = SparseArray<List<Time>>()
    /**
     * Scratch buffer shared by both passes of rebuildStopTimes; each pass clears it, so sublists
     * of it are only valid until the next clear.
     */
    val tempTimes = ArrayList<Time>()

    val tripOnMapHelper: TripOnMapEntryPointHelper?

    val tripNotificationsHelper: TripNotificationsEntryPointHelper?

    init {
        val lineColor = TransitTypes.getLineColor(context, line.lineGroup)
        val lineTextColor = TransitTypes.getTextColor(context, lineColor)

        // The decorator only gets selectedIndex as it is at construction, plus the line colour
        // blended with Color.NEUTRAL at factor 0.65, the line colour itself and its matching text
        // colour.
        decorator = LineGroupDecorator(
            context, selectedIndex,
            context.resources.getDimensionPixelSize(LineGroupDimens.line_group_decorator_start_offset),
            context.resources.getDimensionPixelSize(LineGroupDimens.line_group_decorator_radius),
            context.resources.getDimensionPixelSize(LineGroupDimens.line_group_decorator_stroke_size),
            ColorBlending.blend(0.65f, lineColor.argb, Color.NEUTRAL.argb),
            lineColor.argb,
            lineTextColor.argb,
        )

        // With no activity, both helpers stay null, and onBindViewHolder skips binding their
        // buttons through the safe calls.
        val activity = AnalyticsExtensions.getActivity(context)
        // The lambda returns the live stopTimes array, so the helper sees whatever
        // rebuildStopTimes stored last.
        val stopTimesProvider = ServerIdPairSnapshotLoader { stopTimes }
        tripOnMapHelper =
            if (activity == null) null
            else TripOnMapEntryPointHelper(
                activity, stopTimesProvider, "line_view_station", true,
            )
        // The stop is looked up when the snapshot is requested, so it follows the current
        // selectedIndex rather than the one at construction.
        val notificationsProvider = TripNotificationSnapshotFactory {
            TripNotificationData(stops[selectedIndex], listOf(line))
        }
        tripNotificationsHelper =
            if (activity == null) null
            else TripNotificationsEntryPointHelper(
                activity, notificationsProvider, "line_view_station",
            )
    }

    final override fun getItemCount(): Int = stopCount

    // 2: the selected stop with its schedule, 0: any other stop, 1: stops of lines without a default view type.
    final override fun getItemViewType(position: Int): Int {
        val selected = selectedIndex
        val type = viewType
        val canSchedule = type == null || type == TransitType.ViewType.DEFAULT
        // Example: with a DEFAULT type and selectedIndex 3, position 3 gives 2 and position 4
        // gives 0; with any other non-null type, every position gives 1, the selected one
        // included.
        return when {
            canSchedule && position == selected -> 2
            !canSchedule -> 1
            else -> 0
        }
    }

    /**
     * Returns null for positions where no service-alert schedule was stored; serverId is unused
     * here and is only there for overrides.
     */
    open fun getSchedule(position: Int, serverId: ServerId?): Schedule? = schedules[position]

    /**
     * Gives the pattern's timetable for the stop's server id, or null when there are no pattern
     * trips.
     */
    open fun getPatternSchedule(position: Int, serverId: ServerId?): Schedule? {
        val pattern = patternTrips ?: return null
        return pattern.schedules[serverId]
    }

    /**
     * For each alert entry of this line, groups its times by stopIndex when their pattern id
     * matches this pattern, and stores one Schedule per index. A later entry replaces an earlier
     * one at the same index, and vehicle locations are overwritten per vehicle id.
     */
    open fun updateSchedules(serviceAlertLines: CollectionHashMap.ArrayListHashMap<ServerId, LineDetailServiceAlert>) {
        val dordeNex = serviceAlertLines.get(line.serverId)
        // With no alert entries for this line, nothing is rebuilt or notified.
        if (CollectionUtils.isEmpty(dordeNex)) return

        // Once alerts exist, patternTrips must be non-null, or the !! throws; the value is the
        // pattern's server id, compared with each time's pattern id.
        val stopId = patternTrips!!.pattern.serverId

        val lines = dordeNex!!
        for (i in lines.indices) {
            val serviceTimes = CollectionHashMap.ArrayListHashMap<Int, Time>()
            for (time in lines[i].times) {
                if (stopId.equals(time.getPatternId())) {
                    serviceTimes.addValue(time.stopIndex, time)
                    val location = time.vehicleLocation
                    if (location != null) vehicleLocations.put(location.vehicleId, location)
                }
            }
            for (entry in serviceTimes.entries) {
                schedules.put(entry.key, Schedule(entry.value, true))
            }
        }

        // The cache is rebuilt before the notify, so rebound rows and the trip-on-map helper read
        // the new times.
        rebuildStopTimes()
        notifyDataSetChanged()
    }

    // Caches for the selected stop up to three leading real-time times, plus up to three
    // real-time times of the next stop that come before the selected stop's first trip.
    fun rebuildStopTimes() {
        // With no selected stop, stopTimes keeps its previous contents.
        if (selectedStop == null) return

        val times = ArrayList<Time>()
        val selected = selectedIndex

        // First pass: keep only the leading run of filtered times that are real-time and carry a
        // vehicle location. Example: [RT+loc, RT+loc, scheduled, RT+loc] counts 2 and yields the
        // first two.
        var upcoming = schedules[selected]?.getTimes() ?: emptyList()
        tempTimes.clear()
        tempTimes.ensureCapacity(upcoming.size)
        ListUtils.filter(upcoming, null, TaggedCallback(this, 6), tempTimes)
        if (tempTimes.isEmpty()) {
            upcoming = emptyList()
        } else {
            var realTimeCount = 0
            for (time in tempTimes) {
                if (time.isRealTime() && time.vehicleLocation != null) realTimeCount++ else break
            }
            upcoming = if (realTimeCount > 0) tempTimes.subList(0, realTimeCount) else emptyList()
        }
        // addAll copies the elements into times before tempTimes is cleared for the second pass.
        times.addAll(CollectionUtils.limit(3, upcoming))

        // Only runs when the selected stop is not the last stop of the pattern, so index selected
        // + 1 exists in the pattern.
        if (selected < patternTrips!!.pattern.stopRefs.size - 1) {
            val current = schedules[selected]?.getTimes() ?: emptyList()
            if (current.isNotEmpty()) {
                val next = schedules[selected + 1]?.getTimes() ?: emptyList()
                // The first trip at the selected stop is matched by tripId in the next stop's
                // list, and only the next-stop times before that match are considered.
                val transferTime = current[0]
                val transferIndex = next.indexOfFirst { ObjectUtils.equal(it.tripId, transferTime.tripId) }
                if (transferIndex != -1) {
                    val sublist = next.subList(0, transferIndex)
                    tempTimes.clear()
                    tempTimes.ensureCapacity(sublist.size)
                    ListUtils.filter(sublist, null, TaggedCallback(this, 6), tempTimes)
                    // Reversed so the times closest to the matched trip come first. Example: next
                    // [a,b,c,T] gives sublist [a,b,c], reversed to [c,b,a]; if c and b are
                    // real-time with locations and a is not, [c,b] is kept.
                    tempTimes.reverse()
                    val reversed = if (tempTimes.isEmpty()) {
                        emptyList()
                    } else {
                        var realTimeCount = 0
                        for (time in tempTimes) {
                            if (time.isRealTime() && time.vehicleLocation != null) realTimeCount++ else break
                        }
                        if (realTimeCount > 0) tempTimes.subList(0, realTimeCount) else emptyList()
                    }
                    times.addAll(CollectionUtils.limit(3, reversed))
                }
            }
        }

        // put replaces only the selected index; entries cached for earlier selections stay.
        stopTimes.put(selected, times)
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on every holder coming from onCreateViewHolder, which always builds
        // ClickTagHolder.
        val h = holder as ClickTagHolder
        val stopItem = h.findView(R.id.item) as ListItemView
        val metadata = h.findView(R.id.metadata) as TimeMetadataView
        val infoSpace: View = h.findView(R.id.stop_details)!!
        val scheduleButton: View = h.findView(R.id.stop_schedule)!!
        val tripOnMapButton = h.findView(R.id.trip_on_map_button) as Button
        val tripAlertsButton = h.findView(R.id.trip_notifications_button) as Button
        val tripNotificationsProgress = h.findView(R.id.progress_bar) as ProgressBar

        val stop = stops[position]
        stopItem.setSubtitle(
            if (ObjectUtils.equal(stop.serverId, stationId)) R.string.line_nearby_station else 0,
        )
        stopItem.setTitle(stop.name)
        // Joins the spoken station name and the subtitle, skipping empty parts.
        stopItem.setContentDescription(
            AccessibilityUtils.joinNonEmpty(
                context.getString(R.string.voice_over_lineview_station_name, stopItem.getTitle()),
                stopItem.getSubtitle(),
            ),
        )
        stopItem.getAccessoryView()?.let { accessoryView ->
            accessoryView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        }

        when (h.getItemViewType()) {
            2 -> {
                val scheduleView = h.findView(com.sanjuan.redtulum.R.id.time) as ScheduleView
                val serverId = stops[position].serverId
                // The pattern timetable is the fallback; a service-alert schedule replaces it
                // unless the provider hides schedules, and Schedule.EMPTY is used when neither
                // exists.
                var schedule = getPatternSchedule(position, serverId)
                if (!scheduleProvider.isScheduleHidden()) {
                    schedule = getSchedule(position, serverId) ?: schedule
                }
                scheduleView.setSchedule(schedule ?: Schedule.EMPTY, scheduleProvider.getReferenceTime())
                // Whenever the ScheduleView reports, its schedule is copied into the metadata
                // view.
                scheduleView.setListener { metadata.setSchedule(it.schedule) }
                (context.getSystemService("metro_context") as MetroContext)
                    .getPresenter(LinePresentationType.LINE_DETAIL)
                    .bind(scheduleView.getContext(), scheduleView.lineView, line)
                // The row's own description, the metadata description and the schedule description
                // are merged onto the stop item.
                AccessibilityUtils.setJoinedContentDescription(
                    stopItem,
                    stopItem.getContentDescription(),
                    metadata.getContentDescription(),
                    scheduleView.getContentDescription(),
                )
                // The last stop hides both the details area and the schedule button.
                val isLastItem = position == stopCount - 1
                UiUtils.setVisibility(if (isLastItem) View.GONE else View.VISIBLE, infoSpace, scheduleButton)
                infoSpace.setOnClickListener(SectionClickListener(0, this, h))
                scheduleButton.setOnClickListener(ScheduleClickListener(this, h, scheduleView, 1))
                tripOnMapHelper?.bindButton(tripOnMapButton)
                tripNotificationsHelper?.bindButton(tripAlertsButton, tripNotificationsProgress)
            }
            1 -> {
                stopItem.setAccessoryDrawable(R.drawable.ic_arrow_end_12_on_surface_emphasis_low)
                h.itemView.setOnClickListener(SectionClickListener(0, this, h))
            }
            else -> {
                h.itemView.setOnClickListener(LineGroupItem(0, this, h))
            }
        }
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only type 2 gets the schedule layout; types 0 and 1 share the plain stop layout.
        val layoutId = if (viewType == 2) R.layout.line_detail_stop_schedule_view
        else R.layout.line_detail_stop_view
        val root = inflater.inflate(layoutId, parent, false)
        // Rows created for the expanded type are marked activated.
        root.setActivated(viewType == 2)
        return ClickTagHolder(root)
    }

    final override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val h = holder as ClickTagHolder
        // A recycled expanded holder whose position is no longer the selected index loses its
        // layout transition; a holder still at the selected index keeps it.
        if (h.getItemViewType() == 2 && h.getAdapterPosition() != selectedIndex) {
            val viewGroup = h.itemView as ViewGroup
            viewGroup.setLayoutTransition(null)
        }
    }

    /**
     * Has no members and is only held by the adapter.
     */
    interface StopSelectionListener

    /**
     * Supplies the reference time passed to ScheduleView, and whether service-alert schedules are
     * suppressed in favour of the pattern timetable.
     */
    interface ScheduleProvider {
        fun getReferenceTime(): Time
        fun isScheduleHidden(): Boolean
    }
}
