/*
 * Measures how long the app stays in the background between process stop and start events, and
 * writes the result into a shared static AdInteractionData. Loading the class runs the companion
 * init, which registers one observer with the process lifecycle. onStop stamps the leave time. The
 * next onStart turns that stamp into whole seconds, adds them to totalDurationInSeconds and clears
 * the stamp. Nothing is recorded while interactionData is null.
 */
package app.ads

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import java.util.concurrent.TimeUnit

public class AdInteractionObserver() : DefaultLifecycleObserver {

    public class AdInteractionData() {
        @JvmField var displayStartTime = 0L
        @JvmField var totalDurationInSeconds = 0L
        /**
         * Wall-clock millis of the last stop. A value of 0 means no leave is pending, so onStart
         * skips the update.
         */
        @JvmField var lastLeaveTimestamp = 0L
        @JvmField var lastLeaveDurationInSeconds: Long? = null
        @JvmField var adClicks = 0
        @JvmField var adValue: Double = 0.0
        @JvmField var adClickedDurationInSeconds: Long? = null
        @JvmField var adValueCurrencyCode: String? = null
    }

    companion object {

        init {
            // Register one observer with the process lifecycle
            val observer = AdInteractionObserver()
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        }

        @JvmField
        public var interactionData: AdInteractionData? = null
    }

    override fun onCreate(owner: androidx.lifecycle.LifecycleOwner) {
    }

    override fun onStart(owner: androidx.lifecycle.LifecycleOwner) {
        interactionData?.let {
            if (it.lastLeaveTimestamp > 0) {
                val now = System.currentTimeMillis()
                // toSeconds truncates, so a stop at 10_000 ms and a start at 75_500 ms give 65.
                val diff = TimeUnit.MILLISECONDS.toSeconds(now - it.lastLeaveTimestamp)
                it.totalDurationInSeconds += diff
                it.lastLeaveDurationInSeconds = diff
                it.lastLeaveTimestamp = 0
            }
        }
    }

    override fun onResume(owner: androidx.lifecycle.LifecycleOwner) {
    }

    override fun onPause(owner: androidx.lifecycle.LifecycleOwner) {
    }

    override fun onStop(owner: androidx.lifecycle.LifecycleOwner) {
        interactionData?.let {
            it.lastLeaveTimestamp = System.currentTimeMillis()
        }
    }

    override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {
    }
}
