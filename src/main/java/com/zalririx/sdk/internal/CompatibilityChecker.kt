/*
 * Caches the server's verdict on client compatibility and reports it to one listener.
 * checkCompatibility answers at once from the cached value unless that value is UNKNOWN or ERROR.
 * In those two cases it asks infoHttpAdapter.fetchInfo. It stores the response's
 * clientCompatibility, or ERROR when that field is null or the request fails. A listener has to be
 * set before checkCompatibility to hear the result; without one the value is only cached.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.CompatibilityRest
import com.zalririx.sdk.internal.adapters.json.InfoRest

internal class CompatibilityChecker(private val infoHttpAdapter: Tracker2) :
    InfoHttpAdapter {
    /**
     * Starts as UNKNOWN so the first checkCompatibility always goes to the network.
     */
    private var compatibility = CompatibilityRest.UNKNOWN
    private var callback: InfoHttpAdapter.Listener? = null

    fun setCompatibility(internalCompatibility: CompatibilityRest) {
        compatibility = internalCompatibility
    }

    override fun getCompatibility(): CompatibilityRest {
        return compatibility
    }

    fun getCallback(): InfoHttpAdapter.Listener? {
        return callback
    }

    override fun checkCompatibility() {
        // ERROR is treated like UNKNOWN, so a failed or incomplete earlier answer is fetched again
        // instead of being reported from cache.
        if (compatibility != CompatibilityRest.UNKNOWN &&
            compatibility != CompatibilityRest.ERROR
        ) {
            callback?.onCompatibility(compatibility)
            return
        }

        infoHttpAdapter.fetchInfo(object : HttpCallback<InfoRest>() {
            override fun onSuccess(response: InfoRest) {
                // A missing clientCompatibility field counts as ERROR, so the next check retries.
                setCompatibility(response.clientCompatibility ?: CompatibilityRest.ERROR)
                callback?.onCompatibility(compatibility)
            }

            override fun onFailure(errorResponse: ErrorResponseInternal) {
                setCompatibility(CompatibilityRest.ERROR)
                errorResponse.message
                errorResponse.throwable
                callback?.onCompatibility(compatibility)
            }
        })
    }

    override fun setCallback(receiveCallback: InfoHttpAdapter.Listener) {
        callback = receiveCallback
    }
}
