/*
 * Routes callbacks from many asynchronous sources (Play services tasks, activity results, camera
 * futures, map data loads, collection helpers) to the object that owns them, keeping both the
 * owner and an integer kind. Each callback method casts owner to the one type that callback
 * serves, so an instance only works for the callbacks matching the owner it was built with; a
 * mismatch fails with ClassCastException. onFailure, onResult and convert switch on kind to pick
 * among several owners and results, while the other methods ignore kind. Nothing is shared between
 * calls except the owner, the kind and the static style caches on ZonesMapLayer.
 */
package app.dispatch4

import com.sanjuan.redtulum.R
import android.Manifest
import android.webkit.PermissionRequest
import androidx.activity.result.ActivityResult
import androidx.camera.view.PreviewView
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.ListenableFuture
import com.cytadex.CytadexExecutors
import com.cytadex.app.useraccount.manager.favorites.FavoriteLineGroup
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.commons.utils.Color
import com.cytadex.image.ImageConverters
import com.cytadex.image.model.ImagePack
import com.cytadex.itinerary.model.ItinerarySection
import com.cytadex.itinerary.model.ItinerarySectionBranding
import com.cytadex.map.LineStyle
import com.cytadex.map.MarkerZoomStyle
import com.cytadex.map.PolygonStyle
import com.cytadex.micromobility.MicroMobilityRideActivity
import com.cytadex.micromobility.damage.MicroMobilityReportDamageActivity
import com.cytadex.network.model.ServerId
import com.cytadex.notifications.NotificationsPermissionActivity
import com.cytadex.payment.account.paymentmethod.PaymentAccountPaymentMethodsFragment
import com.cytadex.payment.account.profile.PaymentAccountEditProfileActivity
import com.cytadex.request.RequestContext
import com.cytadex.ticketing.purchase.fare.TicketFare
import com.cytadex.ticketing.validation.provider.agency.AgencySummaryInfo
import com.cytadex.ticketing.wallet.UserWallet
import com.cytadex.tripplanner.TripPlannerSortType
import com.tranzmate.cytadex.protocol.ticketingV2.MVPurchaseSplitRequest
import com.tranzmate.cytadex.protocol.tripplanner.MVSectionSortType
import com.tranzmate.cytadex.protocol.tripplanner.MVSectionType
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanSection
import app.ads.AdLoader
import agencies.AgencyEntry
import app.dispatch3.MicroMobilityZonesRequest
import callbacks.ResultCallback
import capture.CapturePipeline
import capture.ResultChecker
import common.Checks
import common.ValuePair
import config.AppConfig
import config.ConfigKeys
import diagnostics.TraceLog
import functions.Transform
import futures.AsyncTransform
import futures.ImmediateFuture
import futures.TimeoutResolver
import layers.ZonesMapLayer
import linegroups.FavoriteLinesHelper
import app.filelog.AppLogger
import app.map.overlay.PolygonItem
import overlay.ZoomStyle
import purchase.SplitIntentRequest
import purchase.SplitIntentResponse
import app.request.ErrorDialogs
import app.request.CurrencyConverter
import tasks.DispatchRunnable
import collections.Converter
import collections.Filter
import webview.WebPermissionRequester
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * Holds the owner whose type each callback expects, plus kind, which only onFailure, onResult and
 * convert read to choose a branch.
 */
class CallbackDispatcher(val owner: Any, val kind: Int) : OnFailureListener, ResultCallback, Converter, SuccessContinuation<RequestContext, SplitIntentResponse>, Filter, OnSuccessListener<MicroMobilityZonesRequest>, Transform, AsyncTransform, Continuation<Boolean, Task<ValuePair<Boolean, Boolean>>>, OnCompleteListener<Void?>
{
    /**
     * Fixes kind at 10, which sends onFailure to the payment-methods branch; the configuration
     * argument is not kept.
     */
    constructor(fragment: PaymentAccountPaymentMethodsFragment, configuration: AppConfig) : this(fragment, 10)

