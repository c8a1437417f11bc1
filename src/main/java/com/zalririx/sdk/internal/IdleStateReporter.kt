/*
 * Builds an "idleAnalytics" data event that records the device's power, lock-screen and app
 * standby state, stamped with the server clock's current time. Subclasses decide when to call
 * buildEvent and pass in the observer type and the triggering intent action. A single optional
 * listener is stored for them and can be set, cleared and read back. Platform constant values are
 * turned into readable names, and unmatched values are kept as their number.
 */
package com.zalririx.sdk.internal

import android.app.KeyguardManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import com.zalririx.sdk.internal.domains.DataEvent
import com.zalririx.sdk.internal.domains.TrackingEventSource
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal abstract class IdleStateReporter(private val serverClock: ServerClock) {

    private var listener: IdleStateListener? = null

    companion object {
        /**
         * Location power save mode and the app standby bucket are read only when this returns
         * true, because those platform calls exist from Android P onward.
         */
        fun isAndroidPOrLater(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
        }
    }


    open fun setListener(listener: IdleStateListener) {
        this.listener = listener
    }

    open fun clearListener() {
        this.listener = null
    }

    val idleStateListener: IdleStateListener? get() = listener


    fun buildEvent(
        context: Context,
        observerType: String,
        intentAction: String?
    ): DataEvent {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager

        val attributes = buildJsonObject {
            put("observerType", observerType)
            // A null intent action is written as a JSON null.
            put("intentAction", stripIntentPrefix(intentAction))
            put("deviceIdleMode", powerManager.isDeviceIdleMode)
            put("ignoringBatteryOptimizations", powerManager.isIgnoringBatteryOptimizations(context.packageName))
            put("interactive", powerManager.isInteractive)
            put("keyguardLocked", keyguardManager.isKeyguardLocked)
            // Below Android P the two keys are left out entirely rather than written as null.
            if (isAndroidPOrLater()) {
                put("locationPowerSaveMode", powerSaveModeName(powerManager.locationPowerSaveMode))
                put("appStandbyBucket", standbyBucketName(usageStatsManager.appStandbyBucket))
            }
        }

        return DataEvent(
            "idleAnalytics",
            attributes,
            TrackingEventSource.APP,
            serverClock.now()
        )
    }

    /**
     * Removes one of two known action prefixes, so "android.os.action.DEVICE_IDLE_MODE_CHANGED"
     * becomes "DEVICE_IDLE_MODE_CHANGED", while strings with neither prefix pass through
     * unchanged.
     */
    private fun stripIntentPrefix(intent: String?): String? {
        return intent
            ?.removePrefix("android.intent.action.")
            ?.removePrefix("android.os.action.")
    }

    @Suppress("ReturnCount")
    private fun powerSaveModeName(mode: Int): String {
        when (mode) {
            PowerManager.LOCATION_MODE_NO_CHANGE -> return "NO_CHANGE"
            PowerManager.LOCATION_MODE_GPS_DISABLED_WHEN_SCREEN_OFF -> return "GPS_DISABLED_WHEN_SCREEN_OFF"
            PowerManager.LOCATION_MODE_ALL_DISABLED_WHEN_SCREEN_OFF -> return "ALL_DISABLED_WHEN_SCREEN_OFF"
            PowerManager.LOCATION_MODE_FOREGROUND_ONLY -> return "FOREGROUND_ONLY"
            PowerManager.LOCATION_MODE_THROTTLE_REQUESTS_WHEN_SCREEN_OFF -> return "THROTTLE_REQUESTS_WHEN_SCREEN_OFF"
            else -> return mode.toString()
        }
    }

    /**
     * Unlike powerSaveModeName this is public, and an unmatched bucket value is returned as its
     * decimal string.
     */
    fun standbyBucketName(bucket: Int): String {
        when (bucket) {
            UsageStatsManager.STANDBY_BUCKET_ACTIVE -> return "STANDBY_BUCKET_ACTIVE"
            UsageStatsManager.STANDBY_BUCKET_WORKING_SET -> return "STANDBY_BUCKET_WORKING_SET"
            UsageStatsManager.STANDBY_BUCKET_FREQUENT -> return "STANDBY_BUCKET_FREQUENT"
            UsageStatsManager.STANDBY_BUCKET_RARE -> return "STANDBY_BUCKET_RARE"
            UsageStatsManager.STANDBY_BUCKET_RESTRICTED -> return "STANDBY_BUCKET_RESTRICTED"
            else -> return bucket.toString()

        }
    }
}
