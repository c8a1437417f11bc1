/*
 * Shows one agency's externally managed payment account and lets the user delete payment methods,
 * add a card or log out. onCreate hands the payment context from the start intent to the view
 * model, then redraws the screen each time the view model's UI state emits Loading, Loaded, Closed
 * or Failed. A loaded account fills an optional email row, a list drawn by an inner adapter that
 * acts as a visitor over the payment method types, and an optional add-card row. Delete and logout
 * go through alert dialogs identified by string tags, and onAlertDialogButtonClicked routes each
 * button result back to the view model by that tag, submitting analytics events along the way. The
 * activity must be launched with createStartIntent, because the payment context extra is required.
 */
package com.cytadex.payment.account.external.management

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.ViewGroup

import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.cytadex.CytadexActivity
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.commons.extension.getParcelableCompat
import com.cytadex.commons.utils.StringUtils2
import com.cytadex.core.analytics.extension.createAnalyticsFlow
import com.cytadex.design.view.list.ListItemView
import com.cytadex.extension.collectWithLifecycle
import com.cytadex.extension.hideLoading
import com.cytadex.extension.showLoading
import com.cytadex.extension.submitAnalyticsEvent
import com.cytadex.payment.account.balance.BalancePaymentMethod
import com.cytadex.payment.account.bank.BankPaymentMethod
import com.cytadex.payment.account.creditcard.CreditCardPaymentMethod
import com.cytadex.payment.account.externalpayment.ExternalPaymentMethod
import com.cytadex.payment.account.paymentmethod.PaymentMethod
import com.cytadex.payment.account.paymentmethod.PaymentMethodId
import com.cytadex.payment.account.paymentmethod.PaymentMethodStatus

import analytics.AnalyticsEvent
import analytics.AnalyticsRecorderOwner
import app.analytics.flow.LifecycleAnalyticsFlow
import dialogs.AlertDialogFactory
import app.request.ErrorDialogs
import holders.ClickTagHolder
import logging.Logger
import com.sanjuan.redtulum.R

/** [CytadexBaseComponentActivity] for viewing and editing externally managed payment methods for a specific agency. */
class ExternalPaymentAccountActivity : CytadexActivity(), AnalyticsRecorderOwner {

    /**
     * Read lazily from the extra that createStartIntent writes. If the extra is absent, the first
     * access throws IllegalStateException, and that first access is the setPaymentContext call in
     * onCreate. NONE mode does no locking; every read here happens in activity callbacks on the
     * main thread.
     */
    private val paymentContext: String by lazy(LazyThreadSafetyMode.NONE) {
        intent?.getStringExtra("paymentContext") ?: error("Have you used ExternalPaymentAccountActivity.createStartIntent(...)?")
    }

    /**
     * The viewModels delegate ties this instance to the activity, so the same view model and its
     * state outlive configuration changes.
     */
    private val viewModel by viewModels<ExternalPaymentAccountViewModel>()

    /**
     * The recorder this activity exposes as AnalyticsRecorderOwner, keyed to this screen's
     * analytics flow.
     */
    override val analyticsRecorder: LifecycleAnalyticsFlow = createAnalyticsFlow { AnalyticsFlowKey.EXTERNAL_PAYMENT_ACCOUNT_ACTIVITY }

    /**
     * Bound in onCreate right after the content view is set, and used only by the state collector
     * that starts after that.
     */
    private lateinit var headerView: ListItemView
    private lateinit var emailView: ListItemView
    private lateinit var recyclerView: RecyclerView
    private lateinit var addPaymentMethodView: ListItemView

    /**
     * Written from each Loaded account and read by onCreateOptionsMenu. It stays false until the
     * first Loaded state, so no logout item is inflated before then.
     */
    private var logoutMenuVisible = false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Must come before the findViewById calls below, which look up views in this layout.
        setContentViewWithWindowInsets(R.layout.external_payment_account_activity)

        initializeDefaultActionBar()
        // Comes from the agencyName extra, so the title is null if that extra is missing.
        title = intent.getStringExtra("agencyName")

        headerView = findViewById(R.id.header)
        emailView = findViewById(R.id.email_view)
        recyclerView = findViewById(R.id.recycler_view)
        addPaymentMethodView = findViewById(R.id.add)

        // The context is given to the view model before state collection starts.
        viewModel.setPaymentContext(paymentContext)

