/*
 * Shows the chosen payment gateway and its payment method in one list item, drives the purchase
 * and Google Pay buttons, and turns a purchase into a tokenizer run whose token goes to the host.
 * onViewCreated binds views to LiveData in a view model scoped to the activity, and onStart pulls
 * gateway info from the host into it. The gateway visitor methods lay out the item, and
 * visitPaymentMethod hands the same view to the payment method visitor methods. A purchase passes
 * through registration, then the payment-required check, then startPurchase. The active tokenizer
 * is shared state: it is saved with the instance state and observed again after restore.
 */
package com.cytadex.payment.gateway

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import com.cytadex.CytadexActivity
import com.cytadex.CytadexFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.commons.utils.UiUtils
import com.cytadex.design.view.list.ListItemView
import com.cytadex.payment.account.balance.BalancePaymentMethod
import com.cytadex.payment.account.bank.BankPaymentMethod
import com.cytadex.payment.account.creditcard.CreditCardPaymentMethod
import com.cytadex.payment.account.creditcard.PaymentCreditCardActivity
import com.cytadex.payment.account.externalpayment.ExternalPaymentMethod
import com.cytadex.payment.account.paymentmethod.PaymentMethod
import com.cytadex.payment.account.paymentmethod.PaymentMethodStatus
import com.cytadex.payment.clearance.CreditCardRequest
import com.cytadex.payment.gateway.cash.CashGateway
import com.cytadex.payment.gateway.clearanceprovider.ClearanceProviderGateway
import com.cytadex.payment.gateway.googlepay.GooglePayGateway
import com.cytadex.payment.gateway.paymentmethod.PaymentMethodGateway
import com.cytadex.payment.gateway.paymentmethod.PurchaseVerificationType
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationType
import logging.Logger
import com.sanjuan.redtulum.R
import analytics.AnalyticsEvent
import utils.ContextColorUtils
import com.cytadex.commons.utils.StringUtils2

/**
 * Base of a generic fragment that provides the ability show a payment method, choose its gateway
 * and tokenize the payment method into a payment token in order to initiate a payment.
 *
 * <p>In order to use the fragment, the parent component should implement and attach the [PaymentGatewayHost].<p/>
 */
open class PaymentGatewayFragment : CytadexFragment<AbstractPaymentGatewayActivity>(AbstractPaymentGatewayActivity::class.java), PaymentGateway.GatewayVisitor<Any?, Any?>, PaymentMethod.PaymentMethodVisitor<Any?, Any?> {

    /**
     * Callbacks to the parent component. Only onTokenReceived, getAnalyticsEventBuilder and
     * getGatewayInfo have no default, so every host must implement those three.
     */
    interface PaymentGatewayHost {
        /**
         * A null result keeps the default purchase_action string in updatePurchaseButton.
         */
        fun getPurchaseButtonTextOverride(): CharSequence? = null

        /**
         * Called on each emission of the gateway LiveData, and again when the credit card screen
         * returns RESULT_OK.
         */
        fun onGatewayChanged() {}

        fun shouldVerifyPurchase(): Boolean = false

        /**
         * Called when registration ends without RESULT_OK, or when purchase info says no payment
         * is required.
         */
        fun onPurchaseAborted() {}

        fun isCreditCardRequired(): Boolean = false

        /**
         * Called only for a non-null token from the active tokenizer's result holder.
         */
        fun onTokenReceived(token: PaymentGatewayToken)

        /**
         * Read only on a user-initiated purchase click. The fragment adds the selected gateway's
         * analytics name before it submits the event.
         */
        fun getAnalyticsEventBuilder(): AnalyticsEvent.Builder

        /**
         * Read on every onStart and on each distinct gatewayInfoRefresh value. A null result
         * leaves the view model's current gatewayInfo unchanged.
         */
        fun getGatewayInfo(): PaymentGatewayInfo?
    }

    /**
     * Scoped to the activity, so its state outlives this fragment's view and is shared with
     * anything else that uses the same activity provider.
     */
    lateinit var viewModel: PaymentGatewayViewModel

    /**
     * This and the other view fields are assigned in onViewCreated. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var paymentMethodDivider: View

    lateinit var paymentGatewayItemView: ListItemView

    lateinit var termsOfUseDivider: View

    lateinit var termsOfUseItemView: ListItemView

    lateinit var purchaseButton: Button

    lateinit var googlePayButton: View

    /**
     * Both launchers are registered while the fragment is constructed, because the Activity Result
     * API rejects registration once the fragment has reached STARTED.
     */
    val registrationLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { onRegistrationResult(it) }

