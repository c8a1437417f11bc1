/*
 * Drives the add-contact activity under Robolectric with a date-of-birth field as its only field.
 * It clicks that field's text box to open the date picker and checks that the picker starts on
 * today and allows no later date. It then confirms 17 May 1990 and reads the value back through
 * fillContact. Each Robolectric step idles the main looper so that posted fragment transactions
 * and clicks run before the next check.
 */
package app.click2

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.focus.BirthDateContactFragment
import com.cytadex.feature.settings.SettingsScreens.awaitUntil
import com.cytadex.payment.contacts.PaymentAccountAddContactActivity
import com.cytadex.payment.contacts.model.AddContactInfoType
import com.cytadex.payment.contacts.model.PaymentAccountAddContactSettings
import com.cytadex.payment.contacts.model.PaymentAccountContactScreenSettings
import com.cytadex.payment.contacts.model.PaymentAccountContactSettings
import com.sanjuan.redtulum.R
import contactrequest.AddContactRequest
import java.util.Calendar
import java.util.LinkedHashSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The add-contact screen's birth date field opens the date picker on today, with no future date, and takes the confirmed date. */
@RunWith(AndroidJUnit4::class)
class DatePickerDialogFragmentTest {

    @Test
    fun theBirthDateFieldsPickerOpensOnTodayAndItsConfirmedDateFillsTheField() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        val settings = PaymentAccountContactSettings("family", PaymentAccountContactScreenSettings(), 0,
            PaymentAccountContactScreenSettings(), null, PaymentAccountContactScreenSettings(), 0, null, null)
        // The same single field is passed both as the ordered list and as the set inside the
        // add-contact settings.
        val fields = arrayListOf(AddContactInfoType.DATE_OF_BIRTH)
        val intent = Intent(application, PaymentAccountAddContactActivity::class.java)
            .putExtra("paymentSettings", settings)
            .putExtra("addContactSettings", PaymentAccountAddContactSettings(fields, LinkedHashSet(fields)))
        // setup() takes the activity through create, start and resume, so its fragments get added.
        val activity = Robolectric.buildActivity(PaymentAccountAddContactActivity::class.java, intent).setup().get()
        // The field fragment is found by a tag equal to the enum name. The cast is nullable
        // because the fragment may not be attached yet when this is first called.
        fun field() = activity.supportFragmentManager.findFragmentByTag(AddContactInfoType.DATE_OF_BIRTH.name) as BirthDateContactFragment?
        assertTrue(awaitUntil { field()?.view != null })
        assertFalse(field()!!.hasValue())

        field()!!.requireView().requireViewById<EditText>(R.id.text_edit).performClick()
        // Idling the main looper runs the pending transaction that shows the picker as a child
        // fragment.
        shadowOf(Looper.getMainLooper()).idle()
        // single() also checks that exactly one child fragment was added by the click.
        val picker = field()!!.childFragmentManager.fragments.single() as DatePickerDialogFragment
        val today = Calendar.getInstance()
        // Calendar.MONTH and DatePicker.month are both zero-based, so they compare directly.
        assertEquals(listOf(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)),
            listOf(picker.datePicker.year, picker.datePicker.month, picker.datePicker.dayOfMonth))
        // A maxDate no later than the current time means no future birth date can be picked.
        assertTrue(picker.datePicker.maxDate <= System.currentTimeMillis())

        picker.datePicker.updateDate(1990, Calendar.MAY, 17)
        // Confirming is what writes the date back to the field.
        picker.requireView().requireViewById<Button>(R.id.confirm_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(field()!!.hasValue())
        // fillContact stores the birth date as epoch milliseconds. It is read through a
        // default-zone Calendar, the same zone the picker date was set in.
        val picked = Calendar.getInstance().apply { timeInMillis = AddContactRequest().also { field()!!.fillContact(it) }.dateOfBirth!! }
        assertEquals(listOf(1990, Calendar.MAY, 17), listOf(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH)))
    }
}
