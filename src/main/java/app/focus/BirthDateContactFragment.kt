/*
 * Lets the user pick a date of birth from a date picker and keeps it as epoch milliseconds, with
 * -1 meaning none chosen. The picker's onDateSet, bindPersonalInfo and restored state all go
 * through setBirthDate, which writes the formatted date into the field. The field's watcher then
 * clears any error and calls finishWithResult so the host activity refreshes. The value survives
 * recreation under the "dateOfBirth" bundle key.
 */
package app.focus

import android.os.Bundle
import android.text.Editable
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.cytadex.payment.R
import com.cytadex.payment.contacts.model.AddContactInfoType
import contactrequest.AddContactRequest
import app.click2.DatePickerDialogFragment
import java.util.Calendar
import textutils.SimpleTextWatcher

/**
 * The fragment used in the Add Contact activity to input the contact data the date of birth.
 */
class BirthDateContactFragment() : AddContactFragment(), DatePickerDialogFragment.OnDateSetListener {
    override val contactInfoType: AddContactInfoType = AddContactInfoType.DATE_OF_BIRTH

    private var birthDateMillis = -1L

    /**
     * Assigned in onCreateView; calling validate or setBirthDate before the view exists throws.
     */
    private lateinit var textInputLayout: TextInputLayout
    private lateinit var dateEditText: EditText

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.birth_date_contact_fragment, container, false)
        textInputLayout = view.requireViewById(R.id.input_layout)
        dateEditText = view.requireViewById(R.id.text_edit)
        // Opens the date picker, the picked date comes back through onDateSet
        dateEditText.setOnClickListener {
            // The picked date comes back through onDateSet. The picker requires its arguments: today, no
            // future date, as the merged app.callbacks4.ActionClickListener kind 13 (out of the build) gives them.
            val today = Calendar.getInstance()
            DatePickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("year", today.get(Calendar.YEAR))
                    putInt("month", today.get(Calendar.MONTH))
                    putInt("dayOfMonth", today.get(Calendar.DAY_OF_MONTH))
                    putBoolean("allowHistory", true)
                    putBoolean("allowFuture", false)
                }
            }.show(childFragmentManager, "date_of_birth_picker")
        }
        // Fires on programmatic text too, so a date set by setBirthDate also clears the error and
        // notifies the host.
        dateEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                textInputLayout.error = null
                finishWithResult()
            }
        })

        // The key is only written when a date was set, so its absence means no date; the watcher
        // is already attached, so restoring also notifies the host.
        if (savedInstanceState != null && savedInstanceState.containsKey("dateOfBirth")) {
            setBirthDate(savedInstanceState.getLong("dateOfBirth"))
        }

        return view
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        val calendar: Calendar = Calendar.getInstance()
        // The month is zero-based as the picker gives it, and only hour and minute are zeroed;
        // seconds and milliseconds stay from the current time. Picking 5 March 1990 at
        // 14:23:45.678 stores 00:00:45.678 of that day in the device's time zone.
        calendar.set(year, month, dayOfMonth, 0, 0)
        setBirthDate(calendar.timeInMillis)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // save the birth date
        if (birthDateMillis != -1L) {
            outState.putLong("dateOfBirth", birthDateMillis)
        }
    }

    override fun hasValue(): Boolean {
        return birthDateMillis != -1L
    }

    override fun fillContact(contact: AddContactRequest) {
        // With no date chosen, the request's dateOfBirth is left as it was.
        if (birthDateMillis != -1L) {
            contact.dateOfBirth = birthDateMillis
        }
    }

    override fun bindPersonalInfo(personalInfo: ContactPersonalInfo) {
        val dateOfBirth = personalInfo.dateOfBirth
        // A null date keeps any date already chosen.
        if (dateOfBirth != null) {
            setBirthDate(dateOfBirth)
        }
    }

    override fun validate(): Boolean {
        if (birthDateMillis == -1L) {
            // The error stays until the field's text changes.
            textInputLayout.error = getString(R.string.required_fields_error)
            return false
        }
        return true
    }

    fun setBirthDate(birthDateMillis: Long) {
        this.birthDateMillis = birthDateMillis
        // Formats a numeric date with year in the device locale; requireContext throws if the
        // fragment is detached.
        val date = DateUtils.formatDateTime(
            requireContext(), birthDateMillis,
            DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NUMERIC_DATE
        )
        dateEditText.setText(date)
    }
}
