package com.zalririx.sdk.internal

/** Tells whether the app is in the foreground now. */
internal fun interface ForegroundChecker {
    fun isInForeground(): Boolean
}