    /**
     * Kinds 0, 7 and 10 have their own branches; any other kind, for example 3, falls through to
     * else and treats owner as PaymentAccountEditProfileActivity.
     */
    override fun onFailure(e: Exception)
    {
        when (kind)
        {
            0 ->
            {
                val owner = owner as PaymentRegistrationEnterPhoneFragment
                AppLogger.e("PaymentRegistrationEnterPhoneFragment", e, "Phone Number Hint request failed!")
                // Reports the failure by passing a null result together with the exception and
                // false.
                owner.onPhoneNumberHintResult(null, e, false)
                return
            }

            7 ->
            {
                (owner as MicroMobilityRideActivity).showAlertDialog(ErrorDialogs.create(owner, null, e))
                return
            }

            10 ->
            {
                (owner as PaymentAccountPaymentMethodsFragment).viewModel.load(null)
                return
            }

            else ->
            {
                val owner = owner as PaymentAccountEditProfileActivity
                owner.onUpdateFailure(e)
                return
            }
        }
    }

    /**
     * Kind 1 answers a pending web view permission request from a permission result map; every
     * other kind treats the argument as an ActivityResult for the notifications screen.
     */
    override fun onResult(p1: Any?)
    {
        when (kind)
        {
            1 ->
            {
                val owner = owner as WebPermissionRequester
                val map = p1 as Map<String, Boolean>
                // getAndSet(null) takes the pending request and clears it in one step, so a second
                // result for the same request finds null and returns, and each request is answered
                // at most once.
                val requestedFromWebView = owner.pendingRequest.getAndSet(null)
                if (requestedFromWebView == null)
                {
                    return
                }

                val requestedAndroidResources: Array<out String> = requestedFromWebView.resources

                // the web view's video capture resource is granted through the camera permission
                val requestedAndroidPermissions = requestedAndroidResources.map { if (it == PermissionRequest.RESOURCE_VIDEO_CAPTURE) Manifest.permission.CAMERA else it }
                val grantedPermissions = ArrayList<String>(requestedAndroidPermissions.size)

                requestedAndroidPermissions.forEach { val permission: String = it
                    // Comparing with true counts both a missing entry and false as denied.
                    if (true == map[permission])
                    {
                        // Maps CAMERA back to the web resource name: requested [VIDEO_CAPTURE,
                        // AUDIO_CAPTURE] becomes [CAMERA, AUDIO_CAPTURE], and with CAMERA=true and
                        // AUDIO_CAPTURE absent the grant is [VIDEO_CAPTURE].
                        val resource = if (permission == Manifest.permission.CAMERA) PermissionRequest.RESOURCE_VIDEO_CAPTURE else permission
                        grantedPermissions.add(resource)
                    } }


                // Grants whatever subset was allowed, which may be an empty array.
                requestedFromWebView.grant(grantedPermissions.toTypedArray())
            }

            else ->
            {
                val result: ActivityResult = p1 as ActivityResult
                val owner = owner as NotificationsPermissionActivity

                // Moves on and finishes whatever the activity result was.
                owner.launchNextAndFinish()
            }
        }
    }

