/*
 * Confirm handler for the SMS dialog. It stores the do-not-show choice when one is given, then
 * opens an SMS app addressed to the configured number with a prefilled body.
 */
package com.cytadex.feature.ticketing.sms

import com.sanjuan.redtulum.R
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.cytadex.core.common.extension.tryStartActivity

class SmsDialogConfirmAction(
    val viewModel: SmsTicketsViewModel,
    val context: Context,
) : (Boolean?) -> Unit {
    override fun invoke(
        doNotShowDialogAgain: Boolean?,
    ) {
        // A null choice leaves the stored preference unchanged.
        doNotShowDialogAgain?.let { viewModel.setDoNotShowDialogAgain(it) }

        val number = context.getString(R.string.ataf_phone_number)
        val message = context.getString(R.string.ataf)

        // Opens the SMS app with the ticket number and a prefilled message
        val sendIntent = Intent(
            Intent.ACTION_SENDTO,
            Uri.parse("smsto:$number")
        )
        // sms_body is the extra that SMS apps read as the draft text.
        message?.let { sendIntent.putExtra("sms_body", it) }

        context.tryStartActivity(sendIntent)
    }
}
