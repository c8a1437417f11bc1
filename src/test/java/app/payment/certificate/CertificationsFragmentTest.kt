/*
 * Robolectric tests of the certifications step. Each test opens the payment registration activity
 * and adds a PickerHost fragment to it. A CertificationsFragment is nested under that host, with
 * one text spec and one address spec as arguments. The step builds a child fragment for each spec,
 * and Step reaches those rows and the upload button. The tests drive the text input dialog, the
 * discard dialog shown on back, and the result of the address screen, and they check what upload
 * hands to the picker.
 */
package app.payment.certificate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.design.view.list.ListItemView
import com.cytadex.inputfields.InputField
import com.cytadex.network.model.ServerId
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationInstructions
import com.cytadex.payment.registration.PaymentRegistrationType
import com.cytadex.payment.registration.steps.profile.PaymentProfile
import com.cytadex.payment.registration.steps.profile.certificate.PaymentCertificateStatus
import com.cytadex.payment.registration.steps.profile.certificate.ProfileCertificateData
import com.cytadex.payment.registration.steps.profile.certificate.ProfileCertificateTextData
import com.cytadex.payment.registration.steps.profile.certificate.ProfileCertificationTextSpec
import com.cytadex.payment.registration.steps.profile.certificate.address.PaymentAccountProfileCertificateAddressActivity
import com.cytadex.payment.registration.steps.profile.certificate.address.ProfileCertificateAddressFragment
import com.cytadex.payment.registration.steps.profile.certificate.address.ProfileCertificationAddressSpec
import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateAddressData
import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateAddressScreenInfo
import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateCityIdentifier
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.payments.MVMissingPaymentRegistrationSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The certifications step with its text and address rows, in the registration screen under a
 * picker that takes its certificates, as the profile step would (it has no class).
 */
@RunWith(AndroidJUnit4::class)
class CertificationsFragmentTest {

    /**
     * Holds the step in a FrameLayout with a generated id. It appends each list passed to
     * setCertificates, so a test can check that one upload sent exactly one list.
     */
    class PickerHost : Fragment(), CertificationsFragment.CertificationsPicker {
        /**
         * Generated per instance so the step can be added to this container through the picker's
         * own child fragment manager.
         */
        val containerId = View.generateViewId()
        val picked = ArrayList<ArrayList<ProfileCertificateData>>()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = containerId }

        override fun setCertificates(certificates: ArrayList<ProfileCertificateData>) {
            picked.add(certificates)
        }

