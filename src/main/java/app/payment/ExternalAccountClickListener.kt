/*
 * Handles a tap on a connected external account row: it first reports the click to the owning item
 * through onItemClick, then starts ExternalPaymentAccountActivity with the row's title string and
 * the payment context.
 */
package app.payment

import com.sanjuan.redtulum.R
import android.view.View
import com.cytadex.payment.account.external.management.ExternalPaymentAccountActivity
import com.cytadex.payment.account.model.PaymentAccountContextStatus

class ExternalAccountClickListener(
    private val fragment: ExternalPaymentAccountItem,
    private val paymentContext: String,
    private val status: PaymentAccountContextStatus?) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.onItemClick(paymentContext, status)
        // requireContext throws if the fragment is not attached, so the tap only gets this far
        // while the fragment is attached.
        fragment.startActivity(
            ExternalPaymentAccountActivity.IntentFactory.createStartIntent(
                fragment.requireContext(),
                fragment.getString(R.string.payment_login_genfare_title_miami),
                paymentContext
            )
        )
    }
}
