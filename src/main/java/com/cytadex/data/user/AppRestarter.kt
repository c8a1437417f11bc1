package com.cytadex.data.user

import android.app.Activity
import android.content.Context

/** Restarts the app, as after a change of the user's metro. */
interface AppRestarter {
    fun restart(context: Context)

    /** Restarts the app in the metro [metroId], finishing [activity] when one is given. */
    fun restartWithMetro(context: Context, metroId: String, activity: Activity?)
}
