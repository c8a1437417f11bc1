package com.cytadex.app.mot.purchase

import android.app.ProgressDialog
import android.location.Location
import android.os.Bundle
import android.os.SystemClock
import app.request.ErrorDialogs
import app.request.RequestManager
import com.cytadex.app.CytadexAppActivity
import com.cytadex.commons.appdata.AppDataParts
import com.cytadex.commons.request.CytadexRequest
import com.cytadex.commons.request.CytadexResponse
import com.cytadex.commons.request.RequestCallback
import com.cytadex.extension.ActivityExtensions
import com.cytadex.request.RequestOptions
import com.cytadex.transit.TransitType
import com.sanjuan.redtulum.R
import dialogs.AlertDialogFactory
import requests.PendingRequest
import java.util.concurrent.TimeUnit

/**
 * Base of the MoT station activations: once the metro and the user are loaded, [requestStationInfo]
 * takes the user's location and asks the station information of the request that the screen
 * creates for it ([createRequest], with the seconds the location took), which the screen shows in
 * [onActivationDataLoaded]. Without a location the user may try again, which counts a try.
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

    /** Asks the station information at the user's location, replacing a request still in flight. */
    fun requestStationInfo() {
        val start = SystemClock.elapsedRealtime()
        locationProvider.lastLocation.addOnCompleteListener(this) { task ->
            val elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(SystemClock.elapsedRealtime() - start).toInt()
            val location = if (task.isSuccessful) task.result else null
            // A mock location counts as none.
            if (location == null || location.isFromMockProvider) {
                showAlertDialog(AlertDialogFactory.AlertDialogBuilder(this).setTag(NO_LOCATION)
                    .setTitle(R.string.payment_mot_train_no_location_error_title)
                    .setMessage(R.string.payment_mot_train_no_location_error_subtitle)
                    .setPositiveButton(R.string.action_try_again).build())
                return@addOnCompleteListener
            }
            nearestStopRequest?.cancel(true)
            nearestStopRequest = requestManager.sendRequest("get_nearest_stop", createRequest(location, elapsedSeconds),
                RequestOptions().apply { forceRefresh = true }, nearestStopCallback)
        }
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

    private companion object {
        const val NO_LOCATION = "mot_station_location_no_gps"
    }
}
