/*
 * Builds the MOT payment row in a list of payment-account services. isSupported reads an extension
 * configuration flag, and getProviderName returns a fixed name. bindItem sets a fixed icon and
 * title, then picks the subtitle, top-end badge and click listener from the account's connection
 * status.
 */
package app.payment.israel

import com.sanjuan.redtulum.R
import android.view.View


import com.cytadex.app.actions.tom.TripOnMapClickListener
import com.cytadex.design.view.list.ListItemView
import com.cytadex.extension.ExtensionConfiguration
import com.cytadex.payment.account.model.PaymentAccountContextStatus

import services.ListItemFragmentBase

import blacklist.BlacklistClickListener
import connection.ConnectedClickListener

class IsraelMotPaymentSection : ListItemFragmentBase() {

    override fun getProviderName(): String {
        return "IsraelMot"
    }

    override fun isSupported(): Boolean {
        // The value is read as a nullable Boolean, and a missing value gives false.
        return ExtensionConfiguration.get(requireContext()).getValue("MOT_SUPPORT_VALIDATOR") as Boolean? ?: false
    }

    override fun bindItem(
        itemView: ListItemView,
        paymentContext: String,
        status: PaymentAccountContextStatus?,
    ) {
        itemView.setIcon(R.drawable.ic_service_ticket_24_secondary)
        itemView.setTitle(R.string.payment_my_account_services_mot_payment)
        itemView.setVisibility(View.VISIBLE)

        // Every branch sets the same end arrow and makes the row clickable; only the subtitle, the
        // badge and the listener differ.
        when (status) {
            PaymentAccountContextStatus.CONNECTED -> {
                itemView.setSubtitle(R.string.payment_my_account_services_mot_connected)
                // 0 is passed here and in the join branch, and only the blacklist branch sets a
                // badge, so a reused row does not keep an alert.
                itemView.setIconTopEndDecorationDrawable(0)
                itemView.setAccessoryDrawable(R.drawable.ic_arrow_end_24_on_surface_emphasis_medium)
                itemView.setClickable(true)
                itemView.setOnClickListener(ConnectedClickListener(this, paymentContext, status))
            }

            PaymentAccountContextStatus.BLACKLIST -> {
                itemView.setSubtitle(R.string.payment_my_account_services_blacklist)
                itemView.setIconTopEndDecorationDrawable(R.drawable.ic_alert_ring_16_critical)
                itemView.setAccessoryDrawable(R.drawable.ic_arrow_end_24_on_surface_emphasis_medium)
                itemView.setClickable(true)
                // The trailing 6 is also passed to the join listener, but not to the connected
                // listener.
                itemView.setOnClickListener(BlacklistClickListener(this, paymentContext, status, 6))
            }

            // A null status is handled like a disconnected or incomplete one, and the row asks the
            // user to join. The listener is then given that status, which may be null.
            null, PaymentAccountContextStatus.DISCONNECTED, PaymentAccountContextStatus.INCOMPLETE -> {
                itemView.setSubtitle(R.string.payment_my_account_services_join)
                itemView.setIconTopEndDecorationDrawable(0)
                itemView.setAccessoryDrawable(R.drawable.ic_arrow_end_24_on_surface_emphasis_medium)
                itemView.setClickable(true)
                itemView.setOnClickListener(TripOnMapClickListener(this, paymentContext, status, 6))
            }
        }
    }
}
