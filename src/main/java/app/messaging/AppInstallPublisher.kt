/*
 * Either hands messageId to AppEventSender or, for any other `type`, posts an install activity as
 * a Graph request to "<messageId>/activities", built from the context's identifiers and its
 * event-usage setting. That second path is skipped entirely while CrashGuard reports
 * AdLoggingConfig as crashing. A timestamp stored under "ping" plus messageId in private shared
 * preferences marks the ping as recorded, and once it is present the request result is no longer
 * checked. Exceptions in that path are discarded, and only other throwables reach
 * CrashGuard.handle.
 */
package app.messaging

import android.content.Context
import app.adtracking.AdLoggingConfig
import app.crash.CrashGuard
import app.events.AppEventSender
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.appevents.internal.AppEventsLoggerUtility
import org.json.JSONException
import org.json.JSONObject

class AppInstallPublisher(
    @JvmField val context: Context,
    @JvmField val messageId: String,
    @JvmField val type: Int,
) : Runnable {

    // `type` selects which task run() performs.
    override fun run() {
        val messageId = this.messageId
        val context = this.context
        // Only 0 picks the event sender; every other value, negative ones included, runs the
        // install branch.
        when (type) {
            0 -> {
                AppEventSender.send(context, messageId)
                return
            }
            else -> {
                if (!CrashGuard.isCrashing(AdLoggingConfig)) {
                    try {
                        try {
                            val identifiers = com.facebook.internal.b_2.a_2.a(context)
                            val sharedPreferences = context.getSharedPreferences("com.facebook.sdk.attributionTracking", 0)
                            val key = "ping" + messageId
                            // 0 is the default for a missing key, so any stored nonzero time
                            // counts as an earlier ping.
                            val lastPing = sharedPreferences.getLong(key, 0L)
                            val params: JSONObject = try {
                                AppEventsLoggerUtility.a(
                                    AppEventsLoggerUtility.GraphAPIActivityType.MOBILE_INSTALL_EVENT,
                                    identifiers,
                                    com.facebook.appevents.j_2.a(context),
                                    AdLoggingConfig.isEventUsageLimited(context),
                                    context,
                                )
                            } catch (e: JSONException) {
                                // The wrapped exception is caught by the inner catch below and
                                // dropped, so a bad payload just ends the run.
                                throw FacebookException("An error occurred while publishing install.", e)
                            }
                            val format = String.format("%s/activities", messageId)
                            val request = GraphRequest.c_2.h(null, format, params, null)
                            // The request is only sent while no ping has been recorded yet.
                            if (lastPing == 0L && request.c().c == null) {
                                val edit = sharedPreferences.edit()
                                edit.putLong(key, System.currentTimeMillis())
                                edit.apply()
                            }
                        } catch (e: Exception) {
                        }
                    } catch (th: Throwable) {
                        // Reached only by throwables that are not Exception subclasses, since
                        // those are already caught by the inner catch.
                        CrashGuard.handle(AdLoggingConfig, th)
                    }
                }
                return
            }
        }
    }
}
