package androidx.compose.ui.graphics.colorspace

import com.google.android.gms.tasks.OnFailureListener
import logging.Logger

/**
 * A task's failure listener; its kind picks what it reports. Kind 12: a ticket ([owner], its id)
 * could not be loaded again.
 */
class p_2(@JvmField val owner: Any?, @JvmField val kind: Int) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        when (kind) {
            12 -> Logger.warn("TicketRefresh", exception, "Failed to refresh ticket %s", owner)
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
