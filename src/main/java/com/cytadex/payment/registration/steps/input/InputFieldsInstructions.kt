package com.cytadex.payment.registration.steps.input

import android.os.Parcelable
import com.cytadex.core.model.image.Image
import com.cytadex.inputfields.InputField
import kotlinx.parcelize.Parcelize

/**
 * What an input step of the payment registration shows: its image, texts and one text field per
 * [InputField], an optional inline and footer action and the submit button's text (the step's own
 * when null). [id] is the key that the values are sent under; [providerId] and [actionId] name the
 * external account's action that the values complete.
 */
@Parcelize
class InputFieldsInstructions(
    @JvmField val id: String,
    @JvmField val providerId: String?,
    @JvmField val actionId: String?,
    @JvmField val image: Image?,
    @JvmField val title: String?,
    @JvmField val subtitle: String?,
    @JvmField val inputFields: List<InputField>?,
    @JvmField val inlineAction: InputSecondaryAction?,
    @JvmField val footerAction: InputSecondaryAction?,
    @JvmField val buttonText: String?,
) : Parcelable
