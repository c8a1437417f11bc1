/*
 * Builds the settings row for notifying the driver, which is always offered and shown. The row's
 * summary comes from a configuration looked up under the same key the row declares as its data
 * key. Its subtitle, icons and click handling follow the payment account status.
 */
package com.cytadex.app.accessibility

import android.view.View
import clicks.BlacklistClickListener
import com.cytadex.design.view.list.ListItemView
import com.cytadex.payment.account.model.PaymentAccountContextStatus
import com.sanjuan.redtulum.R
import paymentservices.ListItemFragmentBase

/**
 * An item for settings list that allows the user to notify the driver.
 */
class NotifyDriverAccessibilityItem : ListItemFragmentBase() {
    /** The configuration of the accessibility feature*/
    private val config: AccessibilityConfiguration
        get() = AppServices.getAppDataPart(ACCESSIBILITY_CONFIGURATION)

    /**
     * The row never hides itself, whatever the configuration holds.
     */
    override fun isAvailable(): Boolean = true

    /**
     * Declares the single key that the config getter reads, so both use the same name.
     */
    override fun getDataKeys(): Set<String> = setOf(ACCESSIBILITY_CONFIGURATION)

    override fun bindItemView(
        itemView: ListItemView,
        paymentContext: String,
        status: PaymentAccountContextStatus?
    ) {
        itemView.setIcon(R.drawable.ic_bus_accessible_notify_24_on_sutface_emphasis_high)
        itemView.setTitle(R.string.settings_accessibility_notify_driver_title)
        itemView.visibility = View.VISIBLE

        // A null status is handled like DISCONNECTED and INCOMPLETE, so an account with no known
        // status still gets the join prompt.
        when (status) {
            null, PaymentAccountContextStatus.DISCONNECTED, PaymentAccountContextStatus.INCOMPLETE -> {
                itemView.setSubtitle(R.string.payment_my_account_services_join)
                itemView.setIconTopEndDecorationDrawable(0)
                itemView.setAccessoryDrawable(R.drawable.ic_arrow_end_24_on_surface_emphasis_medium)
                // Only this tappable branch sets a spoken description for the row.
                itemView.setContentDescription(getString(R.string.voiceover_settings_accessibility_notify_driver_title))
                itemView.isClickable = true
                // The listener receives the status as well as the payment context, which here is
                // null, DISCONNECTED or INCOMPLETE.
                itemView.setOnClickListener(BlacklistClickListener(this, paymentContext, status))
            }
            // CONNECTED and BLACKLIST set the accessory to 0 and drop the listener; only BLACKLIST
            // adds the critical alert decoration.
            PaymentAccountContextStatus.CONNECTED -> {
                itemView.setSubtitle(R.string.payment_my_account_services_connected)
                itemView.setIconTopEndDecorationDrawable(0)
                itemView.setAccessoryDrawable(0)
                itemView.isClickable = false
                itemView.setOnClickListener(null)
            }
            PaymentAccountContextStatus.BLACKLIST -> {
                itemView.setSubtitle(R.string.payment_my_account_services_blacklist_not_tappable)
                itemView.setIconTopEndDecorationDrawable(R.drawable.ic_alert_ring_16_critical)
                itemView.setAccessoryDrawable(0)
                itemView.isClickable = false
                itemView.setOnClickListener(null)
            }
        }
    }

    /**
     * The config getter runs on each call, so the summary follows whatever value the app data part
     * holds at that moment.
     */
    override fun getSummaryText(): String? = config.summaryText

    companion object {
        private const val ACCESSIBILITY_CONFIGURATION = "ACCESSIBILITY_CONFIGURATION"
    }
}