        override fun onCertificationsPicked() {}
    }

    /**
     * Created enabled, so it receives every back press that the callbacks added after it let
     * through. count is how many such presses reached the screen.
     */
    class BackCounter : OnBackPressedCallback(true) {
        var count = 0

        override fun handleOnBackPressed() {
            count++
        }
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Its id "student-id" becomes the requestId of the uploaded text data. Its description is the
     * subtitle the row shows while empty.
     */
    private val textSpec = ProfileCertificationTextSpec("student-id", "Student number", "The number on your card", null, null,
        PaymentCertificateStatus.NOT_UPLOADED, InputField("Student number", "student-id"), "S-")

    /**
     * Its id "home" and file "cities.json" are expected in the info passed to the address screen.
     */
    private val addressSpec = ProfileCertificationAddressSpec("home", "Home address", "Where you live", null, null,
        "Your address", null, InputField("City"), InputField("Street"), InputField("Number"), null, "cities.json")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private class Step(val activity: PaymentRegistrationActivity, val picker: PickerHost, val step: CertificationsFragment,
                       val backs: BackCounter) {
        // Looked up again on each access. single() fails if the step made no row of that type or
        // more than one.
        val text get() = step.childFragmentManager.fragments.filterIsInstance<TextCertificateFragment>().single()
        val address get() = step.childFragmentManager.fragments.filterIsInstance<ProfileCertificateAddressFragment>().single()
        val upload: View get() = step.requireView().findViewById<View>(R.id.upload_button)!!
    }

    private fun openStep(): Step {
        val activity = Robolectric.buildActivity(PaymentRegistrationActivity::class.java,
            PaymentRegistrationActivity.createStartIntent(context, PaymentRegistrationType.REGISTRATION,
                PaymentRegistrationInstructions(MVMissingPaymentRegistrationSteps()))).setup().get()
        val picker = PickerHost()
        // The registration screen under the step counts the back presses that pass the step.
        val backs = BackCounter()
        // The dispatcher tries the most recently added enabled callback first. Any callback added
        // after this one is therefore asked before the counter.
        activity.onBackPressedDispatcher.addCallback(backs)
        // commitNow gives the picker its view, and with it the container, before the step is added
        // into it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, picker).commitNow()
        val step = CertificationsFragment()
        step.arguments = Bundle().apply {
            putParcelable("certification", PaymentProfile(ServerId(7), "Student", false))
            putParcelableArrayList("certificationSpecs", arrayListOf(textSpec, addressSpec))
        }
        // Adding the step through the picker's child manager makes the picker its parent fragment.
        picker.childFragmentManager.beginTransaction().add(picker.containerId, step).commitNow()
        // Lets work the step posts while starting run before its rows are read.
        idle()
        return Step(activity, picker, step, backs)
    }

    /**
     * Opens the text row's dialog, types the value and submits it. The dialog is returned so a
     * caller can read an error it kept after a refused value.
     */
    private fun enterText(step: Step, value: String): BaseDialogFragment {
        (step.text.requireView() as ListItemView).performClick()
        idle()
        val dialog = step.text.childFragmentManager.findFragmentByTag("text_input_fragment") as BaseDialogFragment
        dialog.inputFieldView.editText!!.setText(value)
        dialog.requireView().findViewById<View>(R.id.submit_button)!!.performClick()
        idle()
        return dialog
    }

    @Test
    fun textCertificateIsFilledInItsDialogAndUploadedToThePicker() {
        val step = openStep()
        val row = step.text.requireView() as ListItemView
        assertEquals("The number on your card", row.subtitle.toString())
        assertFalse(step.upload.isEnabled)

        // A blank value is refused: the dialog keeps an error and upload stays disabled.
        val dialog = enterText(step, "  ")
        assertNotNull(dialog.inputFieldView.error)
        assertFalse(step.upload.isEnabled)

        // Surrounding spaces are trimmed, so " S-1234 " is kept as "S-1234". The dialog closes,
        // and the row shows the value in place of the description.
        enterText(step, " S-1234 ")
        assertNull(step.text.childFragmentManager.findFragmentByTag("text_input_fragment"))
        assertEquals("S-1234", row.subtitle.toString())
        assertTrue(step.upload.isEnabled)

        // The dialog opens again on the value entered.
        row.performClick()
        idle()
        val again = step.text.childFragmentManager.findFragmentByTag("text_input_fragment") as BaseDialogFragment
        assertEquals("S-1234", again.inputFieldView.editText!!.text.toString())
        again.dismissNow()

        // Upload hands the picker exactly one list holding exactly one certificate; single() fails
        // otherwise.
        step.upload.performClick()
        val text = step.picker.picked.single().single() as ProfileCertificateTextData
        assertEquals("student-id", text.requestId)
        assertEquals("S-1234", text.value.value)
    }

    @Test
    fun backingOutWithDataAsksAndOnlyItsConfirmDiscards() {
        val step = openStep()
        enterText(step, "S-1")

        // With a value entered, back opens the discard dialog instead of passing on.
        step.activity.onBackPressedDispatcher.onBackPressed()
        idle()
        var dialog = step.step.childFragmentManager.findFragmentByTag("discard_certifications") as DiscardCertificationsDialogFragment
        // Cancel closes the dialog and keeps the value. The press never reaches the screen, so the
        // count stays 0.
        dialog.requireView().findViewById<View>(R.id.cancel)!!.performClick()
        idle()
        assertNull(step.step.childFragmentManager.findFragmentByTag("discard_certifications"))
        assertTrue(step.text.hasValue())
        assertEquals(0, step.backs.count)

        step.activity.onBackPressedDispatcher.onBackPressed()
        idle()
        dialog = step.step.childFragmentManager.findFragmentByTag("discard_certifications") as DiscardCertificationsDialogFragment
        // Discard clears the value and restores the description. The press then passes on once, so
        // the count becomes 1.
        dialog.requireView().findViewById<View>(R.id.discard_photos)!!.performClick()
        idle()
        assertFalse(step.text.hasValue())
        assertEquals("The number on your card", (step.text.requireView() as ListItemView).subtitle.toString())
        assertEquals(1, step.backs.count)
    }

    @Test
    fun addressCertificateOpensTheAddressScreenAndUploadsItsAddress() {
        val step = openStep()
        val row = step.address.requireView() as ListItemView

        row.performClick()
        // The shadow records the started intent instead of launching the address activity.
        val started = shadowOf(step.activity).nextStartedActivity
        assertEquals(PaymentAccountProfileCertificateAddressActivity::class.java.name, started.component!!.className)
        val info = started.getParcelableExtra<ProfileCertificateAddressScreenInfo>("addressScreenInfo")!!
        assertEquals("home", info.certificationId)
        assertEquals("cities.json", info.filePath)

        val address = ProfileCertificateAddressData("home", ProfileCertificateCityIdentifier(3, "Springfield"), null, "12")
        // Delivers the address as that activity's result. The row then shows the number and city
        // as "12, Springfield".
        shadowOf(step.activity).receiveResult(started, Activity.RESULT_OK, Intent().putExtra("certificateAddressData", address))
        idle()
        assertEquals("12, Springfield", row.subtitle.toString())
        assertTrue(step.upload.isEnabled)

        step.upload.performClick()
        assertEquals("home", step.picker.picked.single().single().requestId)
    }
}
