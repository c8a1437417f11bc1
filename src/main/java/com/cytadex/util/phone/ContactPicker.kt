package com.cytadex.util.phone

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.cytadex.payment.contacts.PaymentAccountAddContactActivity
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * A Phone Contacts Picker class that encapsulates the logic of an Activity Result request to get a
 * contact details from device's address book, and handles the callback logic.
 *
 * The picker provides a [LiveData], so the consuming Activity can observe the live data and retrieve the picked contact when it's ready.
 */
class ContactPicker (activity: PaymentAccountAddContactActivity) {
    /**
     * A weak reference, so the picker does not keep a destroyed activity alive. Every use must
     * handle null.
     */
    val activity = WeakReference<AppCompatActivity>(activity)

    // This launcher will open Contacts Picker.
    // The result is handled by [ContactResultCallback].
    val launcher: ActivityResultLauncher<Intent> = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ContactResultCallback(this))

    /**
     * Holds a Result so that failures reach observers as well as contacts.
     */
    val resultLiveData = MutableLiveData<Result<ContactInfo>>()

    /**
     * A [LiveData] that can be observed by external calls.
     */
    val liveData: MutableLiveData<Result<ContactInfo>>
        get() {
            return resultLiveData
        }

    /** Opens the address book's phone numbers; the picked contact comes to [liveData]. */
    fun launchContactsPicker() {
        launcher.launch(Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI))
    }

    @SuppressLint("Range")
    @Throws(IOException::class)
    fun getContactField(uri: Uri, column: String): String? {
        // Returns null once the activity is gone.
        val contentResolver = activity.get()?.contentResolver ?: return null
        // query may return null. use closes the cursor even on the early returns.
        contentResolver.query(uri, null, null, null, null).use {
            if (it == null) return null
            // An empty cursor gives null; only the first row is read.
            if (!it.moveToFirst()) return null
            return it.getString(it.getColumnIndex(column))
        }
    }

    /**
    * Gets information about phone number and calling code.
    * @param uri - The URI created for the phone number.
    * @return Contact's calling code and phone number.
    */
    @Throws(IOException::class)
    fun getCallingCodeAndNumber(uri: Uri): Pair<Int?, String?> {
        // Without an activity, neither the country nor the formatting is available.
        val activity = activity.get() ?: return Pair(null, null)

        // A contact with no number gives null for both values.
        val rawValue = getContactField(uri, ContactsContract.CommonDataKinds.Phone.NUMBER) ?: return Pair(null, null)

        // The device's default country drives both parsing and the fallback calling code.
        val countryIsoList = PhoneUtils.getCountries(activity)
        val index = PhoneUtils.getDefaultCountryIndex(activity)
        val country = countryIsoList[index]
        val calledCountry = country.regionCode

        // Parse the number with the device's country to obtain its calling code.
        val numberLib = PhoneUtils.parsePhoneNumber(rawValue, calledCountry)

        // Parsing failed, fall back to the calling code of the device's country.
        val callingCode = numberLib?.countryCode ?: country.callingCode

        // National format leaves out the country prefix, so the calling code is returned
        // separately.
        val phoneNumber = PhoneUtils.format(activity, rawValue, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)

        return Pair(callingCode, phoneNumber)
    }

}
