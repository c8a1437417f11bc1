package com.cytadex.app.mot.purchase

import android.app.ProgressDialog
import android.location.Location
import android.os.Bundle
import android.os.SystemClock
import app.mot.stationexit.MotStationExitDialog
import app.mot.stationexit.MotStationLocationCallback
import app.request.ErrorDialogs
import app.request.RequestManager
import com.cytadex.app.CytadexAppActivity
import com.cytadex.commons.appdata.AppDataParts
import com.cytadex.commons.request.CytadexRequest
import com.cytadex.commons.request.CytadexResponse
import com.cytadex.commons.request.RequestCallback
import com.cytadex.extension.ActivityExtensions
import com.cytadex.transit.TransitType
import com.sanjuan.redtulum.R
import dialogs.AlertDialogFactory
import requests.PendingRequest
import util.Resource

/**
 * Base of the MoT station activations: once the metro and the user are loaded, [requestStationInfo]
 * takes the user's location and asks the station information of the request that the screen
 * creates for it ([createRequest], with the seconds the location took), which the screen shows in
 * [onActivationDataLoaded]; the location goes to MotStationLocationCallback, which sends the request or
 * shows the no-location error ([showLocationError]). Without a location the user may try again, which counts a try.
 */
abstract class MotStationActivationAbstractActivity : CytadexAppActivity() {

    @JvmField
    val requestManager = RequestManager(this)

    /** The metro and user parts, once the screen is ready. */
    lateinit var appDataParts: AppDataParts

    @JvmField
    var nearestStopRequest: PendingRequest? = null

    private var waitDialog: ProgressDialog? = null

    @JvmField
    val nearestStopCallback = object : RequestCallback<CytadexRequest<*, *>, CytadexResponse>() {
        override fun onSuccess(request: CytadexRequest<*, *>, response: CytadexResponse) =
            onActivationDataLoaded(request, response)

        override fun onFailure(request: CytadexRequest<*, *>, e: Exception): Boolean {
            showAlertDialog(ErrorDialogs.create(this@MotStationActivationAbstractActivity, null, e))
            return true
        }

        override fun onFinished(request: CytadexRequest<*, *>, success: Boolean) {
            nearestStopRequest = null
        }
    }

    override fun getAppDataPartDependencies(): MutableSet<String> =
        super.getAppDataPartDependencies().apply { add("METRO_CONTEXT"); add("USER_CONTEXT") }

    override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)
        val manager = ActivityExtensions.getAppDataManager(this)
        appDataParts = AppDataParts(appDataPartDependencies.associateWith { manager.findPart(it, false) })
    }

    /** Hands the user's last location, or why there is none, to MotStationLocationCallback, which asks the station information there. */
    fun requestStationInfo() {
        val callback = MotStationLocationCallback(this, SystemClock.elapsedRealtime(), 0)
        locationProvider.lastLocation.addOnCompleteListener(this) { task ->
            callback.invoke(if (task.isSuccessful) Resource<Location?>(task.result) else Resource<Location?>(task.exception!!))
        }
    }

    /** Shows the no-location error under [tag], whose try-again asks again, and logs it as the exit dialog does. */
    fun showLocationError(error: Exception?, errorCode: Int, title: String, subtitle: String, tag: String, errorMessage: String?, elapsedSeconds: Int) {
        showAlertDialog(AlertDialogFactory.AlertDialogBuilder(this).setTag(tag).setTitle(title).setMessage(subtitle)
            .setPositiveButton(R.string.action_try_again).build())
        submitEvent(MotStationExitDialog.locationErrorEvent(error, errorCode, tag, errorMessage, elapsedSeconds))
    }

    override fun onAlertDialogButtonClicked(tag: String?, which: Int, args: Bundle): Boolean {
        if (tag != NO_LOCATION) return super.onAlertDialogButtonClicked(tag, which, args)
        incrementTriesCounter()
        requestStationInfo()
        return true
    }

    fun showWaitDialog(message: CharSequence?) {
        hideWaitDialog()
        @Suppress("DEPRECATION")
        waitDialog = ProgressDialog.show(this, null, message, true, false)
    }

    fun hideWaitDialog() {
        waitDialog?.dismiss()
        waitDialog = null
    }

    abstract fun onActivationDataLoaded(request: CytadexRequest<*, *>, response: CytadexResponse)

    /** The station information request at the location, found in the given seconds. */
    abstract fun createRequest(location: Location, radius: Int): CytadexRequest<*, *>

    abstract fun getRequestRadius(request: CytadexRequest<*, *>): Int

    abstract fun getRequestLocation(request: CytadexRequest<*, *>): Location

    abstract fun getTransitType(): TransitType?

    abstract fun getTriesCounter(): Int

    abstract fun incrementTriesCounter()

    companion object {
        /** Read by MotStationLocationCallback; no result is asked with it. */
        const val REQUEST_CODE = 0

        private const val NO_LOCATION = "mot_station_location_no_gps"
    }
}
