/*
 * Shows a fragment section that lists quick purchase items and opens a purchase when one is
 * tapped. The section is visible only when all of these hold: the configuration is loaded, the
 * feature is enabled, a payment account exists, the feed fetch succeeds and the feed has items. In
 * every other case the content is hidden. `updateUi` runs on start, when app data parts finish
 * loading, and on update broadcasts while the fragment is started. Tapping an item or the header
 * button may first show a disclaimer dialog; `activatePurchase` then stores any opt-out and starts
 * the selection or purchase screen.
 */
package com.cytadex.ticketing.quickpurchase

import com.sanjuan.redtulum.R
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.get
import androidx.lifecycle.lifecycleScope
import c10.PaymentAccountManager
import config.AppConfiguration
import app.prefs.PreferenceKey
import app.resources.RequestDispatcher
import app.resources.setupFeed
import app.ticketing.TicketingConfigKeys
import com.cytadex.CytadexActivity
import com.cytadex.CytadexFragment
import com.cytadex.commons.utils.UiUtils
import com.cytadex.design.view.list.ListItemView
import com.cytadex.ticketing.protocol.QuickPurchaseIntent
import com.cytadex.ticketing.purchase.PurchaseTicketActivity
import com.cytadex.ticketing.quickpurchase.model.QuickPurchaseDisclaimer
import com.cytadex.ticketing.quickpurchase.model.QuickPurchaseInfo
import com.cytadex.ticketing.quickpurchase.model.QuickPurchaseItem
import kotlinx.coroutines.launch

