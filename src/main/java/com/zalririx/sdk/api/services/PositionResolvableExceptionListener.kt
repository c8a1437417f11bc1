package com.zalririx.sdk.api.services

import com.google.android.gms.common.api.ResolvableApiException

/**
 * Told when positioning fails in a way that the user can resolve (turning location on).
 */
fun interface PositionResolvableExceptionListener {
    fun onResolvableApiException(resolvable: ResolvableApiException)
}
