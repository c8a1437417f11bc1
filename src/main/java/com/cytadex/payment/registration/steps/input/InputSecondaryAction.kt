package com.cytadex.payment.registration.steps.input

import android.os.Parcelable
import app.registration.PaymentRegistrationInputFragment
import kotlinx.parcelize.Parcelize

/**
 * A button beside an input step's fields, labelled [text] and tracked as [type]: it shows its own
 * fields ([instructions]) in the step, after the ones that it was clicked on.
 */
@Parcelize
class InputSecondaryAction(
    @JvmField val type: String,
    @JvmField val text: String,
    @JvmField val instructions: InputFieldsInstructions,
) : Parcelable {

    /** Shows the action's fields in the step under [tag], which the step's answer to them is told by. */
    fun execute(fragment: PaymentRegistrationInputFragment, tag: String) {
        fragment.showInputFieldsFragment(instructions, tag)
    }
}
