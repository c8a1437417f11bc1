/*
 * Binds one selectable list row for an external payment account and picks its subtitle, icon
 * badge, accessory arrow and click handler from the account context status. Connected rows open
 * the account screen through ExternalAccountClickListener. Blacklisted rows cannot be tapped.
 * Every other status, null included, shows a join subtitle and uses a ClickAction. The
 * configuration value is read from the CONFIGURATION part of the app data, which is why that key
 * is declared as required.
 */
package app.payment

import com.sanjuan.redtulum.R
import android.view.View
import app.callbacks2.ClickAction
import config.AppConfiguration
import app.paymentlist.ListItemFragmentBase
import config.ConfigKeys
import com.cytadex.design.view.list.ListItemView
import com.cytadex.payment.account.model.PaymentAccountContextStatus

class ExternalPaymentAccountItem : ListItemFragmentBase() {
    override fun isSelectable(): Boolean {
        return true
    }

    override fun bindItem(
        listItemView: ListItemView,
        paymentContext: String,
        status: PaymentAccountContextStatus?
    ) {
        listItemView.setIcon(R.drawable.img_logo_miami_24)
        listItemView.title = getString(R.string.payment_login_genfare_title_miami)
        listItemView.visibility = View.VISIBLE
        // Each branch sets the decoration, accessory, clickability and listener again, so a reused
        // view keeps nothing from the status it was bound with before.
        when (status) {
            PaymentAccountContextStatus.CONNECTED -> {
                listItemView.setSubtitle(R.string.payment_my_account_services_connected)
                listItemView.setIconTopEndDecorationDrawable(0)
                listItemView.setAccessoryDrawable(R.drawable.ic_arrow_end_24_on_surface_emphasis_medium)
                listItemView.isClickable = true
                listItemView.setOnClickListener(ExternalAccountClickListener(this, paymentContext, status))
            }
            PaymentAccountContextStatus.BLACKLIST -> {
                listItemView.setSubtitle(R.string.payment_my_account_services_blacklist_not_tappable)
                listItemView.setIconTopEndDecorationDrawable(R.drawable.ic_alert_ring_16_critical)
                listItemView.setAccessoryDrawable(0)
                listItemView.isClickable = false
                // Clearing the listener as well as isClickable means a handler set by an earlier
                // bind cannot fire.
                listItemView.setOnClickListener(null)
            }
            PaymentAccountContextStatus.DISCONNECTED, PaymentAccountContextStatus.INCOMPLETE, null -> {
                listItemView.setSubtitle(R.string.payment_my_account_services_join)
                listItemView.setIconTopEndDecorationDrawable(0)
                listItemView.setAccessoryDrawable(R.drawable.ic_arrow_end_24_on_surface_emphasis_medium)
                listItemView.isClickable = true
                listItemView.setOnClickListener(ClickAction(this, paymentContext, status, 5))
            }
        }
    }

    override fun getRequiredKeys(): Set<String> = setOf("CONFIGURATION")

    override val configurationValue: String
        get() {

            // The cast throws if the CONFIGURATION part is missing or is not an AppConfiguration.
            return (appDataSource.getAppDataPart("CONFIGURATION") as  AppConfiguration)
                .get(ConfigKeys.externalAccountConfigKey)
        }
}