        // Each emission first clears any loading indicator, so only the Loading branch leaves one
        // on screen.
        viewModel.uiState.collectWithLifecycle(this) { state ->
            hideLoading()

            when (state) {
                ExternalPaymentAccountState.Loading -> showLoading()

                is ExternalPaymentAccountState.Loaded -> {
                    val account = state.account
                    val paymentMethods = account.paymentMethods
                    val creditCardInstructions = account.creditCardInstructions

                    if (paymentMethods.isEmpty() && creditCardInstructions == null) {
                        Logger.warn("ExternalPaymentAccountActivity", "Payment methods list is empty and no credit card instructions")

                        // No info to show for user. Simply finish the activity.
                        finish()
                    }

                    // supportInvalidateOptionsMenu makes the framework rebuild the menu through
                    // onCreateOptionsMenu, so the logout item appears or disappears to match the
                    // new flag.
                    logoutMenuVisible = account.isLogoutSupported
                    supportInvalidateOptionsMenu()

                    val email = account.email
                    // A null or blank email, such as a single space, hides the row instead of
                    // showing an empty subtitle.
                    if (!email.isNullOrBlank()) {
                        emailView.setSubtitle(email)
                        emailView.isVisible = true
                    } else {
                        emailView.isVisible = false
                    }

                    // A new adapter is built for every Loaded state and replaces whatever was
                    // bound before, including an error adapter left by an earlier failure.
                    recyclerView.adapter = PaymentMethodsAdapter(account.paymentMethods)

                    if (creditCardInstructions != null) {
                        // The listener captures this state's instructions, so a later Loaded state
                        // rebinds it with the newer value.
                        addPaymentMethodView.setOnClickListener {
                            CreditCardPaymentStarter.startCcPayment(this, creditCardInstructions)
                        }
                        addPaymentMethodView.isVisible = true
                    } else {
                        addPaymentMethodView.isVisible = false
                    }
                }

                ExternalPaymentAccountState.Closed -> finish()

                is ExternalPaymentAccountState.Failed -> {
                    val error = state.error
                    Logger.error("ExternalPaymentAccountActivity", error, "Failed to load payment methods")
                    // On failure the header, email and add rows are hidden, so the error adapter
                    // in the list is the only content left.
                    headerView.isGone = true
                    emailView.isGone = true
                    addPaymentMethodView.isGone = true

                    val errorAdapter = ErrorDialogs.createErrorAdapter(recyclerView.context, error)
                    recyclerView.adapter = errorAdapter
                }
            }
        }
    }

    /**
     * The menu is inflated only when the flag is set, and returning true lets the menu show either
     * way. The logout item does not log out directly. It opens a confirmation dialog tagged
     * logout_dialog_fragment_tag, and the button result comes back through
     * onAlertDialogButtonClicked.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (logoutMenuVisible) {
            menuInflater.inflate(R.menu.external_account_logout_menu, menu)
            menu?.findItem(R.id.logout_menu_item)?.setOnMenuItemClickListener {
                val dialogBuilder = AlertDialogFactory.AlertDialogBuilder(this)
                dialogBuilder.setTag("logout_dialog_fragment_tag")
                dialogBuilder.build().show(supportFragmentManager, "logout_dialog_fragment_tag")
                true
            }
        }
        return true
    }

    /** A [PaymentMethodsAdapter] is [RecyclerView.Adapter] for providing a binding from backing data list to an item view on the recycler view's list. */
    inner class PaymentMethodsAdapter(private val paymentMethods: ArrayList<PaymentMethod>) : RecyclerView.Adapter<ClickTagHolder>(),
        PaymentMethod.PaymentMethodVisitor<ListItemView, Any?> {

        /**
         * attachToRoot is false because RecyclerView attaches item views itself. onBindViewHolder
         * casts itemView to ListItemView, so this layout's root must be one.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickTagHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.external_payment_account_payment_method_list_item, parent, false)
            return ClickTagHolder(itemView)
        }

        /**
         * The payment method is stored as the view's tag, and accept sends the call to the visit
         * method for its concrete type, passing the same view to fill in. Views are recycled, so
         * every visit method sets the subtitle and the accessory view on each path rather than
         * assume a fresh view.
         */
        override fun onBindViewHolder(holder: ClickTagHolder, position: Int) {
            val paymentMethod = paymentMethods[position]
            val listItemView = (holder.itemView as ListItemView).also { it.tag = paymentMethod }
            paymentMethod.accept(this, listItemView)
        }

        override fun getItemCount(): Int {
            return paymentMethods.size
        }

        /**
         * An expired status takes priority over the expiry fields. An EXPIRED card shows the
         * expired text in the critical colour and an alert decoration on its icon. Otherwise, when
         * both month and year are present, the subtitle is formatted from them; if either is null,
         * the subtitle is cleared.
         */
        override fun visitCreditCardPaymentMethod(paymentMethod: CreditCardPaymentMethod, listItemView: ListItemView): Any? {
            val creditCardPreview = paymentMethod.preview
            val expMonth = creditCardPreview.expMonth
            val expYear = creditCardPreview.expYear

            val isExpired = PaymentMethodStatus.EXPIRED == paymentMethod.status

            listItemView.setIcon(creditCardPreview.creditCardType.iconResId)
            listItemView.setIconTopEndDecorationDrawable(if (isExpired) R.drawable.ic_alert_ring_16_critical else 0)
            listItemView.setTitle(getString(R.string.format_last_digits, creditCardPreview.lastDigits))
            listItemView.setTitleThemeTextAppearance(R.attr.textAppearanceBodyStrong)
            listItemView.setTitleThemeTextColor(R.attr.colorOnSurface)
            if (isExpired) {
                listItemView.setSubtitle(R.string.credit_card_expired)
                listItemView.setSubtitleThemeTextColor(R.attr.colorCritical)
            } else if (expMonth != null && expYear != null) {
                listItemView.setSubtitle(getString(R.string.credit_card_menu_item_exp_format, expMonth, expYear))
                listItemView.setSubtitleThemeTextColor(R.attr.colorOnSurfaceEmphasisMedium)
            } else {
                listItemView.setSubtitle(null)
            }

            // The accessory opens the delete confirmation for this card's id. The same pattern is
            // used for external and bank methods.
            listItemView.accessoryView.isVisible = true
            listItemView.accessoryView.setOnClickListener {
                showDeletePaymentMethodDialog(this@ExternalPaymentAccountActivity, paymentMethod.paymentMethodId)
            }

            return null
        }

        /**
         * Balance rows reverse the usual emphasis: the title is a caption and the balance amount
         * is the strong subtitle. The accessory is hidden and its listener removed, so a recycled
         * row that last showed a deletable method cannot start a delete here.
         */
        override fun visitBalancePaymentMethod(paymentMethod: BalancePaymentMethod, listItemView: ListItemView): Any? {
            val balancePreview = paymentMethod.preview
            listItemView.setIcon(balancePreview.icon)
            listItemView.setTitle(balancePreview.title)
            listItemView.setTitleThemeTextAppearance(R.attr.textAppearanceCaption)
            listItemView.setTitleThemeTextColor(R.attr.colorOnSurfaceEmphasisMedium)
            listItemView.setSubtitle(balancePreview.balance.toString())
            listItemView.setSubtitleThemeTextAppearance(R.attr.textAppearanceBodyStrong)
            listItemView.setSubtitleThemeTextColor(R.attr.colorOnSurface)

            listItemView.accessoryView.isVisible = false
            listItemView.accessoryView.setOnClickListener(null)

            return null
        }

        /**
         * Title and subtitle may be null and are passed on as they are. Text appearance and colour
         * are applied only when a value is present.
         */
        override fun visitExternalPaymentMethod(paymentMethod: ExternalPaymentMethod, listItemView: ListItemView): Any? {
            val externalManagementPreview = paymentMethod.preview
            listItemView.setIcon(externalManagementPreview.icon)
            val title = externalManagementPreview.title
            listItemView.setTitle(title)
            if (title != null) {
                listItemView.setTitleThemeTextAppearance(R.attr.textAppearanceBodyStrong)
                listItemView.setTitleThemeTextColor(R.attr.colorOnSurface)
            }
            val subtitle = externalManagementPreview.subtitle
            listItemView.setSubtitle(subtitle)
            if (subtitle != null) {
                listItemView.setSubtitleThemeTextColor(R.attr.colorOnSurfaceEmphasisMedium)
            }

            listItemView.accessoryView.isVisible = true
            listItemView.accessoryView.setOnClickListener {
                showDeletePaymentMethodDialog(this@ExternalPaymentAccountActivity, paymentMethod.paymentMethodId)
            }

            return null
        }

        override fun visitBankPaymentMethod(paymentMethod: BankPaymentMethod, listItemView: ListItemView): Any? {
            val bankMethod = paymentMethod.preview

            listItemView.setIcon(bankMethod.icon)
            listItemView.setTitle(bankMethod.title)
            listItemView.setTitleThemeTextAppearance(R.attr.textAppearanceBodyStrong)
            listItemView.setTitleThemeTextColor(R.attr.colorOnSurface)

            val subtitle = bankMethod.subtitle
            // A subtitle that StringUtils2.isEmpty reports as empty is cleared, so a recycled view
            // does not keep another row's text.
            if (!StringUtils2.isEmpty(subtitle)) {
                listItemView.setSubtitle(subtitle)
                listItemView.setSubtitleThemeTextAppearance(R.attr.textAppearanceCaption)
                listItemView.setSubtitleThemeTextColor(R.attr.colorOnSurfaceEmphasisHigh)
            } else {
                listItemView.setSubtitle(null)
            }

            listItemView.accessoryView.isVisible = true
            listItemView.accessoryView.setOnClickListener {
                showDeletePaymentMethodDialog(this@ExternalPaymentAccountActivity, paymentMethod.paymentMethodId)
            }

            return null
        }
    }

    /**
     * Button results for both dialogs arrive here and are matched on the tag. For logout, the
     * negative button logs a cancel event and the positive button logs a confirm event, then asks
     * the view model to log out. Any other button is consumed with no action. For delete, a
     * confirm event is logged for whichever button was pressed. Any other tag goes straight to the
     * superclass.
     */
    override fun onAlertDialogButtonClicked(tag: String?, which: Int, args: Bundle): Boolean {
        if (tag == "logout_dialog_fragment_tag") {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                val eventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.put(AnalyticsAttributeKey.ID, paymentContext)
                eventBuilder.put(AnalyticsAttributeKey.TYPE, "logout_canceled_clicked")
                submitAnalyticsEvent(eventBuilder.build())
                return true
            }
            if (which == DialogInterface.BUTTON_POSITIVE) {
                val eventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.put(AnalyticsAttributeKey.ID, paymentContext)
                eventBuilder.put(AnalyticsAttributeKey.TYPE, "logout_confirmed_clicked")
                submitAnalyticsEvent(eventBuilder.build())

                // The result is observed with the activity as the lifecycle owner. Only a failure
                // is acted on, by logging it; what happens on success is left to the view model's
                // state.
                viewModel.logout(paymentContext).observe(this) { result ->
                    result.onFailure { error ->
                        Logger.error("ExternalPaymentAccountActivity", error, "Failed to logout")
                    }
                }
                return true
            }
            return true
        } else if (tag == "delete_payment_method_dialog_tag") {
            val eventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
            eventBuilder.put(AnalyticsAttributeKey.TYPE, "confirm_clicked")
            submitAnalyticsEvent(eventBuilder.build())

            // The key must match the one showDeletePaymentMethodDialog writes into the dialog
            // arguments. If no id is found, the click is consumed and nothing is removed.
            val paymentMethodId = args.getParcelableCompat("payment_method_id_tag", PaymentMethodId::class.java)
                ?: return true
            viewModel.removePaymentMethod(paymentMethodId)
        }

        return super.onAlertDialogButtonClicked(tag, which, args)
    }

    companion object {

        /** Builds the intent of [ExternalPaymentAccountActivity] which can be used with `Activity.startActivity(Intent)` */
        fun createStartIntent(
            context: Context,
            agencyName: String,
            paymentContext: String
        ): Intent {
            // The extra keys here must match the ones read by paymentContext and by onCreate for
            // the title.
            val intent = Intent(context, ExternalPaymentAccountActivity::class.java)
            intent.putExtra("agencyName", agencyName)
            intent.putExtra("paymentContext", paymentContext)
            return intent
        }

        /** Shows a dialog for confirming the delete of a payment method. */
        @JvmStatic
        fun showDeletePaymentMethodDialog(activity: ExternalPaymentAccountActivity, paymentMethodId: PaymentMethodId) {
            // The click is logged as soon as delete is tapped, before the dialog appears, while
            // the confirm event is logged later in onAlertDialogButtonClicked.
            val eventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
            eventBuilder.put(AnalyticsAttributeKey.TYPE, "payment_method_delete_clicked")
            activity.submitAnalyticsEvent(eventBuilder.build())

            val dialogBuilder = AlertDialogFactory.AlertDialogBuilder(activity)
            dialogBuilder.setTag("delete_payment_method_dialog_tag")
            // A theme overlay of 0 clears any previously set overlay
            val themeOverlay = R.style.ThemeOverlay_Cytadex_AlertDialog_Critical
            // The dialog's argument bundle is edited directly, both for the theme overlay and to
            // carry the payment method id.
            val args = dialogBuilder.args
            if (themeOverlay == 0) {
                args.remove("themeOverlay")
            } else {
                args.putInt("themeOverlay", themeOverlay)
            }
            dialogBuilder.setImage(R.drawable.img_trash, false)
            dialogBuilder.setTitle(R.string.payment_my_account_delete_dialog_title)
            dialogBuilder.setPositiveButton(R.string.delete)
            // The id rides in the dialog arguments so onAlertDialogButtonClicked can read it back
            // under the same key. It is the only link between the tapped row and the
            // removePaymentMethod call.
            args.putParcelable("payment_method_id_tag", paymentMethodId)
            // onAlertDialogButtonClicked matches on the delete_payment_method_dialog_tag value
            // given to setTag above, not on the fragment manager tag passed here.
            dialogBuilder.build().show(activity.supportFragmentManager, "DELETE_PAYMENT_METHOD_DIALOG_FRAGMENT_TAG")
        }
    }
}