    val creditCardLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { onCreditCardResult(it) }

    /**
     * Holds the tokenization in progress. It is cleared on the first state it emits, replaced and
     * cancelled by a new startPurchase, and parcelled in onSaveInstanceState.
     */
    var activeTokenizer: PaymentGateway.Tokenizer? = null

    var pendingSetup: Boolean = false

    /**
     * The observers are registered before the views are assigned. This is safe because the view
     * lifecycle is not yet STARTED here, so no value is delivered until the views exist.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup or restore the view model
        viewModel = ViewModelProvider(requireActivity())[PaymentGatewayViewModel::class.java]

        viewModel.termsOfUse.observe(viewLifecycleOwner) { termsOfUse ->
            UiUtils.setVisibility(if (termsOfUse != null) View.VISIBLE else View.GONE, termsOfUseItemView, termsOfUseDivider)
        }
        // distinctUntilChanged stops a repeated equal refresh value from reloading gateway info
        // again.
        viewModel.gatewayInfoRefresh.distinctUntilChanged().observe(viewLifecycleOwner) { loadPaymentGatewayInfo() }
        viewModel.purchaseButtonState.observe(viewLifecycleOwner) { updatePurchaseButton() }
        // INVISIBLE rather than GONE keeps the button's space in the layout while no payment
        // method is set.
        viewModel.paymentMethod.observe(viewLifecycleOwner) { paymentMethod ->
            UiUtils.setVisibility(if (paymentMethod != null) View.VISIBLE else View.INVISIBLE, purchaseButton)
        }
        viewModel.gateway.observe(viewLifecycleOwner) {
            notifyHost(PaymentGatewayHost::class.java) { host -> host.onGatewayChanged() }
        }

        // Assign views
        paymentMethodDivider = view.requireViewById(R.id.payment_method_divider)
        paymentGatewayItemView = view.requireViewById(R.id.payment_gateway_item_view)
        termsOfUseDivider = view.requireViewById(R.id.terms_of_use_divider)
        termsOfUseItemView = view.requireViewById(R.id.terms_of_use_item_view)
        // true marks a user click, so onPurchaseClicked submits the analytics event.
        purchaseButton = view.requireViewById<Button>(R.id.purchase_button).apply { setOnClickListener { onPurchaseClicked(true) } }
        // Google Pay skips the registration and payment-required checks and tokenizes at once,
        // with no verification.
        googlePayButton = view.requireViewById<View>(R.id.google_pay_button).apply { setOnClickListener { startPurchase(PurchaseVerificationType.NONE) } }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.payment_gateway_fragment, container, false)
    }

    /**
     * Registers this fragment with the activity. onDetachActivity clears the reference so the
     * activity does not keep a detached fragment.
     */
    final override fun onAttachActivity(activity: CytadexActivity) {
        (activity as AbstractPaymentGatewayActivity).paymentGatewayFragment = this
    }

    final override fun onDetachActivity() {
        (cytadexActivity as AbstractPaymentGatewayActivity).paymentGatewayFragment = null
    }

    final override fun onStart() {
        super.onStart()
        // Refreshes gateway info each time the fragment becomes visible, so changes the host made
        // meanwhile are picked up.
        loadPaymentGatewayInfo()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved only while a tokenization is in progress, so onCreate restores null otherwise.
        activeTokenizer?.let { outState.putParcelable(KEY_ACTIVE_TOKENIZER, it) }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle, or a bundle without the key, leaves no active tokenizer.
        activeTokenizer = savedInstanceState?.getParcelable(KEY_ACTIVE_TOKENIZER)
        // The view does not exist yet, so the restored tokenizer is observed with the fragment's own lifecycle
        activeTokenizer?.let { it.resultHolder.observe(this) { state -> onTokenizerStateChanged(state?.token) } }
    }

    /**
     * A result goes to the active tokenizer first and stops there if the tokenizer consumes it.
     * Without an attached activity, or without a tokenizer, it falls through to super.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val context = cytadexActivity
        if (context != null) {
            val tokenizer = activeTokenizer
            if (tokenizer != null && tokenizer.handleActivityResult(context, requestCode, resultCode, data)) {
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Any emission ends the tokenization, including a null token. The host is told only about a
     * real token.
     */
    private fun onTokenizerStateChanged(token: PaymentGatewayToken?) {
        activeTokenizer = null
        if (token != null) {
            notifyHost(PaymentGatewayHost::class.java) { it.onTokenReceived(token) }
        }
    }

