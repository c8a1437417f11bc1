package paymentcontacts

import com.cytadex.payment.contacts.model.PaymentAccountContactScreenSettings
import com.cytadex.payment.contacts.model.PaymentAccountContactSettings
import com.cytadex.payment.contacts.model.PickerSettings

/**
 * Makes the contacts screen's settings for a payment account's contacts. Written from its callers
 * (the additional passengers entry of the payment account screen).
 */
object PaymentAccountContactSettingsFactory {

    /** The additional passengers of [paymentContext], picked with [pickerSettings] when given; no texts or art of their own. */
    @JvmStatic
    fun createAdditionalPassengersContactSettings(paymentContext: String, pickerSettings: PickerSettings?) =
        PaymentAccountContactSettings(paymentContext, PaymentAccountContactScreenSettings(), 0,
            PaymentAccountContactScreenSettings(), null, PaymentAccountContactScreenSettings(), 0, null, pickerSettings)
}
