package com.zalririx.sdk.api.domains.tracking

/** Something the user can do about a journey that is not ready; it runs when invoked. */
abstract class NotReadyResolution {
    /** Closes the tracker open on another device; the callback hears whether it was closed. */
    abstract class CloseTracker : NotReadyResolution() {
        abstract operator fun invoke(callback: ((Boolean) -> Unit)?)
    }
}
