package com.cytadex.braze

import androidx.test.core.app.ApplicationProvider
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.cytadex.CytadexApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrazeStartTest {

    @Test
    fun theAppStartsBrazeAndHandsItsInAppMessageGateToTheLibrary() {
        ApplicationProvider.getApplicationContext<CytadexApplication<*, *, *>>()

        assertTrue(BrazeManager.getInstance().brazeEnabled)
        assertTrue(BrazeInAppMessageManager.getInstance().inAppMessageManagerListener is BrazeInAppMessageListener)
    }
}
