package com.cytadex.micromobility.purchase.error

import android.content.Context
import app.request.ErrorDialogs
import com.cytadex.micromobility.purchase.MicroMobilityPurchaseActivity
import com.cytadex.request.UserRequestError
import dialogs.AlertDialogFactory

/**
 * The purchase screen's dialog for an error that the server tells the user of, under its own tag.
 */
object MicroMobilityError {

    const val DIALOG_TAG = "micro_mobility_error_dialog"

    /** The server's own descriptions of the error, with an OK button. */
    @JvmStatic
    fun createErrorDialog(context: Context, error: UserRequestError): AlertDialogFactory =
        ErrorDialogs.create(context, DIALOG_TAG, error)

    /** A button of this dialog only closes it: the click is handled. */
    @JvmStatic
    fun onErrorDialogButtonClicked(activity: MicroMobilityPurchaseActivity, dialogTag: String?, buttonId: Int): Boolean =
        DIALOG_TAG == dialogTag

    /** The step shown stays as it is once the dialog is gone, so the user can try it again. */
    @JvmStatic
    fun onErrorDialogDismissed(activity: MicroMobilityPurchaseActivity, dialogTag: String?) {
    }
}
