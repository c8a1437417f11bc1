package app.home

import adsconfig.AdConfig
import com.cytadex.app.ads.AdSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

/**
 * The exit popup's ad unit: a one-branch copy of kind 10 of app.tasks.ListenerAdapter, which stays out
 * of the build with its camera and payment kinds. The outcome of the ads' init task is ignored: the
 * unit is the configuration's value for the place, or an empty string while it is not ready.
 */
class ExitPopupAdUnitContinuation(val config: AdConfig, val adSource: AdSource) : Continuation<Any?, Any?> {
    override fun then(task: Task<Any?>): Any? {
        if (config.isReady()) {
            return config.valueFor(adSource)
        }
        return ""
    }
}
