package com.zalririx.sdk.api.utils

import android.os.Build

/** The Android version the device runs. */
object AndroidVersionChecker {
    @JvmStatic
    fun deviceRunsAtLeastAndroidP(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}
