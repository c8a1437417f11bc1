/*
 * Runs DeviceAuthTokenProvider.getAccessToken as a Task on the computation executor and holds the
 * preference flag that the provider consults. The failure listener only logs, so the failure still
 * reaches whoever observes the returned task.
 */
package com.cytadex.auth

import android.content.Context
import androidx.annotation.Keep
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.cytadex.CytadexExecutors
import logging.Logger
import prefs.BooleanPreferenceKey as Preference

object DeviceAuthManager {

    /**
     * Defaults to false; while it reads false, the provider runs DeviceTokenMigrator before
     * fetching a token.
     */
    val useCytadexTokenFlag = Preference.BooleanPreference("use_cytadex_token", false)

    @Keep
    class AuthException : RuntimeException {
        constructor(message: String) : super(message)

        constructor(message: String, cause: Throwable) : super(message, cause)
    }

    @JvmStatic
    fun getTokenTask(context: Context): Task<String> {
        return Tasks.call(CytadexExecutors.COMPUTATION) {
            DeviceAuthTokenProvider.getAccessToken(context)
        }.addOnFailureListener(CytadexExecutors.COMPUTATION) {
            Logger.error("AuthenticationManager", it, "getTokenTask: failure with exception: ")
        }
    }
}
