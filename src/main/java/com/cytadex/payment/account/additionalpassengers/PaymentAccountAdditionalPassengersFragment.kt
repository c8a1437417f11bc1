/*
 * Shows or hides an additional-passengers list item in a payment account screen. The root's
 * content layout is captured in onViewCreated, and updateContentVisibility decides whether to show
 * it from fragment readiness, loaded app data, whether the account manager has a payment account,
 * and an ADDITIONAL_PASSENGERS config entry. That check runs from onViewReady, from onStart, and
 * from each payment-account broadcast received between onStart and onStop.
 */
package com.cytadex.payment.account.additionalpassengers

import com.sanjuan.redtulum.R
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import c10.PaymentAccountManager

import com.cytadex.CytadexFragment
import com.cytadex.design.view.list.ListItemView
import com.cytadex.payment.account.PaymentAccountActivity

import config.ConfigKeys

import config.AppConfiguration


class PaymentAccountAdditionalPassengersFragment :
    CytadexFragment<PaymentAccountActivity>(PaymentAccountActivity::class.java) {

    /**
     * getAppDataPart later reads the configuration under this same key.
     */
    override val appDataPartKeys: Set<String>
        get() = setOf("CONFIGURATION")

    private var contentLayout: ViewGroup? = null

    /**
     * While registered, it re-checks visibility on each payment-account update.
     */
    private val paymentAccountUpdatesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateContentVisibility()
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        updateContentVisibility()
    }

    /**
     * It returns without change until both the view and contentLayout exist. Otherwise it hides
     * the layout at the first failing gate.
     */
    private fun updateContentVisibility() {
        val layout = contentLayout
        if (view == null || layout == null) {
            return
        }

        if (!isReady || !areAppDataPartsLoaded() || !PaymentAccountManager.getInstance().hasPaymentAccount()) {
            layout.visibility = View.GONE
            return
        }

        val appConfiguration: AppConfiguration = getAppDataPart("CONFIGURATION")
        val additionalPassengersConfiguration = appConfiguration.get(ConfigKeys.ADDITIONAL_PASSENGERS)
        if (additionalPassengersConfiguration == null) {
            layout.visibility = View.GONE
            return
        }

        // A new listener is set on each visible pass, so clicks use the configuration value read
        // most recently.
        val itemView = layout.findViewById<ListItemView>(R.id.item)!!
        itemView.setOnClickListener(
            AdditionalPassengersClickListener(this, additionalPassengersConfiguration)
        )
        layout.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.payment_account_additional_passengers_fragment,
            container,
            false
        )
    }

    override fun onStart() {
        super.onStart()

        // A receiver is not registered while stopped, so updates in that time are missed; the
        // direct call here catches up on them.
        PaymentAccountManager.registerReceiver(requireContext(), paymentAccountUpdatesReceiver)
        updateContentVisibility()
    }

    override fun onStop() {
        super.onStop()

        PaymentAccountManager.unregisterReceiver(requireContext(), paymentAccountUpdatesReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // contentLayout stays null until this point, so earlier visibility checks return early.
        contentLayout = view.findViewById(R.id.content_layout)
    }
}
