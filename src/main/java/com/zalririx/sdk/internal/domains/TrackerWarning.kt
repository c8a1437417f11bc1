/*
 * Lists the two tracker warning kinds: a checkout warning and a timeout.
 */
package com.zalririx.sdk.internal.domains

internal enum class TrackerWarning {
    CHECKOUT_WARNING,
    TIMEOUT,
}