    /**
     * Kind 2 turns a server trip plan section into an ItinerarySection, reading a display setting
     * from the AppConfig owner; any other kind builds an AgencySummaryInfo for one agency from the
     * UserWallet owner.
     */
    override fun convert(p1: Any?): Any?
    {
        return when (kind)
        {
            2 ->
            {
                val owner = owner as AppConfig
                val section = p1 as MVTripPlanSection
                val id = ServerId(section.sectionId)
                // WALK_ONLY and WALK_AND_RIDE both map to GO_GREEN, and an unlisted section type
                // becomes UNSPECIFIED instead of failing.
                val type = when (section.sectionType)
                {
                    MVSectionType.WALK_ONLY -> ItinerarySection.Type.GO_GREEN
                    MVSectionType.CARPOOL -> ItinerarySection.Type.CARPOOL
                    MVSectionType.WALK_AND_RIDE -> ItinerarySection.Type.GO_GREEN
                    MVSectionType.ROUTES_WITH_BIKE -> ItinerarySection.Type.BICYCLE
                    MVSectionType.ROUTES_WITH_RENTAL_BIKE -> ItinerarySection.Type.BICYCLE_RENTAL
                    MVSectionType.EVENT -> ItinerarySection.Type.EVENTS
                    MVSectionType.NO_GROUPING -> ItinerarySection.Type.NO_GROUPING
                    MVSectionType.SUGGESTED_ROUTES -> ItinerarySection.Type.SUGGESTED_ROUTES
                    MVSectionType.FLEX_TIME -> ItinerarySection.Type.FLEX_TIME
                    else -> ItinerarySection.Type.UNSPECIFIED
                }

                // An unset sort type yields null, but a set value with no mapping throws
                // ApplicationBugException, unlike the lenient type mapping above.
                val sortType = if (!section.isSetSortType()) null else when (section.sortType)
                {
                    MVSectionSortType.NO_CLIENT_SORTING -> TripPlannerSortType.NO_CLIENT_SORTING
                    MVSectionSortType.PRICE -> TripPlannerSortType.PRICE
                    MVSectionSortType.DURATION -> TripPlannerSortType.DURATION
                    MVSectionSortType.CO2 -> TripPlannerSortType.EMISSION
                    MVSectionSortType.LEAST_WALKING -> TripPlannerSortType.LEAST_WALKING
                    MVSectionSortType.LEAST_TRANSFERS -> TripPlannerSortType.LEAST_TRANSFERS
                    MVSectionSortType.EARLIEST_DEPARTURE -> TripPlannerSortType.EARLIEST_DEPARTURE
                    MVSectionSortType.EARLIEST_ARRIVAL -> TripPlannerSortType.EARLIEST_ARRIVAL
                    else -> throw ApplicationBugException("Unknown section sort type: ${section.sortType}")
                }

                // When no limit is sent, Int.MAX_VALUE leaves the item count uncapped.
                val maxItemsToDisplay = if (section.isSetMaxItemsToDisplay()) section.maxItemsToDisplay.toInt() else Int.MAX_VALUE
                // Branding exists only when the section sets it; the backdrop is packed as rtl
                // then ltr, and both backdrop and logo stay null when unset.
                val branding = if (!section.isSetBranding()) null else section.branding.run {
                    ItinerarySectionBranding(
                        CurrencyConverter.toColor(this.bgColor),
                        CurrencyConverter.toColor(this.nameColor),
                        if (!this.isSetBackdropImage()) null else ImagePack(ImageConverters.toImage(this.backdropImage.rtl), ImageConverters.toImage(this.backdropImage.ltr)),
                        if (!this.isSetLogo()) null else ImageConverters.toImage(this.logo))
                }

                val viewCostOption = owner.get(ConfigKeys.VIEW_COST_OPTION).toInt()
                ItinerarySection(
                    id,
                    type,
                    sortType,
                    section.name,
                    maxItemsToDisplay,
                    -1,
                    false,
                    branding,
                    viewCostOption)

            }

            else ->
            {
                val owner = owner as UserWallet
                val ticketAgency = (p1 as AgencyEntry).agency

                // Takes the first stored value of this agency; the result is null when
                // storedValues is null or none matches.
                val storedValueSelection = owner.storedValues?.firstOrNull { ticketAgency == it.agency }
                // Pairs the stored value's balance with its status.
                val storedValueSummaryInfo = storedValueSelection?.let()
                { ValuePair(storedValueSelection.balance, it.status) }

                val paidTickets = owner.paidTickets
                val expiredTickets = owner.filterTickets(Collections.emptySet(), UserWallet.EXPIRED_TICKETS_FILTER)
                val expiredTicket = expiredTickets?.firstOrNull { ticketAgency == it.agency }
                // Counts are per agency: paid tickets from agencies A, A, B give 2 for A, and the
                // validity count below includes only those whose validity is non-null.
                val allPaidTicketsCount = paidTickets.count { ticketAgency == it.agency }
                val expiredTicketsCount = expiredTickets.count { ticketAgency == it.agency }
                val sortedExpiredTicketExpirationDate = expiredTicket?.title
                val paidTicketsWithValidityCount = paidTickets.count { it.validity != null && ticketAgency == it.agency }
                // Picks the agency's first message whose expirationTime is still in the future, or
                // null when the agency has no entry or every message has expired.
                val messages = owner.agencyMessages[ticketAgency.id]?.firstOrNull { it.expirationTime > System.currentTimeMillis() }

                AgencySummaryInfo(
                    ticketAgency,
                    storedValueSummaryInfo,
                    allPaidTicketsCount,
                    expiredTicketsCount,
                    sortedExpiredTicketExpirationDate,
                    paidTicketsWithValidityCount,
                    messages)
            }
        }
    }

