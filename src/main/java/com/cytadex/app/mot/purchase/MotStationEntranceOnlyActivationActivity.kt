package com.cytadex.app.mot.purchase

import android.location.Location
import android.os.Bundle
import androidx.fragment.app.FragmentManager


import com.cytadex.CytadexActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.mot.model.MotActivation
import com.cytadex.app.mot.model.MotActivationPrice
import com.cytadex.app.mot.model.createStepFragment
import com.cytadex.app.mot.model.MotNearestStationInfo
import com.cytadex.app.mot.qr.MotQrCodeViewerActivity
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.request.CytadexRequest
import com.cytadex.commons.request.CytadexResponse
import com.cytadex.commons.request.RequestCallback
import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestOptions
import com.cytadex.transit.TransitStop
import com.cytadex.transit.TransitType
import com.cytadex.transit.TransitTypes
import com.sanjuan.redtulum.R

import collections.CollectionUtils
import app.request.ErrorDialogs
import analytics.AnalyticsEvent
import marketing.MarketingEvent
import app.base.MetroContext
import app.activation.request.ActivationRequest
import app.activation.request.ActivationResponse
import app.activation.request.StationInfoParser
import app.activation.request.TripStationInfoRequest
import requests.PendingRequest
import transitnames.TransitTypeNames
import utils.DelayUtils

/**
 * Station activation flow for MOT tickets that only needs an entrance step.
 * This activity manages the flow from the entrance step to activation completion.
 */
