/*
 * Fills a payment-account list row for the provider name this item reports. Every call sets the
 * logo and title and makes the row visible, then picks the subtitle, decorations and click
 * handling from the account status. Only a disconnected, incomplete or null status makes the row
 * tappable. Its listener receives this item, the payment context and the status.
 */
package app.payment.transit

import com.sanjuan.redtulum.R
import android.view.View
import accountservices.ListItemFragmentBase
import com.cytadex.design.view.list.ListItemView
import com.cytadex.payment.account.model.PaymentAccountContextStatus
import com.cytadex.payment.account.model.PaymentAccountContextStatus.BLACKLIST
import com.cytadex.payment.account.model.PaymentAccountContextStatus.CONNECTED
import com.cytadex.payment.account.model.PaymentAccountContextStatus.DISCONNECTED
import com.cytadex.payment.account.model.PaymentAccountContextStatus.INCOMPLETE
import payment.account.ui.PaymentAccountClickListener

class TransitPaymentAccountItem : ListItemFragmentBase() {
    override fun isSupported(): Boolean = true
    override fun getProviderName(): String = "GTT"
    override fun bindItem(itemView: ListItemView, paymentContext: String, status: PaymentAccountContextStatus?) {
        itemView.setIcon(R.drawable.img_logo_gtt_24)
        itemView.setTitle(R.string.payment_my_account_services_bus_italia_payment)
        itemView.visibility = View.VISIBLE

        // Each branch sets the subtitle, decoration, accessory, clickability and listener, so
        // nothing from a binding with another status is left on the view.
        when (status) {
            CONNECTED -> {
                itemView.setSubtitle(R.string.payment_my_account_services_connected)
                itemView.setIconTopEndDecorationDrawable(0)
                itemView.setAccessoryDrawable(0)
                itemView.isClickable = false
                itemView.setOnClickListener(null)
            }
            // A blacklisted account shows the critical alert decoration and cannot be tapped.
            BLACKLIST -> {
                itemView.setSubtitle(R.string.payment_my_account_services_blacklist_not_tappable)
                itemView.setIconTopEndDecorationDrawable(R.drawable.ic_alert_ring_16_critical)
                itemView.setAccessoryDrawable(0)
                itemView.isClickable = false
                itemView.setOnClickListener(null)
            }

            // A null status is treated like a disconnected one, so the row still offers joining.
            DISCONNECTED, INCOMPLETE, null -> {
                itemView.setSubtitle(R.string.payment_my_account_services_join)
                itemView.setIconTopEndDecorationDrawable(0)
                itemView.setAccessoryDrawable(R.drawable.ic_arrow_end_24_on_surface_emphasis_medium)
                itemView.isClickable = true
                itemView.setOnClickListener(PaymentAccountClickListener(this, paymentContext, status, 1))
            }
        }
    }
}
