/*
 * Takes a reporter's idle-state change, delivered as a DataEvent.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.DataEvent

internal fun interface IdleStateListener {
    fun onIdleStateChanged(event: DataEvent)
}
