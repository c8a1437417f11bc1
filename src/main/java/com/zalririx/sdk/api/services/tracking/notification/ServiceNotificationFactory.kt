package com.zalririx.sdk.api.services.tracking.notification

import android.app.Notification

/** Makes the notification that the journey tracking shows while it runs (the app's `RideSharingNotificationFactory`). */
interface ServiceNotificationFactory {
    fun createServiceNotification(): Notification
}
