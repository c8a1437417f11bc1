package com.cytadex.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.cytadex.data.user.AppRestarter

/**
 * Restarts the app at its launcher activity in a new, cleared task, as after a change of the
 * user's metro (the change itself is already stored by then).
 */
class AppBridge : AppRestarter {

    override fun restart(context: Context) {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        val component = launchIntent.component ?: return
        context.startActivity(Intent.makeRestartActivityTask(component))
    }

    override fun restartWithMetro(context: Context, metroId: String, activity: Activity?) {
        restart(activity ?: context)
        activity?.finish()
    }
}
