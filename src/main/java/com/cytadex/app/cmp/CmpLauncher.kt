/*
 * Base for consent providers: a subclass loads a consent action for an activity (null when none is
 * needed, possibly throwing IOException), reports whether consent is required and may build a
 * Fragment from AppConfiguration.
 */
package com.cytadex.app.cmp

import android.app.Activity
import android.os.ConditionVariable
import androidx.fragment.app.Fragment
import com.cytadex.app.CytadexAppApplication
import config.AppConfiguration
import java.io.IOException

abstract class CmpLauncher(val app: CytadexAppApplication, @JvmField val type: CmpProviderType, val initialized: ConditionVariable, val forceConsent: Boolean?) {
    @Throws(IOException::class)
    abstract suspend fun loadLauncher(activity: Activity) : CmpConsentAction<*>?

    abstract fun isRequired() : Boolean

    abstract fun createFragment(configuration: AppConfiguration) : Fragment?
}
