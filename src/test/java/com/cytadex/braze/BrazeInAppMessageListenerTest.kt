/*
 * Checks how the in-app message listener's answer follows the manager's switch and the shared
 * filter. It answers display-later until messages are enabled and display-now once they are. A
 * filter that returns false turns the answer back to display-later, and so does disabling
 * messages.
 */
package com.cytadex.braze

import androidx.test.core.app.ApplicationProvider
import com.braze.models.inappmessage.InAppMessageSlideup
import com.braze.ui.inappmessage.InAppMessageOperation
import com.cytadex.CytadexApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrazeInAppMessageListenerTest {

    @After
    fun reset() {
        // Both live in static state that outlives the test, so clearing them keeps the next test
        // from seeing this manager or gate.
        BrazeManager.instance = null
        BrazeManager.inAppFilter.set(null)
    }

    @Test
    fun aMessageWaitsUntilThePageAllowsItAndWhileAGateHoldsItBack() {
        val application = ApplicationProvider.getApplicationContext<CytadexApplication<*, *, *>>()
        val manager = BrazeManager(application)
        BrazeManager.instance = manager
        val listener = BrazeInAppMessageListener(application)
        val message = InAppMessageSlideup()

        // Nothing has enabled in-app messages yet, so the message is held back.
        assertEquals(InAppMessageOperation.DISPLAY_LATER, listener.beforeInAppMessageDisplayed(message))
        manager.setInAppMessageEnabled(true)
        assertEquals(InAppMessageOperation.DISPLAY_NOW, listener.beforeInAppMessageDisplayed(message))
        // A filter returning false holds the message back even though messages are enabled.
        BrazeManager.inAppFilter.set { false }
        assertEquals(InAppMessageOperation.DISPLAY_LATER, listener.beforeInAppMessageDisplayed(message))
        BrazeManager.inAppFilter.set(null)
        manager.setInAppMessageEnabled(false)
        assertEquals(InAppMessageOperation.DISPLAY_LATER, listener.beforeInAppMessageDisplayed(message))
    }
}
