/*
 * Immutable snapshot of the SMS dialog link and the do-not-show flag.
 */
package com.cytadex.feature.ticketing.sms

import android.net.Uri

data class SmsTicketsUiState(
    val dialogUri: Uri,
    val doNotShowDialogAgain: Boolean,
)
