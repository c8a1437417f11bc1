/*
 * Receives the contacts picker's result, reads the chosen contact's details off the main thread,
 * and posts them to the picker's LiveData wrapped in a Result. A cancelled pick or a missing data
 * URI ends without posting anything. Names come from a separate structured-name row found through
 * the contact id, while the calling code and number come from the picked phone row itself.
 */
package com.cytadex.util.phone

import android.app.Activity
import android.content.ContentUris
import android.net.Uri
import android.provider.ContactsContract
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContactResultCallback(val picker: ContactPicker) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(activityResult: ActivityResult) {
        if (activityResult.resultCode != Activity.RESULT_OK) return
        val dataIntent = activityResult.data ?: return
        val contactUri = dataIntent.data ?: return

        val activity = picker.activity.get() ?: return
        // The lookups query content providers, so they run on the IO dispatcher within the
        // activity's lifecycle scope.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // Any exception thrown by the lookups is captured and posted as a failed Result.
            val contactInfoResult = runCatching {
                val nickname = picker.getContactField(contactUri, ContactsContract.Contacts.DISPLAY_NAME)
                val nameUri = structuredNameUri(activity, contactUri)
                val firstName = nameUri?.let { picker.getContactField(it, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME) }
                val lastName = nameUri?.let { picker.getContactField(it, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME) }
                val (callingCode, phoneNumber) = picker.getCallingCodeAndNumber(contactUri)
                ContactInfo(
                    nickname = nickname,
                    firstName = firstName,
                    lastName = lastName,
                    callingCode = callingCode,
                    phoneNumber = phoneNumber
                )
            }

            // postValue is used because this runs on a background thread.
            picker.resultLiveData.postValue(contactInfoResult)
        }
    }

    // Finds the structured-name data row of the contact that owns the picked data row.
    private fun structuredNameUri(activity: Activity, dataUri: Uri): Uri? {
        val resolver = activity.contentResolver
        // This first query maps the picked data row to its owning contact id; a missing column or
        // an empty cursor gives null, and the method then returns null.
        val contactId = resolver.query(dataUri, arrayOf(ContactsContract.Data.CONTACT_ID), null, null, null)
            ?.use {
                val column = it.getColumnIndex(ContactsContract.Data.CONTACT_ID)
                if (column >= 0 && it.moveToFirst()) it.getLong(column) else null
            } ?: return null
        val nameRowId = resolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(ContactsContract.Data._ID),
            "${ContactsContract.Data.CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} = ?",
            arrayOf(contactId.toString(), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE),
            null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return null
        return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, nameRowId)
    }

}
