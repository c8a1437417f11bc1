package androidx.activity

import analytics.LifecycleCallbackObserver

/**
 * The first commit's deferred task of [LifecycleCallbackObserver] (kind 11): once the owner
 * entered the observer's state, the observer's event goes to its fragment or dialog.
 */
class DispatchRunnable(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {

    override fun run() {
        when (kind) {
            11 -> {
                val observer = first as LifecycleCallbackObserver
                observer.target.componentRef?.submit(observer.callback)
                observer.target.otherRef?.submit(observer.callback)
            }
        }
    }
}
