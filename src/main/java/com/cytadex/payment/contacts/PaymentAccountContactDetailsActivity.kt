/*
 * Shows the payment account contacts of one payment context, given by the "paymentSettings" extra,
 * as a list or, when picker settings are present, as a checkbox picker. applySettings reads the
 * settings, moves the contacts observer to the new context's LiveData, asks the view model to
 * reload and fills the header, legal text and confirm button. Each emitted contact list replaces
 * the RecyclerView adapter with a new ContactsAdapter. A successful add, a positive remove and a
 * successful link resend all call viewModel.update for the current context, which refreshes the
 * observed list. paymentSettings is set by applySettings in onReady, and it must be set before the
 * observer, the launcher or any click handler reads it.
 */
package com.cytadex.payment.contacts

import adapters.PlaceholderAdapter
import app.request.ErrorDialogs
import analytics.AnalyticsEvent
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.commons.extension.getParcelableExtraCompat
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.commons.utils.LinkedText
import com.cytadex.commons.utils.UiUtils
import com.cytadex.payment.CytadexPaymentActivity
import com.cytadex.payment.contacts.model.PaymentAccountContactSettings
import com.cytadex.payment.contacts.model.PaymentAccountContactStatus
import com.cytadex.payment.contacts.model.PickerSettings
import app.focus.PaymentAccountContact
import com.sanjuan.redtulum.R
import recycler.ItemsAdapter
import recycler.RecyclerViewHolder
import utils.ContextColorUtils
import utils.ValuePair
import utils.setLinkedText
import utils.setTextColorAttr
import views.inflate

/**
 * A payment account contacts activity.
 */
class PaymentAccountContactDetailsActivity : CytadexPaymentActivity() {

    private lateinit var header: ViewGroup
    lateinit var recyclerView: RecyclerView
    private lateinit var addContactButton: Button
    /**
     * Replaced only by applySettings and only when the new settings differ; reading it before the
     * first applySettings throws UninitializedPropertyAccessException.
     */
    lateinit var paymentSettings: PaymentAccountContactSettings
    private var hasChanges = false