    /**
     * For each zone in the loaded response, adds its polygon to the zones layer and its marker to
     * the map; either one may be absent.
     */
    override fun onSuccess(p1: MicroMobilityZonesRequest)
    {
        val owner = owner as ZonesMapLayer
        val mapFragment = owner.mapFragment
        for (response in p1.zones)
        {
            // add the zone polygon
            response.polygon?.also()
            { zone ->
                val color = zone.color
                var minZoom = zone.minZoom
                // A bound of -1 is replaced, 0 for the minimum and 256 for the maximum, so a zone
                // with minZoom -1 and maxZoom 14 gets the key [color, 0, 14].
                if (minZoom == -1)
                {
                    minZoom = 0
                }
                var maxZoom = zone.maxZoom
                if (maxZoom == -1)
                {
                    maxZoom = 256
                }
                // Lists compare by element, so zones with the same color and zoom range reuse one
                // ZoomStyle from the shared POLYGON_STYLES cache instead of building a new one.
                val key = listOf<Any?>(color, minZoom, maxZoom)
                val styles = ZonesMapLayer.POLYGON_STYLES
                var style = styles.map.get(key)
                if (style == null)
                {
                    // The fill is the zone color passed through Color.withAlpha with 20, and the
                    // outline uses the same color at stroke width 5.0 with round joins.
                    val fillColor = Color.withAlpha(color, 20)
                    val join = LineStyle.LineJoin.ROUND
                    Checks.checkNotNull(join, "lineJoin")
                    Checks.checkValue(5.0f, "strokeWidth")
                    val lineStyle = LineStyle(color, 5.0f, join, null, null, 0.0f, null)
                    val polygonStyle = PolygonStyle(fillColor, lineStyle)
                    style = ZoomStyle(polygonStyle, minZoom, maxZoom, null)
                    styles.put(key, style)
                }
                // Each item keeps the zone, its outline and polygons, together with the possibly
                // shared style.
                val item = PolygonItem(zone, zone.outline, zone.polygons, style)
                Checks.checkState(1)
                mapFragment.mapController.getZonesLayer().add(item)
            }

            // add the zone marker
            response.marker?.also()
            { marker ->
                val icon = marker.icon
                val styles = ZonesMapLayer.MARKER_STYLES
                // Marker styles are cached per icon in MARKER_STYLES, so zones that share an icon
                // share one style.
                var style = styles.map.get(icon)
                if (style == null)
                {
                    style = ZoomStyle.of(MarkerZoomStyle.create(icon, null, 255))
                    styles.put(icon, style)
                }
                val location = marker.location
                // The marker's location is passed as both of the first two arguments.
                mapFragment.addMarker(location, location, style)
            }
        }
    }

