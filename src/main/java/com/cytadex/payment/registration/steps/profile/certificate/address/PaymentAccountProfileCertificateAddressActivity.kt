/*
 * Collects a city, street and number for the address step of a profile certificate registration.
 * The screen's data arrives as a ProfileCertificateAddressScreenInfo extra, and createIntent
 * attaches it. On first creation only, onCreate stores that info in the view model's saved state
 * and asks the view model to fetch eligible addresses for its file path. From then on the screen
 * is driven by the view model's uiState flow. A loading state shows a spinner, and an error state
 * replaces the form with an error view whose close button finishes the activity. A content state
 * rebinds each field's text, error and dropdown options, and sets whether the submit button is
 * enabled. Focus, item-click, editor-action and submit events go to listener objects that receive
 * this activity.
 */
package com.cytadex.payment.registration.steps.profile.certificate.address

import com.sanjuan.redtulum.R
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import analytics.AnalyticsEvent
import app.analytics.flow.LifecycleAnalyticsFlow as AnalyticsRecorder2
import analytics.AnalyticsRecorderBase
import analytics.AnalyticsRecorderOwner
import com.cytadex.CytadexActivity as CytadexActivity2
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.braze.InjectableFragment
import com.cytadex.commons.extension.getParcelableExtraCompat
import com.cytadex.extension.collectWithLifecycle as collectFlow
import com.cytadex.extension.createAnalyticsRecorder
import com.cytadex.extension.hideLoading
import com.cytadex.extension.showLoading
import com.cytadex.inputfields.InputField
import com.cytadex.inputfields.InputFieldFocusListener
import com.cytadex.inputfields.TextInputFieldView
import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateAddressScreenInfo
import com.cytadex.commons.utils.StringUtils2
import tracking.TrackedScreen
import kotlin.LazyThreadSafetyMode

@TrackedScreen
@InjectableFragment
class PaymentAccountProfileCertificateAddressActivity : CytadexActivity2(), AnalyticsRecorderOwner {
    companion object {
        private const val EXTRA_ADDRESS_SCREEN_INFO = "addressScreenInfo"

        /**
         * Trims the view's text. For example, "  12 " becomes "12".
         */
        @JvmStatic
        fun getTrimmedText(textView: TextView): String = StringUtils2.nullToEmptyString(textView.text).trim()

        /**
         * Attaches the screen info under the extra key that screenInfo reads back. An intent built
         * another way makes screenInfo throw.
         */
        @JvmStatic
        fun createIntent(context: Context, screenInfo: ProfileCertificateAddressScreenInfo): Intent =
            Intent(context, PaymentAccountProfileCertificateAddressActivity::class.java)
                .putExtra(EXTRA_ADDRESS_SCREEN_INFO, screenInfo)
    }

    /**
     * Created when the activity is constructed. The flow key is supplied through a lambda rather
     * than as a fixed value.
     */
    override val analyticsRecorder: AnalyticsRecorder2 =
        createAnalyticsRecorder(ScreenAnalyticsRecorder(this) { com.cytadex.analytics.AnalyticsFlowKey.PAYMENT_ACCOUNT_PROFILE_CERTIFICATE_ADDRESS_ACTIVITY })

    /**
     * Scoped to this activity, so its state survives recreation. This is why the fetch below runs
     * only when savedInstanceState is null.
     */
    val viewModel: PaymentAccountProfileCertificateAddressViewModel by viewModels()

    /**
     * Read on the main thread, so no synchronization is needed. The first access in onCreate
     * throws IllegalStateException if the extra is missing.
     */
    val screenInfo: ProfileCertificateAddressScreenInfo by lazy(LazyThreadSafetyMode.NONE) {
        intent?.getParcelableExtraCompat(EXTRA_ADDRESS_SCREEN_INFO, ProfileCertificateAddressScreenInfo::class.java)
            ?: throw IllegalStateException("Have you used PaymentAccountProfileCertificateAddressActivity.createStartIntent(...)?")
    }

    lateinit var addressFormView: ViewGroup

    lateinit var cityInputFieldView: TextInputFieldView
    lateinit var cityView: AutoCompleteTextView

    lateinit var streetInputFieldView: TextInputFieldView
    lateinit var streetView: AutoCompleteTextView

    lateinit var numberInputFieldView: TextInputFieldView
    lateinit var numberView: AutoCompleteTextView

    lateinit var submitButton: Button

    lateinit var errorView: ViewGroup

