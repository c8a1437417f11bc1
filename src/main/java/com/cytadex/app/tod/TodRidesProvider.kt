package com.cytadex.app.tod

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Tells the app's TOD ride screens that the rides changed.
 */
object TodRidesProvider {

    @JvmStatic
    fun notifyAction(context: Context, action: String) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(action))
    }
}
