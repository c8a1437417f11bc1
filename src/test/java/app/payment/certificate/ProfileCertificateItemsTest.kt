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
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.design.view.list.ListItemView
import com.cytadex.inputfields.InputField
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationInstructions
import com.cytadex.payment.registration.PaymentRegistrationType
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
 * The profile certificate items in the registration screen, under a step that listens for their
 * data and for the discard dialog's answer, as the certificate steps would (they have no class).
 */
@RunWith(AndroidJUnit4::class)
class ProfileCertificateItemsTest {

    class StepHost : Fragment(), CertificateItemHost.CertificateDataListener,
        DiscardCertificationsDialogFragment.DiscardCertificationsListener {
        val containerId = View.generateViewId()
        val data = ArrayList<ProfileCertificateData>()
        var discarded = 0

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = containerId }

        override fun onCertificateData(data: ProfileCertificateData) {
            this.data.add(data)
        }

        override fun onDiscardConfirmed() {
            discarded++
        }
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openStep(): Pair<PaymentRegistrationActivity, StepHost> {
        val activity = Robolectric.buildActivity(PaymentRegistrationActivity::class.java,
            PaymentRegistrationActivity.createStartIntent(context, PaymentRegistrationType.REGISTRATION,
                PaymentRegistrationInstructions(MVMissingPaymentRegistrationSteps()))).setup().get()
        val host = StepHost()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        return activity to host
    }

    private fun addItem(host: StepHost, item: Fragment, key: String, spec: android.os.Parcelable) {
        item.arguments = Bundle().apply { putParcelable(key, spec) }
        host.childFragmentManager.beginTransaction().add(host.containerId, item).commitNow()
        idle()
    }

    @Test
    fun textCertificateIsFilledInItsDialogAndHandedToTheStep() {
        val (_, host) = openStep()
        val item = TextCertificateFragment()
        addItem(host, item, "certificateTextSpec", ProfileCertificationTextSpec("student-id", "Student number",
            "The number on your card", null, null, PaymentCertificateStatus.NOT_UPLOADED,
            InputField("Student number", "student-id"), "S-"))
        val row = item.requireView() as ListItemView
        assertEquals("The number on your card", row.subtitle.toString())
        assertFalse(item.hasValue())

        row.performClick()
        idle()
        val dialog = item.childFragmentManager.findFragmentByTag("text_input_fragment") as BaseDialogFragment
        assertEquals("S-", dialog.inputFieldView.editText!!.text.toString())
        dialog.inputFieldView.editText!!.setText("  ")
        dialog.requireView().findViewById<View>(R.id.submit_button)!!.performClick()
        idle()
        assertNotNull(dialog.inputFieldView.error)
        assertTrue(host.data.isEmpty())

        dialog.inputFieldView.editText!!.setText(" S-1234 ")
        dialog.requireView().findViewById<View>(R.id.submit_button)!!.performClick()
        idle()
        assertNull(item.childFragmentManager.findFragmentByTag("text_input_fragment"))
        assertEquals("S-1234", row.subtitle.toString())
        val text = host.data.single() as ProfileCertificateTextData
        assertEquals("student-id", text.requestId)
        assertEquals("S-1234", text.value.value)

        // The dialog opens again on the value entered; clearing the item shows the spec again.
        row.performClick()
        idle()
        val again = item.childFragmentManager.findFragmentByTag("text_input_fragment") as BaseDialogFragment
        assertEquals("S-1234", again.inputFieldView.editText!!.text.toString())
        item.clearValue()
        assertNull(item.data)
        assertEquals("The number on your card", row.subtitle.toString())
    }

    @Test
    fun discardingAsksAndOnlyItsConfirmTellsTheStep() {
        val (_, host) = openStep()
        DiscardCertificationsDialogFragment().show(host.childFragmentManager, "discard")
        idle()
        var dialog = host.childFragmentManager.findFragmentByTag("discard") as DiscardCertificationsDialogFragment
        dialog.requireView().findViewById<View>(R.id.cancel)!!.performClick()
        idle()
        assertNull(host.childFragmentManager.findFragmentByTag("discard"))
        assertEquals(0, host.discarded)

        DiscardCertificationsDialogFragment().show(host.childFragmentManager, "discard")
        idle()
        dialog = host.childFragmentManager.findFragmentByTag("discard") as DiscardCertificationsDialogFragment
        dialog.requireView().findViewById<View>(R.id.discard_photos)!!.performClick()
        idle()
        assertEquals(1, host.discarded)
    }

    @Test
    fun addressCertificateOpensTheAddressScreenAndTakesItsAddress() {
        val (activity, host) = openStep()
        val item = ProfileCertificateAddressFragment()
        addItem(host, item, "certificateAddressSpec", ProfileCertificationAddressSpec("home", "Home address", "Where you live",
            null, null, "Your address", null, InputField("City"), InputField("Street"), InputField("Number"), null, "cities.json"))
        val row = item.requireView() as ListItemView

        row.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PaymentAccountProfileCertificateAddressActivity::class.java.name, started.component!!.className)
        val info = started.getParcelableExtra<ProfileCertificateAddressScreenInfo>("addressScreenInfo")!!
        assertEquals("home", info.certificationId)
        assertEquals("cities.json", info.filePath)

        val address = ProfileCertificateAddressData("home", ProfileCertificateCityIdentifier(3, "Springfield"), null, "12")
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().putExtra("certificateAddressData", address))
        idle()
        assertEquals("12, Springfield", row.subtitle.toString())
        assertEquals("home", host.data.single().requestId)
        assertTrue(item.hasValue())
    }
}