    /**
     * One focus listener instance is shared by all three address fields.
     */
    private val focusListener = InputFieldFocusListener(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentViewWithWindowInsets(R.layout.payment_account_profile_certificate_address_activity)

        initializeDefaultActionBar()

        addressFormView = findViewById(R.id.address_view)
        addressFormView.apply {
            findViewById<TextView>(R.id.title)!!.text = screenInfo.screenTitle
            findViewById<TextView>(R.id.subtitle)!!.text = screenInfo.screenSubtitle

            // The city field is looked up inside the form view, while the street and number fields
            // are looked up from the activity's whole layout.
            cityInputFieldView = findViewById(R.id.city_dropdown_menu)!!
        }
        cityView = cityInputFieldView.findViewById(R.id.city_dropdown)!!
        setupInputField(cityInputFieldView, cityView, screenInfo.cityInputField)

        streetInputFieldView = findViewById(R.id.street_dropdown_menu)
        streetView = streetInputFieldView.findViewById(R.id.street_dropdown)!!
        setupInputField(streetInputFieldView, streetView, screenInfo.streetInputField)

        numberInputFieldView = findViewById(R.id.number_dropdown_menu)
        numberView = numberInputFieldView.findViewById(R.id.number_dropdown)!!
        setupInputField(numberInputFieldView, numberView, screenInfo.numberInputField)

        // Only the number field, the last of the three, gets an editor-action listener.
        numberView.setOnEditorActionListener(AddressEditorActionListener(this, 0))

        submitButton = findViewById(R.id.submit_button)
        submitButton.setOnClickListener(AddressSubmitClickListener(this))

        errorView = findViewById<ViewGroup>(R.id.error_view).apply {
            // The error view's close button ends the activity.
            findViewById<Button>(R.id.close_button)!!
                .setOnClickListener { this@PaymentAccountProfileCertificateAddressActivity.finish() }
        }

        // After recreation the view model still holds its state, so the screen info is not saved
        // again and the addresses are not fetched again.
        if (savedInstanceState == null) {
            viewModel.savedState.save(screenInfo, "screenInfo")

            val filePath = screenInfo.filePath
            viewModel.fetchEligibleAddresses(filePath)
        }

        // Collection is tied to this activity's lifecycle. Each emission fully redraws the
        // matching state.
        viewModel.uiState.collectFlow(this) { uiState ->
            when (uiState) {
                is PaymentAccountProfileCertificateAddressViewModel.UiState.Loading -> {
                    showLoading()
                }

                is PaymentAccountProfileCertificateAddressViewModel.UiState.Error -> {
                    hideLoading()

                    // The error state hides the form and shows the error view. A later Content
                    // state reverses this.
                    addressFormView.isGone = true
                    errorView.isVisible = true
                }

                is PaymentAccountProfileCertificateAddressViewModel.UiState.Content -> {
                    // Every Content emission overwrites each field's text, so the displayed values
                    // always follow the view model.
                    bindAddressFields(cityInputFieldView, cityView, uiState.city)
                    bindAddressFields(streetInputFieldView, streetView, uiState.street)
                    bindAddressFields(numberInputFieldView, numberView, uiState.number)

                    // The view model alone decides whether the submit button is enabled.
                    submitButton.isEnabled = uiState.submitEnabled

                    hideLoading()

                    errorView.isGone = true
                    addressFormView.isVisible = true
                }
            }
        }
    }

    /**
     * Runs every time the activity becomes visible, so coming back from the background logs the
     * content-shown event again.
     */
    override fun onStart() {
        super.onStart()

        val event = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN).apply {
            addAttribute(AnalyticsAttributeKey.TYPE, "substep_profiles_address")
            addAttribute(AnalyticsAttributeKey.ID, screenInfo.certificationId)
        }.build()
        analyticsRecorder.submitEvent(event)
    }

    /**
     * Binds the field model without a second argument. It then attaches the shared focus listener
     * and an item-click listener to the dropdown.
     */
    fun setupInputField(inputFieldView: TextInputFieldView, view: AutoCompleteTextView, model: InputField) {
        inputFieldView.bind(model, null)
        view.onFocusChangeListener = focusListener
        view.setOnItemClickListener(AddressItemClickListener(this))
    }

    /**
     * When options is null the adapter is cleared, so the field offers no dropdown. Otherwise each
     * option becomes one dropdown row.
     */
    fun bindAddressFields(inputFieldView: TextInputFieldView, textView: AutoCompleteTextView, field: PaymentAccountProfileCertificateAddressViewModel.AddressFieldState) {
        textView.setText(field.text)

        inputFieldView.setError(field.error)

        field.options?.let { options ->
            textView.setAdapter(ArrayAdapter(this, R.layout.profile_certificate_address_dropdown_item, options))
        } ?: run {
            textView.setAdapter(null)
        }
    }

    /**
     * Passes the activity and the flow-key lambda straight to AnalyticsRecorderBase and adds
     * nothing of its own.
     */
    class ScreenAnalyticsRecorder(activity: Activity, function: Function0<*>) :
        AnalyticsRecorderBase(activity, function)
}
