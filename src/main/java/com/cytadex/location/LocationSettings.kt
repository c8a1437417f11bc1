package com.cytadex.location

import android.app.Activity
import android.content.Intent

/** The device's location settings as the screens that need a location read them. */
object LocationSettings {

    /**
     * Whether a location provider is [present][isLocationPresent], whether location is
     * [usable][isLocationUsable] now (on and permitted), and, when it is not, the screen where the
     * user can make it so ([resolution]).
     */
    class Status(private val present: Boolean, private val usable: Boolean, @JvmField val resolution: Intent?) {
        fun isLocationPresent(): Boolean = present
        fun isLocationUsable(): Boolean = usable
        fun isResolvable(): Boolean = resolution != null

        /** Opens the resolution screen; its result comes back to [activity] under [requestCode]. */
        fun startResolution(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(resolution ?: return, requestCode)
        }
    }

    /** Told, with its request code and host, when a location settings resolution has been answered. */
    fun interface Callback {
        fun onLocationSettingsResolved(requestCode: Int, host: Any?)
    }
}
