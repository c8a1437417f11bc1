package ir

import android.content.Context
import com.cytadex.auth.DeviceAuthManager
import com.cytadex.domain.auth.GetAuthenticationInfoSyncUseCase

/**
 * Moves the device from the Firebase token to its own device token: once the device holds the
 * authentication info that its app user was created with (the store reads the older info files in
 * on first use), the device auth manager's flag is set and the device token is used from then on.
 */
object DeviceTokenMigrator {

    /** Held while migrating, so that one caller migrates and the others read the flag it set. */
    @JvmField
    val lock = Any()

    /** Throws while the device has no authentication info, which leaves the flag off. */
    fun migrate(context: Context) {
        GetAuthenticationInfoSyncUseCase(context)
            ?: throw DeviceAuthManager.AuthException("The device has no authentication info yet.")
        val preferences = context.getSharedPreferences("device_auth_manager", Context.MODE_PRIVATE)
        DeviceAuthManager.useCytadexTokenFlag.set(preferences, true)
    }
}
