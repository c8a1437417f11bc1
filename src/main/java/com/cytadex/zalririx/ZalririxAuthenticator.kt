package com.cytadex.zalririx

/** Signs the app's user in to the check-in SDK; [ZalririxManager] hands it the phone number the SDK asks for. */
interface ZalririxAuthenticator {
    fun setPhoneNumber(phoneNumber: String)
}