    /**
     * Registered at construction, because result launchers must exist before the activity is
     * started. Only RESULT_OK reloads contacts for the current payment context; a cancelled add
     * changes nothing.
     */
    private val intentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            viewModel.update(paymentSettings.paymentContext)
        }
    }

    /**
     * Activity-scoped view model from viewModels(), so the same instance survives configuration
     * changes.
     */
    val viewModel: PaymentAccountContactsViewModel by viewModels()

    /**
     * Held in a field so applySettings can remove this exact instance from the old context's
     * LiveData. Each emission builds a fresh adapter, so picker selections made in the previous
     * adapter are dropped, and the new one starts again from pickerSettings.selectedContactIds.
     */
    private val contactsObserver = Observer<List<PaymentAccountContact>> { contacts ->
        recyclerView.adapter = ContactsAdapter(contacts, paymentSettings.pickerSettings)
    }

    /**
     * Settings are applied before setIntent, so getIntent returns the new intent only once
     * applySettings has not thrown for a missing extra.
     */
    override fun onNewIntentReady(intent: Intent?) {
        if (intent != null) {
            applySettings(intent)

            setIntent(intent)
        }
    }

    override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)

        setContentViewWithWindowInsets(R.layout.payment_account_contact_details_activity)

        header = viewById(R.id.header)

        val toolBar = viewById<Toolbar>(R.id.tool_bar)
        setSupportActionBar(toolBar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        recyclerView = findViewById(R.id.recycler_view)
        // Stands in until the contacts observer delivers its first list.
        recyclerView.adapter = PlaceholderAdapter()

        addContactButton = viewById(R.id.add_button)
        addContactButton.setOnClickListener {
            // Opens the add-contact screen with the add settings of the context's last loaded
            // contacts; without them adding is off and the tap does nothing.
            val addContactSettings = PaymentAccountContactsRepository.getInstance(application)
                .getState(paymentSettings.paymentContext).pendingContacts.get()?.contacts?.addContactSettings
            if (addContactSettings != null) {
                intentLauncher.launch(Intent(this, PaymentAccountAddContactActivity::class.java)
                    .putExtra("EXTRA_CUSTOM_THEME_RES_ID", paymentSettings.customThemeResId)
                    .putExtra("paymentSettings", paymentSettings)
                    .putExtra("addContactSettings", addContactSettings))
            }
        }

        // Runs last because applySettings sets addContactButton's text, and the observer it
        // registers writes recyclerView.adapter, so both views must already be assigned.
        applySettings(intent)
    }

    /**
     * Handles the remove-contact dialog: the positive button is logged as "delete_contact_clicked"
     * and any other button as "cancel_clicked", with the context and contact id. A missing contact
     * id skips both the event and the removal. Every path returns true, including the tags passed
     * on to super.
     */
    override fun onAlertDialogButtonClicked(dialogTag: String?, which: Int, args: Bundle): Boolean {
        if (dialogTag == "remove_contact_dialog_tag") {
            val contactIdentifier = args.getString("contact_identifier_tag")
            if (contactIdentifier != null) {
                val clickItemType = if (which == DialogInterface.BUTTON_POSITIVE) {
                    "delete_contact_clicked"
                } else {
                    "cancel_clicked"
                }

                val eventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.put(AnalyticsAttributeKey.TYPE, clickItemType)
                eventBuilder.put(AnalyticsAttributeKey.PAYMENT_CONTEXT, paymentSettings.paymentContext)
                eventBuilder.put(AnalyticsAttributeKey.ID, contactIdentifier)
                submitEvent(eventBuilder.build())

                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The reload waits for the removal LiveData to emit, so the refreshed list is
                    // fetched after the removal has answered; update runs on each emission,
                    // whatever value it carries.
                    viewModel.removeContact(paymentSettings.paymentContext, contactIdentifier)
                        .observe(this) {
                            viewModel.update(paymentSettings.paymentContext)
                        }
                    return true
                }
            }
            return true
        }

        super.onAlertDialogButtonClicked(dialogTag, which, args)
        return true
    }

    fun showDialog(dialog: DialogFragment) {
        // The fragment tag comes from the dialog's "tag" argument and is null when the dialog has
        // no arguments or no such key.
        dialog.show(supportFragmentManager, dialog.arguments?.getString("tag"))
    }

    /** A failed resend shows the request's error; a sent link reloads the contacts. */
    fun onResendLinkResult(result: Result<Boolean>) {
        val error = result.exceptionOrNull()
        if (error != null) {
            showDialog(ErrorDialogs.create(this, "resend_link_error_dialog_tag", error))
        } else {
            viewModel.update(paymentSettings.paymentContext)
        }
    }

    /**
     * Throws ApplicationBugException when the intent lacks the settings extra. Settings equal to
     * the current ones return early, so re-delivering the same intent neither re-subscribes nor
     * reloads.
     */
    private fun applySettings(intent: Intent) {
        val newPaymentSettings =
            intent.getParcelableExtraCompat("paymentSettings", PaymentAccountContactSettings::class.java)
                ?: throw ApplicationBugException("Did you use PaymentAccountContactDetailsActivity.createStartIntent(...)?")
        val newPaymentContext = newPaymentSettings.paymentContext

        val hasPaymentSettings = this::paymentSettings.isInitialized
        if (hasPaymentSettings && paymentSettings == newPaymentSettings) {
            return
        }

        val contactsObserver = contactsObserver
        if (hasPaymentSettings) {
            // Detaching from the old context first keeps a second LiveData from also replacing the
            // adapter after the switch.
            viewModel.getContacts(paymentSettings.paymentContext).removeObserver(contactsObserver)
        }
        paymentSettings = newPaymentSettings
        viewModel.getContacts(newPaymentContext).observe(this, contactsObserver)

        viewModel.update(newPaymentContext)

        val screenSettings = paymentSettings.contactScreenSettings
        UiUtils.setImageOrGone(findViewById<ImageView>(R.id.logo), screenSettings.imgResId)
        UiUtils.setTextOrGone(findViewById<TextView>(R.id.title), screenSettings.titleResId)
        UiUtils.setTextOrGone(findViewById<TextView>(R.id.message), screenSettings.messageResId)
        addContactButton.setText(screenSettings.primaryButtonResId)

        val legalTextView = viewById<TextView>(R.id.legal)
        val legalTextSettings = paymentSettings.legalTextSettings
        if (legalTextSettings != null) {
            val text = getString(legalTextSettings.formatResId)
            // Each links entry maps a resource for the link text to a resource for its target;
            // both are resolved to strings, so for example a pair of ids becomes
            // ValuePair("Terms", target string).
            val links = legalTextSettings.links.asIterable().map {
                ValuePair(getString(it.key), getString(it.value))
            }
            legalTextView.setLinkedText(LinkedText(text, links)) { link ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            }
            legalTextView.visibility = View.VISIBLE
        } else {
            legalTextView.visibility = View.GONE
        }

        val pickerSettings = paymentSettings.pickerSettings

        val confirmButton = findViewById<Button>(R.id.confirm_button)
        // The confirm button exists only in picker mode and finishes with RESULT_OK and the
        // selected contact ids.
        if (pickerSettings != null) {
            confirmButton.setOnClickListener {
                ContactActionClickListener(this, 1).onClick(it)
            }
            confirmButton.visibility = View.VISIBLE
        } else {
            // Clearing the listener matters when new settings turn picker mode off on the same
            // activity.
            confirmButton.setOnClickListener(null)
            confirmButton.visibility = View.GONE
        }
    }

    /**
     * With a null selector it inflates the plain item layout; otherwise it uses the picker layout
     * and tracks the selected contact ids.
     */
    inner class ContactsAdapter(
        contacts: List<PaymentAccountContact>,
        private val selector: PickerSettings?
    ) : ItemsAdapter<PaymentAccountContact, RecyclerViewHolder>(contacts) {

        /**
         * Seeded from the picker's preselected ids in their order; duplicates collapse, and a null
         * selector gives an empty set.
         */
        val selectedContactIds: LinkedHashSet<String> = LinkedHashSet<String>().apply {
            selector?.selectedContactIds?.toCollection(this)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder =
            RecyclerViewHolder(
                parent.inflate(
                    if (selector == null) {
                        R.layout.payment_account_contact_item
                    } else {
                        R.layout.payment_account_contact_picker_item
                    },
                    parent,
                    false
                )
            )

        override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
            val item = items[position]!!
            val personalInfo = item.personalInfo
            val callingCode = personalInfo.callingCode
            val status = item.status

            if (selector != null) {
                // In picker mode the item layout's root must be a MaterialCardView, or this cast
                // throws ClassCastException.
                val itemView = holder.getItemView() as MaterialCardView

                val selectedView = holder.findView<CheckBox>(R.id.checkbox)
                if (selectedView != null) {
                    // The listener is cleared before isChecked is set, so a recycled holder's
                    // listener for its previous contact doesn't fire and add or remove the wrong
                    // id.
                    selectedView.setOnCheckedChangeListener(null)
                    selectedView.isChecked = selectedContactIds.contains(item.contactId)
                    selectedView.setOnCheckedChangeListener { _, checked ->
                        val contactId = item.contactId

                        if (checked) {
                            selectedContactIds.add(contactId)
                        } else {
                            selectedContactIds.remove(contactId)
                        }
                    }

                    // A tap on the card toggles the checkbox, so the selection set changes through
                    // the listener above; it checks it only while the picker's maximum is not reached.
                    itemView.setOnClickListener(DispatchingClickListener(selectedView, this, selector, 0))
                }

            }

            holder.findView<TextView>(R.id.status)?.also { statusTextView ->
                UiUtils.setTextResourceOrVisibility(statusTextView, status.textResId ?: 0, View.GONE)

                val colorAttrId = status.colorAttrId
                // The tint changes only when the status defines a colour attribute.
                if (colorAttrId != null) {
                    ViewCompat.setBackgroundTintList(
                        statusTextView,
                        ContextColorUtils.getColorStateList(holder.itemView.context, colorAttrId)
                    )
                }
            }

            holder.findView<TextView>(R.id.name)?.also { nameTextView ->
                nameTextView.text = personalInfo.displayName

                // ACTIVE contacts use the full on-surface colour and every other status uses the
                // medium-emphasis one.
                val color = if (status == PaymentAccountContactStatus.ACTIVE) {
                    R.attr.colorOnSurface
                } else {
                    R.attr.colorOnSurfaceEmphasisMedium
                }
                nameTextView.setTextColorAttr(color)
            }

            holder.findView<ImageButton>(R.id.action_menu)?.also { menuButton ->
                if (status.actions.isEmpty()) {
                    menuButton.visibility = View.GONE
                } else {
                    menuButton.setOnClickListener {
                        PopupMenu(menuButton.context, menuButton, Gravity.END).run {
                            for (action in status.actions) {
                                menu.add(action.textResId).setOnMenuItemClickListener(
                                    ContactMenuItemClickListener(this@PaymentAccountContactDetailsActivity, item, action))
                            }
                            show()
                        }
                    }
                    menuButton.visibility = View.VISIBLE
                }
            }

            holder.findView<TextView>(R.id.phone_number)?.also { phoneNumberTextView ->
                val phoneNumber = personalInfo.phoneNumber

                // Shown only when both parts are non-empty: calling code "+1" and number "5550100"
                // give "+1 5550100"; if either is null or empty, null is passed with GONE.
                UiUtils.setTextOrVisibility(
                    phoneNumberTextView,
                    if (!callingCode.isNullOrEmpty() && !phoneNumber.isNullOrEmpty()) {
                        "$callingCode $phoneNumber"
                    } else {
                        null
                    },
                    View.GONE
                )
            }
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