    /**
     * Ignores context and fills the fragment's own item view. It then shows the item and divider
     * and restores the purchase button.
     */
    final override fun visitCash(gateway: CashGateway, context: Any?): Any? {
        paymentGatewayItemView.run {
            setIcon(gateway.icon)
            setTitle(gateway.title)
            setSubtitle(gateway.subtitle)
        }
        UiUtils.setVisibility(View.VISIBLE, paymentGatewayItemView, paymentMethodDivider)
        updatePurchaseButton()
        return null
    }

    /**
     * Double dispatch. context must be a ListItemView, otherwise the cast throws. The payment
     * method visitor fills that same view before it and the divider are made visible.
     */
    final override fun visitPaymentMethod(gateway: PaymentMethodGateway, context: Any?): Any? {
        val view = context as ListItemView

        gateway.paymentMethod.accept(this, view)

        UiUtils.setVisibility(View.VISIBLE, view, paymentMethodDivider)
        updatePurchaseButton()
        return null
    }

    /**
     * This gateway shows no item, so the item view and divider are hidden and only the purchase
     * button stays.
     */
    final override fun visitClearanceProvider(gateway: ClearanceProviderGateway, context: Any?): Any? {
        UiUtils.setVisibility(View.GONE, paymentGatewayItemView, paymentMethodDivider)
        updatePurchaseButton()
        return null
    }

    /**
     * Swaps the purchase button for the Google Pay button. It does not call updatePurchaseButton,
     * which would undo that swap.
     */
    final override fun visitGooglePay(gateway: GooglePayGateway, context: Any?): Any? {
        val view = context as ListItemView
        view.apply {
            setIcon(R.drawable.wdg_google_pay_mark)
            setTitle(R.string.google_pay_label)
            setTitleThemeTextAppearance(R.attr.textAppearanceBodyStrong)
            setTitleThemeTextColor(R.attr.colorOnSurface)
            setSubtitle(null)
        }

        UiUtils.setVisibility(View.VISIBLE, view, paymentMethodDivider)
        purchaseButton.visibility = View.INVISIBLE
        googlePayButton.visibility = View.VISIBLE
        return null
    }

    /**
     * An EXPIRED status, for example, adds the alert decoration and wraps the formatted last
     * digits in the expiration string with the critical color. Any other status shows the plain
     * digits in medium emphasis and passes 0 for the decoration.
     */
    final override fun visitCreditCardPaymentMethod(paymentMethod: CreditCardPaymentMethod, context: Any?): Any? {
        val view = context as ListItemView

        val viewContext = view.context
        val preview = paymentMethod.preview
        val formattedLastDigits = getString(R.string.format_last_digits, preview.lastDigits)
        val isExpired = PaymentMethodStatus.EXPIRED == paymentMethod.status

        view.run {
            setIcon(preview.creditCardType.iconResId)

            // Add warning icon if the payment method is expired
            setIconTopEndDecorationDrawable(if (isExpired) R.drawable.ic_alert_ring_16_critical else 0)

            setIconTint(null)

            setTitle(R.string.purchase_ticket_confirmation_payment_method)
            setTitleThemeTextAppearance(R.attr.textAppearanceBodyStrong)
            setTitleThemeTextColor(R.attr.colorOnSurface)

            if (isExpired) {
                val expiredLastDigits = getString(R.string.credit_card_expiration_with_latest_digits, formattedLastDigits)
                setSubtitle(expiredLastDigits)
                setSubtitleTextColor(ContextColorUtils.resolveAttribute(viewContext, R.attr.colorCritical).data)
            } else {
                setSubtitle(formattedLastDigits)
                setSubtitleTextColor(ContextColorUtils.resolveAttribute(viewContext, R.attr.colorOnSurfaceEmphasisMedium).data)
            }
        }

        return null
    }

