package unlock

import android.content.Context
import android.content.SharedPreferences
import factory.InstanceFactory

/**
 * Time-limited unlocks of locked features: the time of the last unlock, kept in the
 * "unlock_feature_manager" preferences. Nothing in the app stores an unlock yet, so it reads 0.
 */
class UnlockFeatureManager(val context: Context) {
    /** The time of the last unlock, in milliseconds; 0 when there was none. */
    val preference = UnlockTime("unlock_time")

    class UnlockTime(val key: String) {
        fun read(preferences: SharedPreferences): Long = preferences.getLong(key, 0L)
    }

    companion object {
        @JvmField
        val FACTORY = object : InstanceFactory<UnlockFeatureManager, Context>() {
            override fun create(arg: Context) = UnlockFeatureManager(arg.applicationContext)
        }
    }
}
