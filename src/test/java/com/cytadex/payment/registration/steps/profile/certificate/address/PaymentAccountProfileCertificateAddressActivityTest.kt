/*
 * Exercises PaymentAccountProfileCertificateAddressActivity over a JSON address file. openScreen
 * writes a temp file of one city with two streets and starts the screen with a
 * ProfileCertificateAddressScreenInfo that points at that file, or at a path the caller gives. The
 * tests wait with idleUntil until the file has filled the city dropdown, then drive the fields
 * through pick, which imitates a dropdown choice. One test follows a full address through to the
 * parcelable result. The other checks that a typed street outside the chosen city blocks
 * submission, and that an unreadable file replaces the form with the error view.
 */
package com.cytadex.payment.registration.steps.profile.certificate.address

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.inputfields.InputField
import com.cytadex.inputfields.TextInputFieldView
import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateAddressData
import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateAddressScreenInfo
import com.sanjuan.redtulum.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PaymentAccountProfileCertificateAddressActivityTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Checks the condition after each idle and returns as soon as it holds. After 500 passes it
     * returns without failing, so the caller's assertions report the timeout.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /** Opens the screen over an address file of one city with two streets. */
    private fun openScreen(filePath: String? = null): PaymentAccountProfileCertificateAddressActivity {
        // The temp file is written even when filePath is given; deleteOnExit removes it when the
        // JVM exits.
        val file = File.createTempFile("addresses", ".json").apply {
            writeText("""[{"id": 3, "name": "Springfield", "streets": [{"id": 31, "name": "Main Street"}, {"id": 32, "name": "Elm Street"}]}]""")
            deleteOnExit()
        }
        // The last argument is the file the screen reads. A caller's path replaces the temp file's
        // path, as in the none.json case.
        val info = ProfileCertificateAddressScreenInfo("certificate-1", "Your address", null, InputField("City"),
            InputField("Street"), InputField("Number"), null, filePath ?: file.path)
        return Robolectric.buildActivity(PaymentAccountProfileCertificateAddressActivity::class.java,
            PaymentAccountProfileCertificateAddressActivity.createIntent(context, info)).setup().get()
    }

    /** Picks a field's choice as the dropdown does: its text, then the item click. */
    private fun pick(view: AutoCompleteTextView, text: String) {
        view.setText(text)
        // The listener gets position 0 and id 0 whatever the text is. The test therefore relies on
        // the screen resolving the choice from the field's text: Elm Street is picked at position
        // 0, yet it is expected back as street 32. The idle then runs any work the choice posted.
        view.onItemClickListener.onItemClick(null, view, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun filledAddressIsReturnedAsTheScreensResult() {
        val activity = openScreen()
        // The city adapter only exists once the file has been read, so waiting for it puts the
        // picks after loading.
        idleUntil { activity.cityView.adapter != null }
        // Submit starts disabled while every field is empty.
        assertFalse(activity.submitButton.isEnabled)

        pick(activity.cityView, "Springfield")
        // Choosing Springfield fills the street list with that city's two streets.
        assertEquals(2, activity.streetView.adapter.count)
        pick(activity.streetView, "Elm Street")
        // The number is typed with spaces around it and is expected back trimmed, as 12, in
        // additionalInfo.
        activity.numberView.setText(" 12 ")
        assertTrue(activity.submitButton.isEnabled)
        activity.submitButton.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result is a ProfileCertificateAddressData under the certificateAddressData extra. It
        // carries the request id from the screen info, city 3 and street 32.
        val address = shadowOf(activity).resultIntent.getParcelableExtra<ProfileCertificateAddressData>("certificateAddressData")!!
        assertEquals("certificate-1", address.requestId)
        assertEquals(3, address.cityIdentifier.id)
        assertEquals(32, address.streetIdentifier.id)
        assertEquals("12", address.additionalInfo)
    }

    @Test
    fun streetOutsideTheCityIsRefusedAndAnUnreadableFileShowsTheError() {
        val activity = openScreen()
        idleUntil { activity.cityView.adapter != null }
        pick(activity.cityView, "Springfield")
        // Oak Street is typed, not picked, and is not among Springfield's streets. Submit then
        // leaves the screen open and puts an error on the street field.
        activity.streetView.setText("Oak Street")
        activity.submitButton.performClick()
        assertFalse(activity.isFinishing)
        assertNotNull(activity.findViewById<TextInputFieldView>(R.id.street_dropdown_menu).error)

        // none.json is never created in the cache dir, so the screen's read of it fails.
        val broken = openScreen(filePath = File(context.cacheDir, "none.json").path)
        // On the failure path the error view shows, the address form is gone, and the close button
        // finishes the screen.
        idleUntil { broken.errorView.visibility == View.VISIBLE }
        assertEquals(View.GONE, broken.addressFormView.visibility)
        broken.findViewById<View>(R.id.close_button).performClick()
        assertTrue(broken.isFinishing)
    }
}