    /**
     * The styling is the reverse of the other payment methods: the title is a muted caption and
     * the balance subtitle is emphasized.
     */
    final override fun visitBalancePaymentMethod(paymentMethod: BalancePaymentMethod, context: Any?): Any? {
        val view = context as ListItemView
        val preview = paymentMethod.preview

        view.apply {
            setIcon(preview.icon)
            setTitle(preview.title)
            setTitleThemeTextAppearance(R.attr.textAppearanceCaption)
            setTitleThemeTextColor(R.attr.colorOnSurfaceEmphasisMedium)

            setSubtitle(preview.balance.toString())
            setSubtitleThemeTextAppearance(R.attr.textAppearanceBodyStrong)
            setSubtitleThemeTextColor(R.attr.colorOnSurface)
        }

        return null
    }

    /**
     * The bank's own title and subtitle are joined with a space into the subtitle, under a fixed
     * payment method title.
     */
    final override fun visitBankPaymentMethod(paymentMethod: BankPaymentMethod, context: Any?): Any? {
        val view = context as ListItemView
        val preview = paymentMethod.preview

        view.apply {
            setIcon(preview.icon)

            setTitle(R.string.purchase_ticket_confirmation_payment_method)
            setTitleThemeTextAppearance(R.attr.textAppearanceBodyStrong)
            setTitleThemeTextColor(R.attr.colorOnSurface)

            setSubtitle(StringUtils2.join(" ", preview.title, preview.subtitle))
            setSubtitleThemeTextAppearance(R.attr.textAppearanceCaption)
            setSubtitleThemeTextColor(R.attr.colorOnSurfaceEmphasisHigh)
        }

        return null
    }

    /**
     * Theme styling is applied only to a non-null title or subtitle. For a null one, the view
     * keeps whatever appearance it had before.
     */
    final override fun visitExternalPaymentMethod(paymentMethod: ExternalPaymentMethod, context: Any?): Any? {
        val view = context as ListItemView
        val preview = paymentMethod.preview

        view.apply {
            setIcon(preview.icon)

            val title = preview.title
            setTitle(title)
            if (title != null) {
                setTitleThemeTextAppearance(R.attr.textAppearanceBodyStrong)
                setTitleThemeTextColor(R.attr.colorOnSurface)
            }

            val subtitle = preview.subtitle
            setSubtitle(subtitle)
            if (subtitle != null) {
                setSubtitleThemeTextColor(R.attr.colorOnSurfaceEmphasisMedium)
            }
        }

        return null
    }

    /**
     * Does nothing without credit card instructions. Otherwise it submits a click event and opens
     * the credit card screen in ADD mode.
     */
    fun onAddPaymentMethodClicked() {
        val creditCardInstructions = viewModel.getInstructions()?.creditCardInstructions ?: return

        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
        builder.put(AnalyticsAttributeKey.TYPE, "payment_method_add_clicked")
        submit(builder.build())

        creditCardLauncher.launch(PaymentCreditCardActivity.createIntent(requireContext(), creditCardInstructions.id,
                creditCardInstructions, CreditCardRequest.Action.ADD, true,
                R.string.payment_my_account_add_title, R.string.payment_my_account_add_subtitle))
    }

    /**
     * The host override wins over the default text. The purchase button is always shown and Google
     * Pay hidden, which reverses visitGooglePay.
     */
    fun updatePurchaseButton() {
        val titleOverride = callHost(PaymentGatewayHost::class.java) { it.getPurchaseButtonTextOverride() } as CharSequence?

        val text = titleOverride ?: purchaseButton.resources.getText(R.string.purchase_action)

        purchaseButton.text = text

        // Show active payment method button
        purchaseButton.visibility = View.VISIBLE
        googlePayButton.visibility = View.INVISIBLE
    }