open class MotStationEntranceOnlyActivationActivity : MotStationActivationAbstractActivity(),
    MotStopSelectionFragment.StationSelectionListener,
    MotConfirmationFragment.StopSelectionListener {

    /**
     * Stays null when the launching intent has no "transitType" extra. It is passed on as null to
     * requests, fragments and analytics.
     */
    @JvmField
    var transitType: TransitType? = null
    @JvmField
    var triesCounter: Int = 0
    @JvmField
    val requestCallback: ActivationRequestCallback = ActivationRequestCallback()
    @JvmField
    var pendingRequest: PendingRequest? = null
    /**
     * Null until a start stop is chosen in onStopSelected.
     */
    @JvmField
    var startStopId: ServerId? = null
    /**
     * Null until an end stop is chosen in onStopSelected.
     */
    @JvmField
    var endStopId: ServerId? = null

    /**
     * Handles callbacks for station activation requests.
     */
    inner class ActivationRequestCallback : RequestCallback<CytadexRequest<*, *>, CytadexResponse>() {
        /**
         * Reports a purchase event for the activations and opens the QR code screen.
         *
         * @param request The original activation request
         * @param response The server's response containing activation data
         */
        override fun onSuccess(request: CytadexRequest<*, *>, response: CytadexResponse) {
            @Suppress("NAME_SHADOWING")
            val request = request as ActivationRequest
            @Suppress("NAME_SHADOWING")
            val response = response as ActivationResponse
            val activations = response.activations

            val activity: MotStationEntranceOnlyActivationActivity = this@MotStationEntranceOnlyActivationActivity
            DelayUtils.delay(activity, 100L)

            // The purchase event is sent only when the response lists at least one activation.
            if (!CollectionUtils.isEmpty(activations)) {
                val activation = activations[0] as MotActivation
                val price: MotActivationPrice? = activation.price
                MarketingEvent.MarketingEventBuilder("purchase").apply {
                    putAttribute("mot", "feature")
                    putAttribute("IsraelMot", "payment_context")
                    putAttribute(activation.id.value.toString(), "item_id")
                    putAttribute(activation.activationTitle, "item_name")
                    // Item fields come from the first activation only, while the count covers
                    // every activation in the response.
                    putAttribute(activations.size, "number_of_items")
                    putAttribute(TransitTypeNames.nameOf(activation.transitType), "transit_type")
                    putAttribute(activation.agencyName, "agency_name")
                    putAttribute(price?.let { it.amount.currencyCode }, "currency")
                    putAttribute(price?.let { it.amount.amount.toDouble() }, "price")
                    // Price is one item's amount, and revenue is getTotal over all activations.
                    // Both are null when the first activation has no price.
                    putAttribute(price?.let { it.getTotal(activations.size).amount.toDouble() }, "revenue")
                    send(activity)
                }
            }

            if (!CollectionUtils.isEmpty(activations)) {
                activity.startActivity(
                    MotQrCodeViewerActivity.createStartIntent(
                        activity, null, (activations[0] as MotActivation).id
                    )
                )
            }
            // Finishing removes this flow from the back stack, so going back from the QR screen
            // does not return here.
            activity.finish()
        }

        /**
         * Hides the wait dialog and clears the pending request, regardless of success or failure.
         *
         * @param request The completed request
         * @param success Whether the request was successful
         */
        override fun onFinished(request: CytadexRequest<*, *>, success: Boolean) {
            @Suppress("NAME_SHADOWING")
            val request = request as ActivationRequest

            val activity: MotStationEntranceOnlyActivationActivity = this@MotStationEntranceOnlyActivationActivity
            activity.hideWaitDialog()
            // Cleared on both success and failure, so later cancel calls in validateStation or
            // onStopReady never act on a finished request.
            activity.pendingRequest = null
        }

        /**
         * Handles request failures by displaying an error dialog to the user.
         *
         * @param request The failed request
         * @param e The exception that caused the failure
         * @return Whether the exception was handled by this method
         */
        override fun onFailure(request: CytadexRequest<*, *>, e: Exception): Boolean {
            @Suppress("NAME_SHADOWING")
            val request = request as ActivationRequest

            val activity: CytadexActivity = this@MotStationEntranceOnlyActivationActivity
            val errorDialog = ErrorDialogs.create(activity, null, e)
            activity.showAlertDialog(errorDialog)
            // Returning true marks the failure as handled once the error dialog is shown.
            return true
        }
    }

    /**
     * Called when activation data is loaded from the server.
     * Configures the activity's layout and displays the entrance step fragment.
     *
     * @param request The original trip request
     * @param response The server's response containing station information
     */
    final override fun onActivationDataLoaded(request: CytadexRequest<*, *>, response: CytadexResponse) {
        @Suppress("NAME_SHADOWING")
        val request = request as TripStationInfoRequest
        @Suppress("NAME_SHADOWING")
        val response = response as StationInfoParser

        // The layout is set only once station data has loaded, not in onReady.
        setContentViewWithWindowInsets(R.layout.mot_station_activation_activity)
        initializeDefaultActionBar(R.id.tool_bar)

        val userLocation = request.userLocation
        val entranceStep = response.entranceStep!!
        // The index and the user location come from the request that produced this response, not
        // from the activity's current fields.
        val index: Int = request.index

        val entranceStepFragment = entranceStep.createStepFragment(userLocation, transitType, index)

        val fm = supportFragmentManager

        val ft = fm.beginTransaction()
        // Animate and keep a back stack entry only when a fragment is already shown
        if (fm.findFragmentById(R.id.fragments_container) != null) {
            ft.setCustomAnimations(
                R.anim.slide_fragment_enter,
                R.anim.slide_fragment_exit,
                R.anim.slide_fragment_pop_enter,
                R.anim.slide_fragment_pop_exit
            )
            ft.addToBackStack(null)
        }
        ft.replace(R.id.fragments_container, entranceStepFragment, null)
        ft.commitAllowingStateLoss()
    }

    /**
     * Initiates the validation of the selected station by sending an activation request to the server.
     * Shows a wait dialog, cancels any pending request and submits an analytics event.
     */
    final override fun validateStation(coordinates: LatLonE6, stop: MotNearestStationInfo, agency: ServerId?, justificationId: Int) {
        val stopId = stop.stop!!.serverId

        showWaitDialog(null)

        // Only one activation request is tracked at a time: any earlier one is cancelled and
        // dropped before the new one takes its place.
        pendingRequest?.apply {
            cancel(true)
            pendingRequest = null
        }

        val metroContext = (appDataParts.getPart("METRO_CONTEXT") as MetroContext)
        val request = ActivationRequest(
            requestManager.getRequestContext(), metroContext, coordinates, transitType, stopId, agency, justificationId
        )

        // Every activation request is sent with forceNetwork set, and the returned handle is kept
        // so it can be cancelled later.
        pendingRequest = requestManager.sendRequest(
            request.requestId, request, RequestOptions().apply { forceRefresh = true }, requestCallback
        )

        val activationEvent = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
            putString(AnalyticsAttributeKey.TYPE, "validate_clicked")
            // The optional form allows for a null transitType.
            putOptionalString(AnalyticsAttributeKey.TRANSIT_TYPE, transitType?.serverId)
            putServerId(AnalyticsAttributeKey.STOP_ID, stopId)
            // The justificationId is recorded under the COUNT attribute.
            putInt(AnalyticsAttributeKey.COUNT, justificationId)
        }.build()

        submitEvent(activationEvent)
    }

    /**
     * Stores the selected stop's ID and requests the station information again.
     *
     * @param stop The selected stop
     * @param isStart Whether this is the starting stop (true) or ending stop (false)
     */
    final override fun onStopSelected(stop: TransitStop, isStart: Boolean) {
        val stopId = stop.serverId

        if (isStart) {
            startStopId = stopId
        } else {
            endStopId = stopId
        }
        // Either stop change triggers a new request, and createRequest then sends both startStopId
        // and endStopId. The stop not chosen here keeps its previous value, or null.
        requestStationInfo()
    }

    /**
     * Reads the intent extras and removes fragments restored from a previous state.
     *
     * @param savedInstanceState Bundle containing the activity's previous state, if any
     */
    final override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)

        transitType = intent.getParcelableExtra("transitType")
        // Defaults to 0 when the extra is missing. The value goes into every
        // TripStationInfoRequest and grows only through incrementTriesCounter.
        triesCounter = intent.getIntExtra("triesCounter", 0)

        // Runs only on recreation. Restored back stack and container fragments are removed so that
        // requestStationInfo below can show a fresh entrance step.
        if (savedInstanceState != null) {
            val fm = supportFragmentManager

            if (fm.backStackEntryCount > 0) {
                val entry = fm.getBackStackEntryAt(0)
                fm.popBackStack(entry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }

            val entranceStepFragment = fm.findFragmentById(R.id.fragments_container)
            if (entranceStepFragment != null) {
                val ft = fm.beginTransaction().apply {
                    remove(entranceStepFragment)
                }
                ft.commitNow()
            }
        }

        // Runs on every onReady, so station data is always reloaded and never taken from saved
        // state.
        requestStationInfo()
    }

    /**
     * Cancels any pending activation request.
     */
    final override fun onStopReady() {
        super.onStopReady()
        // An activation still in flight when the activity stops is cancelled and forgotten.
        // Nothing in this class resends it.
        pendingRequest?.apply {
            cancel(true)
            pendingRequest = null
        }
    }

    /**
     * Creates a station information request for the given location.
     *
     * @param location The user's current location
     * @return A new TripStationInfoRequest instance
     */
    final override fun createRequest(location: Location, radius: Int): CytadexRequest<*, *> {
        return TripStationInfoRequest(
            requestManager.getRequestContext(), location, transitType, startStopId, endStopId, triesCounter, radius
        )
    }

    /**
     * Returns the index stored in a station information request.
     */
    final override fun getRequestRadius(request: CytadexRequest<*, *>): Int {
        // Returns the request's index, the same value onActivationDataLoaded hands to the step
        // fragment, not a radius taken from createRequest's argument.
        return (request as TripStationInfoRequest).index
    }

    /**
     * Returns the type of transit service being used.
     *
     * @return The current transit type
     */
    final override fun getTransitType(): TransitType? = transitType

    /**
     * Returns the current number of tries.
     *
     * @return The number of tries made so far
     */
    final override fun getTriesCounter(): Int = triesCounter

    /**
     * Extracts the location from a request.
     *
     * @param request The request to extract the location from
     * @return The user's location
     */
    final override fun getRequestLocation(request: CytadexRequest<*, *>): Location {
        return (request as TripStationInfoRequest).userLocation
    }

    /**
     * Increments the tries counter.
     */
    final override fun incrementTriesCounter() {
        triesCounter++
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