class QuickPurchaseSection : CytadexFragment<CytadexActivity>(CytadexActivity::class.java),
    QuickPurchaseDialog.QuickPurchaseResult {

    /**
     * Registered in `onStart` and unregistered in `onStop`, so update broadcasts only refresh the
     * UI while the fragment is started.
     */
    private val quickPurchaseUpdatesReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateUi()
        }
    }

    private lateinit var contentLayout: ViewGroup
    /**
     * Null until the first successful feed fetch; it is set inside the coroutine and read by both
     * click handlers.
     */
    private var quickPurchaseInfo: QuickPurchaseInfo? = null

    private val itemClickListener: View.OnClickListener =
        View.OnClickListener { clickedView: View -> this.onItemClicked(clickedView) }
    private val disclaimerClickListener: View.OnClickListener =
        View.OnClickListener {
            // The header button shows the disclaimer whatever the stored preference is, and passes
            // no item id. It does nothing before any feed has loaded, or when the feed has no
            // disclaimer.
            val quickPurchaseDisclaimer = quickPurchaseInfo?.disclaimer ?: return@OnClickListener
            showDisclaimerDialog(quickPurchaseDisclaimer, null)
        }

    override fun onAppDataPartsLoaded(view: View) {
        updateUi()
    }

    /**
     * Runs as the dialog's result callback and also directly from item clicks. Opting out stores
     * false in the "quick_purchase" preferences, which makes `shouldShowDisclaimer` return false
     * from then on. A null id opens the selection screen, and an id opens the purchase flow for
     * that item.
     */
    override fun activatePurchase(itemId: String?, doNotShowAgain: Boolean) {
        if (doNotShowAgain) {
            shouldShowDisclaimerKey.set(
                requireContext().getSharedPreferences(
                    SHARED_PREF_NAME,
                    Context.MODE_PRIVATE
                ), false
            )
        }
        if (itemId == null) {
            startActivity(
                QuickPurchaseSelectionActivity.newStartIntent(
                    requireContext()
                )
            )
        } else {
            val ticketContext = QuickPurchaseIntent(itemId)
            startActivity(PurchaseTicketActivity.createStartIntent(requireContext(), ticketContext, null))
        }
    }

    /**
     * `updateUi` reads this one listed part and casts it to `AppConfiguration`.
     */
    public override fun requiredConfigurationKeys(): Set<String> {
        return setOf("CONFIGURATION")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.quick_purchase_section, container, false)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast assumes the header's accessory view is a `Button`, and it throws if the layout
        // changes that.
        contentLayout = view.findViewById(R.id.content_layout)
        (contentLayout.findViewById<ListItemView>(R.id.header).accessoryView as Button).setOnClickListener(
            this.disclaimerClickListener
        )
    }

    public override fun onStart() {
        super.onStart()

        RequestDispatcher.registerUpdatesReceiver(requireContext(), quickPurchaseUpdatesReceiver)
        // Refreshes right away, because broadcasts sent while the fragment was stopped were not
        // received.
        updateUi()
    }

    public override fun onStop() {
        super.onStop()

        RequestDispatcher.unregisterUpdatesReceiver(requireContext(), quickPurchaseUpdatesReceiver)
    }

    private fun updateUi() {
        val view = getView()
        // Skipped with no view or when not started; if app data is still loading, the visibility
        // stays as it is.
        if (view == null || !isStarted()) {
            return
        }

        if (appDataParts.areAllLoaded()) {
            val configuration = appDataParts.getAppDataPart("CONFIGURATION") as AppConfiguration
            val quickPurchaseEnabled = configuration.get(TicketingConfigKeys.QUICK_PURCHASE_ENABLED)
            val hasAccount: Boolean = PaymentAccountManager.getInstance().hasPaymentAccount()
            if (!quickPurchaseEnabled || !hasAccount) {
                UiUtils.setVisibility(contentLayout, View.GONE)
                return
            }
            lifecycleScope.launch {
                // Any exception from `setupFeed` is treated like a missing response, and the
                // section is hidden.
                val walletResponse = runCatching {
                    RequestDispatcher.getInstance().setupFeed()
                }.getOrNull()
                if (walletResponse == null) {
                    UiUtils.setVisibility(contentLayout, View.GONE)
                    return@launch
                }

                val info = walletResponse.quickPurchaseInfo
                quickPurchaseInfo = info
                val items = info.items
                if (items.isEmpty()) {
                    UiUtils.setVisibility(contentLayout, View.GONE)
                    return@launch
                }

                val maxItems = configuration.get(TicketingConfigKeys.QUICK_PURCHASE_MAX_ITEMS)
                // `maxItems` is asserted non-null. For example, 5 items with a maximum of 3 gives
                // 3 rows.
                val numberOfItems = minOf(items.size, maxItems!!)
                // Child 0 is the header; item views start at index 1
                UiUtils.ensureChildCount(contentLayout, R.layout.quick_purchase_section_item, 1, numberOfItems)
                // Assumes `childCount - 1` equals `numberOfItems` after `ensureChildCount`. For
                // example, 3 items give 4 children, so i runs from 0 to 2 and binds views 1 to 3
                // to items 0 to 2.
                for (i in 0..<contentLayout.childCount - 1) {
                    val itemView = contentLayout[i + 1] as ListItemView
                    val item = items[i]
                    // Stores the item on its view so that `onItemClicked` can get it back.
                    itemView.setTag(R.id.view_tag_param1, item)
                    itemView.setOnClickListener(itemClickListener)
                    itemView.setIcon(item.getIcon())
                    itemView.setTitle(item.getTitle())
                    itemView.setSubtitle(item.getSubtitle())
                }
                UiUtils.setVisibility(contentLayout, View.VISIBLE)
            }
        }
    }

    private fun onItemClicked(itemView: View) {
        val item = itemView.getTag(R.id.view_tag_param1) as QuickPurchaseItem
        val itemId = item.getId()

        // Item views are bound only after `quickPurchaseInfo` is set, so it is non-null once a row
        // can be clicked.
        val quickPurchaseDisclaimer = quickPurchaseInfo!!.disclaimer
        // The disclaimer is shown first when one exists and the user has not opted out; otherwise
        // the purchase starts at once without changing the preference.
        if (shouldShowDisclaimer(quickPurchaseDisclaimer)) {
            showDisclaimerDialog(quickPurchaseDisclaimer, itemId)
            return
        }

        activatePurchase(itemId, false)
    }

    private fun shouldShowDisclaimer(quickPurchaseDisclaimer: QuickPurchaseDisclaimer?): Boolean {
        return quickPurchaseDisclaimer != null && shouldShowDisclaimerKey.get(
            requireContext().getSharedPreferences(
                SHARED_PREF_NAME, Context.MODE_PRIVATE
            )
        )
    }

    /**
     * Passes the disclaimer and the optional item id as arguments and shows the dialog in the
     * child fragment manager under a fixed tag.
     */
    fun showDisclaimerDialog(
        quickPurchaseDisclaimer: QuickPurchaseDisclaimer,
        itemId: String?
    ) {
        val dialog = QuickPurchaseDialog()

        val args = Bundle()
        args.putParcelable("quickPurchaseDisclaimer", quickPurchaseDisclaimer)
        args.putString("itemId", itemId)
        dialog.arguments = args

        dialog.show(getChildFragmentManager(), "quick_purchase_disclaimer")
    }

    companion object {
        private const val SHARED_PREF_NAME = "quick_purchase"
        /**
         * Defaults to true, so the disclaimer keeps showing until the user opts out.
         */
        private val shouldShowDisclaimerKey: PreferenceKey.BooleanPreferenceKey =
            PreferenceKey.BooleanPreferenceKey("should_show_disclaimer", true)
    }

}
