package listeners

import android.view.View
import app.payment.token.DeleteProfileEndpoint
import app.payment.token.DeleteProfileRequest
import com.cytadex.CytadexExecutors
import com.cytadex.extension.getRequestContext
import com.cytadex.payment.account.profile.PaymentAccountDeleteProfileDialogFragment
import com.cytadex.payment.account.profile.PaymentAccountEditProfileActivity
import com.google.android.gms.tasks.Tasks
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.payments.MVDeleteProfileRequest

/**
 * The confirm button of a delete dialog; kind picks the dialog. Kind 4, the payment profile's
 * dialog, deletes its screen's profile on the server: the dialog closes, and the screen hears
 * onProfileDeleted once the server has deleted it, or onUpdateFailure with the error.
 */
class DeleteClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            4 -> {
                val dialog = target as PaymentAccountDeleteProfileDialogFragment
                val activity = dialog.requireActivity() as PaymentAccountEditProfileActivity
                val request = DeleteProfileRequest(activity.getRequestContext(), R.string.server_path_app_server_secured_url,
                    R.string.api_path_payment_delete_profile, true, DeleteProfileEndpoint::class.java)
                request.requestBody = MVDeleteProfileRequest().setProfileId(activity.profileId.id)
                dialog.dismiss()
                Tasks.call(CytadexExecutors.IO, request::execute)
                    .addOnSuccessListener(activity) { (activity as PaymentAccountDeleteProfileDialogFragment.DeleteProfileListener).onProfileDeleted() }
                    .addOnFailureListener(activity, activity::onUpdateFailure)
            }
        }
    }
}
