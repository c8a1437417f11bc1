/*
 * Binds the verified business account row of a payment account list according to the account's
 * connection status. Connected rows become clickable through a ClickAction. Blacklisted rows show
 * an alert badge and have their click listener removed. Every other status, including none,
 * invites joining through a PaymentAccountClickListener of type 0.
 */
package payment.account.ui

import com.sanjuan.redtulum.R
import android.view.View

import app.callbacks2.ClickAction

import com.cytadex.design.view.list.ListItemView
import com.cytadex.payment.account.model.PaymentAccountContextStatus

import accountlist.ListItemFragmentBase

class VerifiedAccountItem : ListItemFragmentBase() {
    override val accountName = "Northbridge@Link Verified Account"
    override val isVerified = true

    override fun bindItemView(itemView: ListItemView, paymentContext: String, status: PaymentAccountContextStatus?) {
        with(itemView) {
            setIcon(R.drawable.ic_work_24_on_surface_emphasis_high)
            setTitle(R.string.payment_my_account_business_title)
            setVisibility(View.VISIBLE)
            // Every branch sets the subtitle, badge, accessory, clickability and listener, so
            // rebinding with a new status overwrites all five.
            when (status) {
                PaymentAccountContextStatus.CONNECTED -> {
                    setSubtitle(R.string.payment_my_account_services_connected)
                    setIconTopEndDecorationDrawable(0)
                    setAccessoryDrawable(R.drawable.ic_arrow_end_24_on_surface_emphasis_medium)
                    setClickable(true)
                    setOnClickListener(ClickAction(this@VerifiedAccountItem, paymentContext, status, 4))
                }

                PaymentAccountContextStatus.BLACKLIST -> {
                    setSubtitle(R.string.payment_my_account_services_blacklist_not_tappable)
                    setIconTopEndDecorationDrawable(R.drawable.ic_alert_ring_16_critical)
                    setAccessoryDrawable(0)
                    setClickable(false)
                    setOnClickListener(null)
                }

                // A null status is handled the same way as a disconnected or incomplete account.
                PaymentAccountContextStatus.DISCONNECTED, PaymentAccountContextStatus.INCOMPLETE, null -> {
                    setSubtitle(R.string.payment_my_account_services_join)
                    setIconTopEndDecorationDrawable(0)
                    setAccessoryDrawable(R.drawable.ic_arrow_end_24_on_surface_emphasis_medium)
                    setClickable(true)
                    // Type 0 makes the listener cast back to VerifiedAccountItem and start a
                    // purchase registration.
                    setOnClickListener(PaymentAccountClickListener(this@VerifiedAccountItem, paymentContext, status, 0))
                }
            }
        }
    }
}
