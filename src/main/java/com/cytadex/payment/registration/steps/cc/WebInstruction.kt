package com.cytadex.payment.registration.steps.cc

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The return urls of a web payment form: the page that the form opens once it succeeds, fails, is rejected or is cancelled. */
@Parcelize
class WebInstruction(
    @JvmField val successUrl: String,
    @JvmField val failureUrl: String,
    @JvmField val rejectUrl: String,
    @JvmField val cancelUrl: String,
) : Parcelable {

    companion object {
        /** The four return urls under [base], one path each below [returnLink]. */
        @JvmStatic
        fun create(base: String, returnLink: String) = "$base/$returnLink".let {
            WebInstruction("$it/success", "$it/failure", "$it/reject", "$it/cancel")
        }
    }
}
