package app.ui.callbacks

import crash.CrashReporter

/** The micro-mobility manager's failure report: a failed wallet load is left as a breadcrumb. */
class ServerIdResolver {
    companion object {
        @JvmStatic
        fun onError(error: Exception) {
            CrashReporter.getInstance().log("MicroMobilityManager failure: $error")
        }
    }
}
