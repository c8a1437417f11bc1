/*
 * Bundles many unrelated callbacks into one class that holds an integer kind and two untyped
 * arguments. Each interface method casts firstArg and secondArg to the types its own callback
 * needs. The methods invoke, onComplete and then(o) branch on kind, and the last branch of each
 * takes every kind it does not list. The other methods never read kind, so the caller must pair
 * each method with arguments of the matching types, or the first cast throws ClassCastException.
 * The object itself holds no mutable state. Shared state lives in the objects passed in, such as
 * an AtomicReference, an AtomicBoolean or a station section cache.
 */
package app.callbacks2

import app.mot.PaymentCallbackHolder
import ads.RewardedVideoHelper
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.n_2
import androidx.appcompat.widget.d0_2
import androidx.camera.camera2.internal.q_2
import androidx.camera.core.impl.DeferrableSurface
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.Fragment
import app.dispatch4.CallbackDispatcher
import camera.CameraLogger
import collections.CollectionUtils
import collectionutils.ComponentsSource
import collectionutils.ListBuilder
import collections.ListUtils
import com.google.android.datatransport.Priority
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.k_2
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.cytadex.CytadexActivity
import com.cytadex.CytadexExecutors
import com.cytadex.app.home.dashboard.AlternateTripPlannerFragment
import com.cytadex.app.home.dashboard.DashboardFragment
import com.cytadex.app.home.dashboard.DefaultTripPlannerFragment
import com.cytadex.app.home.dashboard.FeatureTripPlannerFragment
import com.cytadex.app.home.dashboard.GtfsTripPlannerFragment
import com.cytadex.app.home.tab.HomeTab
import com.cytadex.app.home.tab.HomeTabSpec
import com.cytadex.app.mot.protocol.GetMotUserActivationsRequest
import com.cytadex.app.mot.purchase.MotStopSelectionFragment
import com.cytadex.app.dordenex.LineServiceAlertSelectionActivity
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.commons.view.CountDownView
import com.cytadex.design.view.AlertMessageView
import com.cytadex.design.view.list.ListItemView
import com.cytadex.gcm.GcmNotificationActivity
import com.cytadex.core.model.image.ResourceImage
import com.cytadex.network.model.ServerId
import com.cytadex.offline.GtfsConfiguration
import com.cytadex.payment.account.bank.BankPaymentMethod
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.paymentmethod.PaymentAccountPaymentMethodsFragment
import com.cytadex.payment.account.paymentmethod.PaymentMethod
import com.cytadex.payment.account.profile.PaymentAccountAddProfileActivity
import com.cytadex.payment.configuration.TicketingAgencyCapability
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.ticket.TicketId
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptFragment
import com.cytadex.ticketing.wallet.WalletResponse
import com.cytadex.transit.LocationDescriptor
import com.cytadex.transit.TransitStop
import com.cytadex.util.DistanceUtils
import com.cytadex.util.time.DateFormats
import com.cytadex.util.time.MinutesSpanFormatter
import com.sanjuan.redtulum.R
import config.AppConfiguration
import config.ConfigKeys
import crypto.PrimitiveConfig
import crypto.PrimitiveFactory
import app.ticketing.mobeepass.DispatchAdapter
import events.EventRecord
import eventstore.SqlRow
import eventstore.SqlRowMapper
import eventstore.SqlRowResult
import explore.ExploreHomeFragment
import app.home.ZalririxHomeFragment
import features.FeatureConfigKeys
import futures.AsyncFunction
import futures.FutureResult
import futures.FutureUtils
import items.ConfigHolder
import keys.KeyDerivation
import lines.LineServiceAlertsFragment
import lines.LinesTabFragment
import app.observers.ClickActionListener
import locationutils.StationDistance
import app.filelog.AppLogger
import app.base.MetroContext
import nearby.NearbyTabFragment
import paymentflow.PaymentConstants
import profile.PaymentAccountDetails
import purchase.PurchaseStepHandler
import search.LocationSearchView
import stationresults.StationResults
import stations.StationsTabFragment
import stationselection.StationSelectionFragment
import summary.StationSummary
import utils.DescriptorWithItems
import utils.ListenerCallback
import utils.StringUtils
import validation.ProviderValidationInfo
import viewer.ViewerHost
import walking.StationWalkTime
import wallet.WalletHomeFragment
import java.math.BigDecimal
import java.security.GeneralSecurityException
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/** Shared callback object; [kind] selects which of the merged behaviours runs. */
class MultiTaskCallback(val kind: Int, val firstArg: Any?, val secondArg: Any?) : SuccessContinuation<Any?, Any?>,
    CountDownView.Listener, CallbackToFutureAdapter.Resolver<Any?>, ListenerCallback<Any?>, OnCompleteListener<Any?>,
    ComponentsSource<Any?, Any?>, Continuation<Any?, Any?>, OnSuccessListener<Any?>,
    SqlRowMapper.DatabaseFunction<Any?, Any?>, AsyncFunction<Any?, Any?>, d0_2.a_2
{
    // Builds the kind-7 instance used by convert. The argument order is swapped here, so firstArg
    // holds the GtfsConfiguration and secondArg the AppConfiguration, which is exactly how convert
    // casts them.
    constructor(configuration: AppConfiguration, gtfsConfiguration: GtfsConfiguration) :
        this(7, gtfsConfiguration, configuration)

    // Reads firstArg as a PrimitiveFactory and secondArg as a PrimitiveConfig. It then passes
    // params.data and the config's parameters to the factory. A GeneralSecurityException from
    // create propagates to the caller.
    @Throws(GeneralSecurityException::class)
    fun encryptKey(params: KeyDerivation.KeyParams): Any? {
        val factory = firstArg as PrimitiveFactory
        val config = secondArg as PrimitiveConfig
        return factory.create(params.data, config.toParams())
    }

    // Checks the resolved surfaces before a capture session opens. An empty list yields a failed
    // future holding IllegalArgumentException. A null entry yields a failed future holding
    // SurfaceClosedException. Only when both checks pass is the list wrapped as a successful
    // future.
    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any?): ListenableFuture<Any?> {
        val session = firstArg as q_2
        val deferrableSurfaces = secondArg as ArrayList<*>
        val surfaces = o as List<*>
        session.toString()
        Objects.toString(surfaces)
        CameraLogger.debug("SyncCaptureSessionBase")
        if (surfaces.isEmpty()) {
            val e = IllegalArgumentException("Unable to open capture session without surfaces")
            return FutureResult.Failed(e)
        }
        // secondArg must run parallel to the incoming list, because indexOf finds the first null
        // and names the DeferrableSurface at that index; for example, surfaces [a, null, c] report
        // deferrableSurfaces[1].
        if (surfaces.contains(null)) {
            val e = DeferrableSurface.SurfaceClosedException(
                deferrableSurfaces[surfaces.indexOf(null)] as DeferrableSurface,
                "Surface closed"
            )
            return FutureResult.Failed(e)
        }
        return FutureUtils.ofList(surfaces) as ListenableFuture<Any?>
    }

    // Maps a HomeTab to a spec of the fragment class that hosts it plus optional arguments. Only
    // NEARBY and TRIP_PLANNER read the configuration, and only TRIP_PLANNER reads the GTFS
    // configuration, so the non-null assertions can throw only for those tabs. A tab without a
    // mapping throws IllegalStateException.
    override fun convert(o: Any?): Any? {
        val configuration = secondArg as AppConfiguration?
        val gtfsConfiguration = firstArg as GtfsConfiguration?
        val tab = o as HomeTab
        when (tab) {
            HomeTab.DASHBOARD -> return HomeTabSpec(
                tab,
                DashboardFragment::class.java,
                null
            )

            HomeTab.NEARBY -> {
                // The flag reaches NearbyTabFragment under the key is_smaller_map_supported; a
                // missing or non-Boolean value fails at this cast.
                val booleanValue =
                    configuration!!.get(FeatureConfigKeys.SMALLER_MAP_SUPPORTED) as Boolean
                val bundle = Bundle()
                bundle.putBoolean("is_smaller_map_supported", booleanValue)
                return HomeTabSpec(tab, NearbyTabFragment::class.java, bundle)
            }

            HomeTab.LINES -> return HomeTabSpec(
                tab,
                LineServiceAlertsFragment::class.java,
                null
            )

            HomeTab.EXPLORE -> return HomeTabSpec(
                tab,
                ExploreHomeFragment::class.java,
                null
            )

            HomeTab.UNIFIED_WALLET -> return HomeTabSpec(
                tab,
                WalletHomeFragment::class.java,
                null
            )

            HomeTab.TRIP_PLANNER -> {
                // A disabled trip planner gives mode 0. An enabled planner gives 3 when GTFS is
                // enabled and 1 otherwise, and the GTFS check runs only after the planner is found
                // enabled.
                val mode: Int = if (!(configuration!!.get(ConfigKeys.TRIP_PLANNER_ENABLED) as Boolean)) {
                    0
                } else if (gtfsConfiguration!!.isEnabled()) {
                    3
                } else {
                    1
                }
                val fragmentClass: Class<out Fragment>
                // Mode 0 selects DefaultTripPlannerFragment, 1 selects FeatureTripPlannerFragment
                // and 3 selects GtfsTripPlannerFragment.
                fragmentClass = if (mode != 0) {
                    when (mode) {
                        1 -> FeatureTripPlannerFragment::class.java
                        2 -> AlternateTripPlannerFragment::class.java
                        3 -> GtfsTripPlannerFragment::class.java
                        else -> {
                            val s = DispatchAdapter.concat(mode, "Unknown trip planner mode: ")
                            throw IllegalStateException(s)
                        }
                    }
                } else {
                    DefaultTripPlannerFragment::class.java
                }
                return HomeTabSpec(tab, fragmentClass, null)
            }

            HomeTab.TRANSIT_TYPE_STATIONS -> return HomeTabSpec(
                tab,
                StationsTabFragment::class.java,
                null
            )

            HomeTab.TRANSIT_TYPE_LINES -> return HomeTabSpec(
                tab,
                LinesTabFragment::class.java,
                null
            )

            HomeTab.ZALRIRIX -> return HomeTabSpec(
                tab,
                ZalririxHomeFragment::class.java,
                null
            )

            else -> {
                val s = "Unknown home tab: $tab"
                throw IllegalStateException(s)
            }
        }
    }

    // When the receipt countdown ends, stops the fragment's CountDownView first and then asks its
    // view model to reload the ticket from secondArg, passing false as the second argument.
    override fun onCountDownFinished() {
        val fragment = firstArg as WeTechTicketReceiptFragment
        val ticketId = secondArg as TicketId?
        val countDownView = fragment.countDownView
        countDownView.stop()
        fragment.viewModel.loadTicket(ticketId, false)
    }

    // Stores the completer in the AtomicReference from firstArg, so code holding that reference
    // can complete or fail the future later. The returned value serves as the future's debug
    // label; for example, tag "open" gives "open-cancellation", and a null tag gives
    // "null-cancellation" through Kotlin's nullable string concatenation.
    @Suppress("UNCHECKED_CAST")
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val reference = firstArg as AtomicReference<Any?>
        val tag = secondArg as String?
        reference.set(completer)
        return tag + "-cancellation"
    }

    // Kind 5 tells a station selection listener which stop was picked and whether the fragment is
    // choosing the origin. Kind 9 asks a ViewerHost to show the QR code with its server id under
    // the inspection_qr_code_viewer key. Any other kind opens the payment account activity's
    // profile form for the details' profile type with the given fields. Every branch returns true.
    override fun invoke(o: Any?): Boolean {
        when (kind) {
            5 -> {
                val fragment = firstArg as MotStopSelectionFragment
                val stop = secondArg as TransitStop?
                (o as MotStopSelectionFragment.StationSelectionListener).onStopSelected(stop, fragment.isOrigin)
            }
            9 -> {
                val qrCode = firstArg as String?
                val serverId = secondArg as ServerId?
                (o as ViewerHost).showViewer("inspection_qr_code_viewer", qrCode, serverId, false)
            }
            else -> {
                val details = firstArg as PaymentAccountDetails
                val fields = secondArg as ArrayList<*>?
                (o as PaymentAccountAddProfileActivity).showProfileForm(details.profileType, fields.unsafeCast())
            }
        }
        return true
    }

    // Branches on kind; the last branch handles every kind other than 13, 6 and 15.
    override fun onComplete(task: Task<Any?>) {
        val first = firstArg
        val second = secondArg
        when (kind) {
            13 -> {
                val paymentFlow = first as PaymentConstants
                val uuid = second as UUID?
                val defaultAmount: BigDecimal? = PaymentConstants.DEFAULT_AMOUNT
                // Hands the finished task and the flow's UUID to the payment flow; this branch
                // reads nothing from the task itself.
                paymentFlow.onTaskCompleted(uuid, task)
            }
            6 -> {
                val activity = first as LineServiceAlertSelectionActivity
                val lines = second as ArrayList<*>?
                val requestCode = LineServiceAlertSelectionActivity.REQUEST_CODE
                // On success, the service alerts map is stored on the activity before showContent
                // displays the lines from secondArg. On failure, the screen is swapped for the
                // loading-failed layout.
                if (task.isSuccessful) {
                    activity.dordeNex = (task.result as Map<*, *>?).unsafeCast()
                    AppLogger.debug(
                        "LineServiceAlertSelectionActivity",
                        "Service alerts retrieved successfully - service alerts: %s",
                        activity.dordeNex
                    )
                    activity.showContent(lines.unsafeCast())
                } else {
                    AppLogger.debug("LineServiceAlertSelectionActivity", "Failed to retrieve service alerts")
                    // findViewById runs after setContentView, so it searches the failure layout
                    // that was just set.
                    activity.setContentView(R.layout.activity_loading_failed)
                    activity.findViewById<AlertMessageView>(R.id.error_view)
                        .setNegativeButtonClickListener(ClickActionListener(activity, 27))
                }
            }
            15 -> {
                val activity = first as GcmNotificationActivity
                val pending = second as AtomicBoolean
                val tag = GcmNotificationActivity.TAG
                // Clears the pending flag before the activity finishes, and the zero resource ids
                // passed to overridePendingTransition turn off the transition animation.
                pending.set(false)
                activity.finish()
                activity.overridePendingTransition(0, 0)
            }
            else -> {
                // Every other kind resets the rewarded-video row: the button gets the
                // remove_ads_rv_watch text back, and the progress bar becomes INVISIBLE, which
                // keeps its layout space.
                val helper = first as RewardedVideoHelper
                val view = second as ListItemView
                view.findViewById<Button>(R.id.button).setText(R.string.remove_ads_rv_watch)
                view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.INVISIBLE
            }
        }
    }

    // Only the delete action removes the bank payment method through the holder's fragment;
    // method!! throws if secondArg is null at that point. Returning false leaves every click
    // unconsumed.
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val holder = firstArg as PaymentAccountPaymentMethodsFragment.PaymentMethodsHolder
        val method: PaymentMethod? = secondArg as BankPaymentMethod?
        if (item.itemId == R.id.action_delete) {
            PaymentAccountPaymentMethodsFragment.removePaymentMethod(holder.fragment, method!!.id)
        }
        return false
    }

    // Passes the loaded PaymentAccount, which may be null, together with the account id from
    // secondArg to the search view.
    override fun onSuccess(o: Any?) {
        val view = firstArg as LocationSearchView
        val accountId = secondArg as String?
        view.onPaymentAccountLoaded(accountId, o as PaymentAccount?)
    }

    // Builds a follow-up Task from the previous result o, chosen by kind. Kind 0 adds distance and
    // walking time to a location descriptor. Kind 4 makes sure a list of activations is present.
    // Kind 10 filters station sections. Any other kind builds a station summary from a wallet
    // response. Kind 4 may return a pending task; the other branches return tasks that are already
    // complete.
    @Suppress("UNCHECKED_CAST")
    override fun then(o: Any?): Task<Any?> {
        return when (kind) {
            0 -> {
                val activity = firstArg as CytadexActivity
                val configuration = secondArg as AppConfiguration?
                val descriptor = o as LocationDescriptor
                val location: LatLonE6 = descriptor.latLon
                // Collects subtitle pieces in order: the descriptor's own items, then distance,
                // then walking time. Each group is preceded by the dot separator only if something
                // is already in the list. For example, with no subtitle items, 120 m and 3
                // minutes, the list becomes distance, separator, icon, space, minutes.
                val list: MutableList<Any?> = ArrayList()
                val empty = ConfigHolder.EMPTY
                val string = activity.getString(R.string.string_list_delimiter_dot)
                val separator = ConfigHolder(string, null)
                if (!CollectionUtils.isEmpty(descriptor.subtitleItems)) {
                    list.addAll(descriptor.subtitleItems)
                }
                // The distance is rounded to a whole number first, so anything under 0.5 rounds to
                // 0 and the distance part is skipped.
                val round = Math.round(StationDistance.distanceTo(activity, location))
                if (round > 0) {
                    if (!list.isEmpty()) {
                        list.add(separator)
                    }
                    val f = round.toFloat()

                    val formatter = DistanceUtils.FORMATTER
                    val keys = MetroContext.KEYS
                    // The rounded value is converted through the metro_context system service and
                    // truncated with toInt before being formatted for display.
                    val distance = DistanceUtils.convertDistance(
                        activity.getSystemService("metro_context") as MetroContext, f
                    ).toInt()
                    val s = DistanceUtils.formatDistance(
                        activity, activity.getSystemService("metro_context") as MetroContext, distance
                    )
                    list.add(ConfigHolder(s, null))
                }
                // When the walking time is not positive, both the walk icon and the minutes text
                // are left out.
                val minutes = StationWalkTime.walkingMinutes(activity, location, configuration)
                if (minutes > 0) {
                    if (!list.isEmpty()) {
                        list.add(separator)
                    }
                    val ic_walk_16_on_surface_emphasis_high: Int =
                        R.drawable.ic_walk_16_on_surface_emphasis_high
                    val ss = arrayOf<String>()
                    // The empty vararg array gives the ResourceImage no extra arguments beyond the
                    // drawable id.
                    val image = ResourceImage(ic_walk_16_on_surface_emphasis_high, *ss)
                    list.add(ConfigHolder(image, null))
                    list.add(ConfigHolder(null, " ", null))
                    val spanFormatter: MinutesSpanFormatter = DateFormats.MINUTES_SPAN_FORMATTER
                    val builder: SpannableStringBuilder =
                        spanFormatter.format(activity, minutes, Collections.emptySet())
                    list.add(ConfigHolder(builder, null))
                }
                // The result is already complete here; this branch does no asynchronous work.
                Tasks.forResult(DescriptorWithItems(descriptor, list))
            }
            4 -> {
                val holder = firstArg as PaymentCallbackHolder?
                val continuation = secondArg as k_2?
                val activations = o as List<*>?
                val task: Task<*>
                // A non-empty activation list passes through unchanged. An empty or null list
                // triggers a request for historical activations. That result then runs through two
                // success continuations on the computation executor, the second being the one from
                // secondArg. holder!! and continuation!! are reached only on this fallback path.
                if (!CollectionUtils.isEmpty(activations)) {
                    task = Tasks.forResult(activations)
                } else {
                    val task1 = holder!!.requestActivations(
                        GetMotUserActivationsRequest.Source.HISTORICAL,
                        holder.requestContext,
                        null
                    )
                    val service: ExecutorService = CytadexExecutors.COMPUTATION
                    task = task1.onSuccessTask(service, n_2(26))
                        .onSuccessTask(service, continuation!!)
                }
                // Unchecked cast that exposes either task under the Task<Any?> type that then must
                // return.
                task as Task<Any?>
            }
            10 -> {
                // Kind 10 filters the state's station sections by the query from secondArg and
                // caches the filtered result per trimmed query text.
                val fragment = firstArg as StationSelectionFragment?
                val query = secondArg as String?
                val state = o as StationSelectionFragment.StationSelectionState?
                var sections: List<*>?
                val task: Task<*>
                if (state != null) {
                    val filter = fragment!!.searchFilter
                    val s: String = if (!StringUtils.isEmpty(query)) {
                        // Same whitespace rule as java.lang.String.trim()
                        query!!.trim { it <= ' ' }
                    } else {
                        ""
                    }
                    // A query that is blank after trimming, such as "  ", becomes "" and returns
                    // the unfiltered sections.
                    if (s.isEmpty()) {
                        sections = state.sections
                    } else {
                        // The cache lookup, the filtering and the cache put all happen while
                        // holding the cache's lock, so callers on this path that search the same
                        // text compute the result only once.
                        synchronized(state.cache) {
                            sections = state.cache.storage[s] as List<*>?
                            if (sections == null) {
                                // The shared search filter receives the trimmed query before any
                                // group is filtered.
                                filter.setQuery(s)
                                val size = state.sections.size
                                val list: MutableList<StationResults.StationGroup> =
                                    ArrayList<StationResults.StationGroup>(
                                        size
                                    )
                                // Each group is filtered into a new list sized to that group.
                                // Groups left empty are dropped, so three groups with matches in
                                // only one produce a single-group result that keeps the original
                                // title.
                                for (group in state.sections as ArrayList<StationResults.StationGroup>) {
                                    val size1 = group.items.size
                                    val list1 =
                                        ListBuilder.filter(
                                            group,
                                            ArrayList<Any?>(
                                                size1
                                            ),
                                            filter
                                        ) as List<*>
                                    if (!list1.isEmpty()) {
                                        val title = group.title
                                        list.add(StationResults.StationGroup(title, list1.unsafeCast()))
                                    }
                                }
                                // The result is cached under the trimmed text even when it is an
                                // empty list, so repeating a query with no matches also skips
                                // filtering.
                                state.cache.put(s, list)
                                sections = list
                            }
                        }
                    }
                    task = Tasks.forResult(sections)
                } else {
                    // A null state completes the task with ApplicationBugException instead of
                    // throwing.
                    task = Tasks.forException<Any?>(ApplicationBugException("Unable to build sections state!"))
                }
                task as Task<Any?>
            }
            else -> {
                // Builds a StationSummary for the agency in secondArg. If no validation info has
                // that provider id, including when the response has no infos at all, the task
                // completes with null.
                val handler = firstArg as PurchaseStepHandler?
                val serverId = secondArg as ServerId?
                val response = o as WalletResponse
                val infos = response.validationInfos
                var match: Any? = null
                if (infos != null) {
                    val iterator = infos.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        // The first info whose provider id equals the server id is the match
                        if (serverId == (next as ProviderValidationInfo).providerId) {
                            match = next
                            break
                        }
                    }
                }
                var summary: StationSummary? = null
                val info = match as ProviderValidationInfo?
                if (info != null) {
                    // The handler's items for the agency are transformed through a dispatcher
                    // bound to this response.
                    val list = ListUtils.transform(handler!!.itemsFor(serverId), null, CallbackDispatcher(response, 12))
                    val status = Ticket.Status.ACTIVE
                    val iterable =
                        (response.ticketsByStatus.get(status) as List<Ticket>?) ?: Collections.emptyList()
                    // Counts active tickets whose agency id equals serverId; if the ACTIVE entry
                    // is missing, the count is zero.
                    var activeCount = 0
                    for (ticket in iterable) {
                        if (serverId!!.equals(ticket.id.agencyId)) {
                            activeCount++
                        }
                    }

                    val iterator = response.getTickets(
                        WalletResponse.DEFAULT_FILTER,
                        Arrays.asList<Ticket.Status>()
                    ).iterator()
                    // Separately counts the tickets that getTickets returns for the default filter
                    // and an empty status list, keeping only those whose agency matches.
                    var matchingCount = 0
                    while (iterator.hasNext()) {
                        if (serverId!!.equals(iterator.next().id.agencyId)) {
                            matchingCount++
                        }
                    }

                    val capability =
                        TicketingAgencyCapability.STORED_VALUE
                    // Records whether the handler lists the stored-value capability.
                    val contains = handler.capabilities.contains(capability)
                    summary = StationSummary(
                        info,
                        list,
                        activeCount,
                        matchingCount,
                        contains
                    )
                }
                Tasks.forResult(summary)
            }
        }
    }

    // Loads up to loadBatchSize events for the record's priority and then tops up the batch from
    // the other priorities. Next it reads the metadata for the whole batch in one query. Finally
    // it rebuilds each event that has metadata.
    override fun applyToDatabase(o: Any?): Any?
    {
        val store = firstArg as SqlRowMapper
        val eventRecord = secondArg as EventRecord
        val database = o as SQLiteDatabase
        val config = store.config
        val list =
            store.loadEvents(
                database,
                eventRecord,
                config.loadBatchSize()
            )
        // The record's own priority is skipped because it was loaded above. For example, with a
        // batch size of 100 and 70 rows already loaded, the next priority may add up to 30, and
        // the loop stops once 100 rows are held.
        for (priority in Priority.values()) {
            if (priority == eventRecord.priority) {
                continue
            }
            val i = config.loadBatchSize() - list.size
            if (i <= 0) {
                break
            }
            val prioritized = eventRecord.withPriority(priority)
            list.addAll(store.loadEvents(database, prioritized, i))
        }
        val map: MutableMap<Long, MutableSet<SqlRowMapper.SqlAttribute>> =
            HashMap()
        // Builds a literal IN clause from the row ids; for example, ids 4, 7 and 9 give event_id
        // IN (4,7,9).
        val builder = StringBuilder("event_id IN (")
        for (i in 0 until list.size) {
            builder.append((list[i] as SqlRow).id())
            if (i < list.size - 1) {
                builder.append(',')
            }
        }
        val builder1 = builder.append(')')
        val cursor = database.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            builder1.toString(),
            null,
            null,
            null,
            null
        )
        // The cursor is closed in finally, so it is released even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                // Groups name and value pairs by event id, creating each id's set the first time
                // that id appears.
                var set = map[eventId]
                if (set == null) {
                    set = HashSet()
                    map[eventId] = set
                }
                set.add(
                    SqlRowMapper.SqlAttribute(
                        cursor.getString(1),
                        cursor.getString(2)
                    )
                )
            }
        } finally {
            cursor.close()
        }
        // Rows without metadata stay as loaded. Every other row is replaced in place through the
        // list iterator with a SqlRowResult that keeps the same id and destination and carries the
        // rebuilt event, so the list order is preserved.
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val row = iterator.next() as SqlRow
            if (!map.containsKey(row.id())) {
                continue
            }
            val eventBuilder = row.event().toBuilder()
            for (attribute in map[row.id()]!!) {
                eventBuilder.addMetadata(attribute.name, attribute.value)
            }
            iterator.set(
                SqlRowResult(
                    row.id(),
                    row.destination(),
                    eventBuilder.build()
                )
            )
        }
        // The list holds the record's own priority rows first, followed by rows from the other
        // priorities in Priority.values() order.
        return list
    }

    // Forwards the finished task, 0L and the HashMap from secondArg to the ConfigFetchHandler in
    // firstArg, and returns whatever that call returns.
    override fun then(task: Task<Any?>): Any?
    {
        return (firstArg as ConfigFetchHandler).c(task.unsafeCast(), 0L, (secondArg as HashMap<*, *>?).unsafeCast())
    }
}

/** Unchecked cast for places where the raw Java types leave the generic arguments open. */
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.unsafeCast(): T = this as T
