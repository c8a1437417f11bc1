/*
 * Wraps an AdMediationError and an optional cause in an unchecked exception, and lazily turns it
 * into an AdError for the mediation layer.
 */
package com.cytadex.mediation

import com.google.android.gms.ads.AdError

class AdMediationException(
    private val error: AdMediationError,
    e: Exception?,
) : RuntimeException(error.description, e) {

    val adError: AdError by lazy {
        toAdError(this, e)
    }

    private companion object {

        fun toAdError(ex: AdMediationException, cause: Throwable?): AdError {
            // A null cause shows as "cause=null" in the message.
            val errorMessage = ex.error.description + ", cause=" + cause?.message
            return AdError(ex.error.code, errorMessage, "com.cytadex.mediation")
        }
    }
}
