package com.cytadex.braze

import android.app.Application
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.InAppMessageOperation
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener

/**
 * Shows an in-app message only while the current page allows it (BrazeManager's
 * inAppMessageEnabled) and no gate holds it back; otherwise it waits until the manager asks again.
 */
class BrazeInAppMessageListener(val application: Application) : IInAppMessageManagerListener {
    override fun beforeInAppMessageDisplayed(inAppMessage: IInAppMessage): InAppMessageOperation {
        val manager = BrazeManager.instance
        return if (manager != null && manager.inAppMessageEnabled.get() && manager.canShowInAppMessage()) {
            InAppMessageOperation.DISPLAY_NOW
        } else {
            InAppMessageOperation.DISPLAY_LATER
        }
    }
}
