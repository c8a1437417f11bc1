package com.cytadex.braze

import android.app.Application
import android.content.SharedPreferences
import com.braze.BrazeUser

/** The Braze user attributes that the app keeps, each stored by its handler under its name. */
class BrazeAttributeHandler(val application: Application) {

    /** One attribute: how its value is stored, merged with an update and sent to the Braze user. */
    abstract class AttributeHandlerBase(val name: String) {
        abstract fun writeValue(editor: SharedPreferences.Editor, marketingConsent: Any)

        abstract fun clearValue(editor: SharedPreferences.Editor)

        abstract fun readStored(preferences: SharedPreferences): Any?

        abstract fun readValue(preferences: SharedPreferences, update: Any?): Any?

        abstract fun syncToBrazeUser(brazeUser: BrazeUser, marketingConsent: Any): Boolean
    }
}
