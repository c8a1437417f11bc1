package com.cytadex.feature.ticketing.sms

import android.net.Uri
import android.os.Looper
import java.time.Duration
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import app.theme.ThemeFactory
import com.cytadex.feature.clearComposeDispatchFlagsLeftByAnEarlierTest
import com.cytadex.feature.clickable
import com.cytadex.feature.composeRoot
import com.cytadex.feature.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The buy row asks first while the warning is on, and buys at once once it was turned off. */
@RunWith(RobolectricTestRunner::class)
class SmsTicketsContentTest {

    private val buys = mutableListOf<Boolean>()

    @Before
    fun clearFlagsLeftByAnEarlierTest() = clearComposeDispatchFlagsLeftByAnEarlierTest()

    private fun clickBuy(doNotShowDialogAgain: Boolean) {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        controller.get().setContent {
            ThemeFactory(cytadexThemeSpec = ThemeFactory.defaultSpec, isPremium = false) {
                SmsTicketsContent(SmsTicketsUiState(Uri.EMPTY, doNotShowDialogAgain), Modifier) { buys += it }
            }
        }
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        val root = composeRoot(controller.get())!!
        // The section title comes from the header lambda that the screen's title slot draws.
        assertTrue("Ataf dashboard tickets section title" in root.texts())
        root.clickable("Buy ticket")!!.config[SemanticsActions.OnClick].action!!.invoke()
        // The dialog comes with the next recomposition, on a later frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun buyAsksWhileTheWarningIsOnAndBuysAtOnceWhenItIsOff() {
        clickBuy(doNotShowDialogAgain = false)
        assertNotNull(ShadowDialog.getLatestDialog())
        // The dialog's message is drawn by the ticketing message lambda.
        assertTrue("Ataf ticketing message" in composeRoot(ShadowDialog.getLatestDialog().window!!.decorView)!!.texts())
        assertEquals(emptyList<Boolean>(), buys)

        ShadowDialog.reset()
        clickBuy(doNotShowDialogAgain = true)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(listOf(false), buys)
    }
}