    /**
     * created is true for a user click and false when re-entered after a successful registration,
     * so analytics is sent once per click. Registration comes first, then the payment-required
     * check, then tokenization.
     */
    fun onPurchaseClicked(created: Boolean) {
        val context = activity
        val instructions = viewModel.getInstructions()
        if (context == null || instructions == null) return

        if (created) {
            val gateway = viewModel.gateway.value
            // Looks for the host on the target fragment first, then the parent fragment, then the
            // activity.
            val host = targetFragment as? PaymentGatewayHost
                    ?: parentFragment as? PaymentGatewayHost
                    ?: activity as? PaymentGatewayHost
                    ?: run {
                        Logger.warn(logTag, "Unknown fragment host (%s)", PaymentGatewayHost::class.java.name)
                        null
                    }
            val builder = host?.getAnalyticsEventBuilder()
            if (builder != null) {
                // The literal "null" is sent when no gateway is selected.
                val analyticsId = if (gateway != null) gateway.type.analyticsName else "null"
                builder.put(AnalyticsAttributeKey.SELECTED_ID, analyticsId)
                submit(builder.build())
            }
        }

        val registrationInstructions = instructions.registrationInstructions
        // A pending registration opens that flow and stops here. On RESULT_OK,
        // onRegistrationResult calls back in with created set to false.
        if (registrationInstructions != null) {
            registrationLauncher.launch(PaymentRegistrationActivity.createStartIntent(context, PaymentRegistrationType.PURCHASE, registrationInstructions))
            return
        }

        val purchaseInfo = viewModel.getPurchaseInfo()
        // Missing purchase info counts as payment required, so only an explicit "not required"
        // aborts.
        if (purchaseInfo != null && !purchaseInfo.isPaymentRequired) {
            notifyHost(PaymentGatewayHost::class.java) { it.onPurchaseAborted() }
            return
        }

        val gatewayInfo = viewModel.gatewayInfo.value
        // Without gateway info, no verification is requested.
        this.startPurchase(gatewayInfo?.verificationType ?: PurchaseVerificationType.NONE)
    }

    /**
     * A tokenizer is built only when both gatewayInfo and gateway are set. Otherwise it falls back
     * to the credit card add screen if instructions exist, and does nothing if they do not.
     */
    fun startPurchase(purchaseVerificationType: PurchaseVerificationType) {
        val context = cytadexActivity ?: return

        val gatewayInfo = viewModel.gatewayInfo.value
        var tokenizer: PaymentGateway.Tokenizer? = null
        if (gatewayInfo != null) {
            val gateway = viewModel.gateway.value
            if (gateway != null) {
                val purchaseInfo = viewModel.getPurchaseInfo()
                val paymentRequest = PaymentGateway.PaymentRequest(gatewayInfo.paymentContext, gatewayInfo.referenceId, gatewayInfo.data,
                        purchaseVerificationType, purchaseInfo?.amount)
                viewModel.prepareTokenization()
                tokenizer = gateway.createTokenizer(paymentRequest)
            }
        }

        if (tokenizer != null) {
            // The previous tokenizer is cancelled so that only one run can deliver a token.
            activeTokenizer?.cancel(true)
            activeTokenizer = tokenizer
            // Observed with the view lifecycle and registered before start(context), so a result
            // emitted during start is still seen.
            tokenizer.resultHolder.observe(viewLifecycleOwner) { state -> onTokenizerStateChanged(state?.token) }
            tokenizer.start(context)
            return
        }

        val creditCardInstructions = viewModel.getInstructions()?.creditCardInstructions
        if (creditCardInstructions != null) {
            creditCardLauncher.launch(PaymentCreditCardActivity.createIntent(requireContext(), creditCardInstructions.id,
                    creditCardInstructions, CreditCardRequest.Action.ADD, true,
                    R.string.payment_my_account_add_title, R.string.payment_my_account_add_subtitle))
        }
    }

    /**
     * Only RESULT_OK tells the host the gateway changed. A cancelled card screen changes nothing.
     */
    private fun onCreditCardResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            notifyHost(PaymentGatewayHost::class.java) { it.onGatewayChanged() }
        }
    }

    /**
     * Without a host, or when the host returns null, the view model keeps its previous gateway
     * info.
     */
    fun loadPaymentGatewayInfo() {
        val host = targetFragment as? PaymentGatewayHost
                ?: parentFragment as? PaymentGatewayHost
                ?: activity as? PaymentGatewayHost
                ?: run {
                    Logger.warn(logTag, "Unknown fragment host (%s)", PaymentGatewayHost::class.java.name)
                    null
                }

        val gatewayInfo = host?.getGatewayInfo()
        if (gatewayInfo != null) {
            viewModel.gatewayInfo.value = gatewayInfo
        }
    }

    /**
     * Success resumes the purchase without sending analytics again. Any other result aborts the
     * purchase through the host.
     */
    private fun onRegistrationResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            onPurchaseClicked(false)
        } else {
            notifyHost(PaymentGatewayHost::class.java) {
                it.onPurchaseAborted()
            }
        }
    }

    companion object {
        /**
         * Bundle key under which the active tokenizer is parcelled.
         */
        private const val KEY_ACTIVE_TOKENIZER = "activeTokenizer"
    }
}
