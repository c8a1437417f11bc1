package com.zalririx.sdk.api.services.authentication

/**
 * Sign-in by a code sent by SMS.
 */
interface SmsAuthenticator {

    /** The normalized number that the code goes to. */
    interface PhoneNumber {
        fun value(): String
    }
}
