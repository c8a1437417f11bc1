package app.analytics.flow

import android.content.Context
import app.analytics.sender.AnalyticsSender
import com.cytadex.CytadexApplication
import com.cytadex.app.CytadexAppContext

/** The app's analytics sender. */
fun Context.getSender(): AnalyticsSender =
    CytadexAppContext.fromContext(this, CytadexApplication::class.java).appConfig
