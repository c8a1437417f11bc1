package subscriptions

import android.content.Context

/**
 * Stand-in for the app's subscription manager: billing is a service that is not rebuilt here, so
 * the user never holds a subscription.
 */
class SubscriptionManager private constructor() {

    fun hasUserSubscription(): Boolean = false

    companion object {
        private val instance = SubscriptionManager()

        @JvmStatic
        fun get(context: Context): SubscriptionManager = instance
    }
}