    /**
     * Returns true for a favorite line group that the state's source does not list yet, and also
     * when the source's lineGroups is null.
     */
    override fun accept(p1: Any?): Boolean
    {
        val requestOnSuccessListener = owner as FavoriteLinesHelper.State
        val favoriteLineGroup = p1 as FavoriteLineGroup

        // keep only favorites that are not already listed
        return !(requestOnSuccessListener.source.lineGroups?.any()
        { Integer.toString(favoriteLineGroup.id.id) == it.lineGroup.groupId } ?: false)
    }

    /**
     * Combines the ad loader's own initialized state with the outcome of the given Boolean task.
     */
    override fun then(p1: Task<Boolean>): Task<ValuePair<Boolean, Boolean>>
    {
        val owner = owner as AdLoader
        val isOs = owner.isInitialized()
        // A failed task, or a null or false result, gives false.
        val isRc = (p1.isSuccessful && true == p1.result)
        TraceLog.log("MobileAdsManager", "MobileAds sdk initialization done: isInitialized=%s, isRemoteConfig=%s", isOs, isRc)
        // Always returns a task that has already completed with the pair.
        return Tasks.forResult(ValuePair(isOs, isRc))
    }

    /**
     * Hides the wait dialog whether the task succeeded or failed.
     */
    override fun onComplete(p1: Task<Void?>)
    {
        (owner as MicroMobilityReportDamageActivity).hideWaitDialog()
    }

    /**
     * Builds a split-intent request for the fare owner within the given request context and runs
     * it off the calling thread.
     */
    override fun then(p1: RequestContext?): Task<SplitIntentResponse>
    {
        val owner = owner as TicketFare

        val executor = CytadexExecutors.IO
        val request = SplitIntentRequest(p1, R.string.server_path_app_server_secured_url, R.string.api_path_split_intent, true, SplitIntentResponse::class.java)
        Checks.checkNotNull(owner, "fare")
        // The request body carries the fare's provider id, agency id and fare id.
        request.body = MVPurchaseSplitRequest(owner.provider.id, owner.agency.id, owner.id)
        // Tasks.call runs the request on the IO executor; the returned task completes with its
        // response or fails with the exception it throws.
        return Tasks.call(executor, request)
    }

    /**
     * Hands StreamState.STREAMING to the owner and always yields null.
     */
    override fun transform(p1: Any?): Any?
    {
        val owner = owner as androidx.camera.view.a_2
        owner.b(PreviewView.StreamState.STREAMING)
        return null
    }

    /**
     * With a true flag, returns a future tied to the next capture result that the checker accepts,
     * bounded by the request's timeout; with false or null it returns an already-completed null
     * future.
     */
    override fun apply(p1: Any?): ListenableFuture<*>
    {
        val owner = owner as CapturePipeline.Request
        val flag = p1 as Boolean?
        if (true == flag)
        {
            // wait for the next capture result, giving up after the request's timeout
            val timeout = owner.timeoutNanos
            val scheduler = owner.scheduler
            val cameraControl = owner.cameraControl
            val checker = ResultChecker(0)
            // toMillis truncates, so 1_500_000_000 ns gives 1500 ms and 1_999_999 ns gives 1 ms.
            val timeoutMillis = TimeUnit.NANOSECONDS.toMillis(timeout)
            val listener = CapturePipeline.ResultListener(checker)
            // The listener is registered before the future is built, so a result that arrives in
            // between is still seen.
            cameraControl.addCaptureResultListener(listener)
            val action = DispatchRunnable(7, cameraControl, listener)
            val executor = cameraControl.executor
            val completer = listener.completer
            // The action built from cameraControl and listener is attached to the completer and
            // runs on the camera control's executor.
            completer.b.addListener(action, executor)
            // TimeoutResolver ties the completer to the scheduler and the millisecond timeout.
            return CallbackToFutureAdapter.getFuture(TimeoutResolver(completer, scheduler, timeoutMillis))
        }

        return ImmediateFuture.Successful.NULL_FUTURE
    }
}
