/*
 * Runs a screen where the user enters a new payment contact, showing one input fragment for each
 * required personal-info type taken from the launching intent. Both settings objects are read from
 * the intent first, and every later step depends on them: building the fragments, binding the
 * screen text, the add button's enabled state and the analytics context. Fragments are tagged with
 * their enum name, so lookups and removal find them again by type. A phone number chosen in the
 * system contacts picker is pushed into the phone field. Dismissing the confirmation dialog in any
 * way closes the screen.
 */
package com.cytadex.payment.contacts

import com.sanjuan.redtulum.R
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import analytics.AnalyticsEvent.AnalyticsEventBuilder
import app.focus.AddContactFragment
import app.focus.BirthDateContactFragment
import app.focus.FirstNameContactFragment
import app.focus.LastNameContactFragment
import app.focus.NicknameContactFragment
import app.focus.TextContactFragment
import contactfields.PhoneContactFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.commons.extension.getParcelableExtraCompat
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.commons.utils.UiUtils
import com.cytadex.payment.CytadexPaymentActivity
import com.cytadex.payment.contacts.model.AddContactInfoType
import com.cytadex.payment.contacts.model.PaymentAccountAddContactSettings
import com.cytadex.payment.contacts.model.PaymentAccountContactSettings
import com.cytadex.util.phone.ContactPicker
import logging.Logger

class PaymentAccountAddContactActivity : CytadexPaymentActivity() {

    /**
     * Activity-scoped view model, so it survives configuration changes.
     */
    val viewModel: PaymentAccountContactsViewModel by viewModels()

    lateinit var paymentSettings: PaymentAccountContactSettings
    lateinit var addContactSettings: PaymentAccountAddContactSettings

    private lateinit var openContactsButton: Button
    lateinit var addButton: Button
    /**
     * Created at construction so its liveData can be observed in onReady; results arrive through
     * that observer.
     */
    private val phoneHelper = ContactPicker(this)

    override fun onNewIntentReady(intent: Intent?) {
        // A null intent is ignored. Otherwise settings are re-read, and if they are still valid
        // the fields and texts are rebuilt for the new intent.
        intent?.let {
            readSettingsFromIntent(it)
            if (!isFinishing) {
                setupFragments()
                bindScreenSettings()
                setIntent(it)
            }
        }
    }

    override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)

        val intent = intent
        // Settings must be read before the layout, because an empty required list finishes the
        // activity and the early return then skips all view setup.
        readSettingsFromIntent(intent)
        if (isFinishing) {
            return
        }

        setContentViewWithWindowInsets(R.layout.payment_account_add_contact_activity)

        val actionBar = findViewById<Toolbar>(R.id.tool_bar)
        setSupportActionBar(actionBar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setupFragments()

        openContactsButton = findViewById(R.id.add_from_contact_button)
        openContactsButton.setOnClickListener(this::startContactsPicker)

        addButton = findViewById(R.id.add_button)
        addButton.setOnClickListener(this::onAddClicked)

        bindScreenSettings()

        // Only a successful picker result that has a phone number reaches the phone field;
        // failures and results without a number are dropped.
        phoneHelper.liveData.observe(this) { result -> result.getOrNull()?.phoneNumber?.let(::onPhoneNumberPicked) }
    }

    override fun onStartReady() {
        super.onStartReady()
        submitEvent(
            AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN)
                .addAttribute(AnalyticsAttributeKey.TYPE, "add_contact_impression")
                .addAttribute(AnalyticsAttributeKey.PAYMENT_CONTEXT, paymentSettings.paymentContext)
                .build()
        )
    }

    public override fun onAlertDialogButtonClicked(
            dialogTag: String?,
            which: Int,
            args: Bundle
    ): Boolean =
        when (dialogTag) {
            "add_contact_dialog_tag" -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    submitEvent(
                        AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                            .addAttribute(AnalyticsAttributeKey.TYPE, "got_it")
                            .addAttribute(AnalyticsAttributeKey.PAYMENT_CONTEXT, paymentSettings.paymentContext)
                            .build()
                    )
                }
                finish()
                true
            }
            else -> {
                super.onAlertDialogButtonClicked(dialogTag, which, args)
                true
            }
        }

    override fun onAlertDialogCancelled(dialogTag: String?, args: Bundle) {
        super.onAlertDialogCancelled(dialogTag, args)
        finish()
    }

    /**
     * Saves the contact through the screen's save action ([ContactActionClickListener] kind 0):
     * the shown fields are validated in order up to the first that fails, then the contact is sent,
     * and the screen closes once the server has added it.
     */
    private fun onAddClicked(view: View) {
        ContactActionClickListener(this, 0).onClick(view)
    }

    /**
     * The add button is enabled only while every field of a required type has a value; each field
     * calls this after every edit.
     */
    fun onAddContactButtonStateChanged() {
        addButton.isEnabled = getContactFragments()
            .filter { addContactSettings.personalInfoType.contains(it.contactInfoType) }
            .all(AddContactFragment::hasValue)
    }

    /**
     * Walks the enum in declaration order rather than the order in settings, and skips types that
     * have no fragment attached.
     */
    fun getContactFragments(): List<AddContactFragment> =
        AddContactInfoType.values()
            .asSequence()
            .map(::findFragment)
            .filterIsInstance<AddContactFragment>()
            .toList()

    private fun findFragment(type: AddContactInfoType): Fragment? =
            supportFragmentManager.findFragmentByTag(type.name)

    private fun startContactsPicker(view: View) {
        phoneHelper.launchContactsPicker()
    }

    /**
     * Does nothing if no phone field is shown or if it is not a TextContactFragment.
     */
    private fun onPhoneNumberPicked(phone: String) {
        (findFragment(AddContactInfoType.PHONE) as? TextContactFragment)?.setText(phone)
    }

    private fun readSettingsFromIntent(intent: Intent) {
        // A missing extra is treated as a launch error and throws, so neither lateinit property is
        // ever left unset after this returns.
        paymentSettings = intent.getParcelableExtraCompat(
            "paymentSettings",
            PaymentAccountContactSettings::class.java
        )
            ?: throw ApplicationBugException(
                "Did you use PaymentAccountAddContactActivity.createStartIntent(...)?"
            )

        addContactSettings = intent.getParcelableExtraCompat(
            "addContactSettings",
            PaymentAccountAddContactSettings::class.java
        )
            ?: throw ApplicationBugException(
                "Did you use PaymentAccountAddContactActivity.createStartIntent(...)?"
            )

        // Finishing here does not stop the method; each caller checks isFinishing itself.
        if (addContactSettings.personalInfoType.isEmpty()) {
            Logger.warn("PaymentAccountAddContact", "Empty required personal information!")
            finish()
        }
    }

    private fun setupFragments() {
        classLoader
        val fragmentFactory = supportFragmentManager.fragmentFactory
        // Drops the currently shown contact fields before adding the required ones
        val transaction = supportFragmentManager.beginTransaction()
        // Removing the old fields first keeps tags unique when a new intent rebuilds the screen.
        getContactFragments().forEach(transaction::remove)

        addContactSettings.personalInfoType.forEach {
            val tag = it.name
            // The when covers every enum value, so adding a new AddContactInfoType needs a
            // matching branch here.
            val clazz = when (it) {
                AddContactInfoType.NICKNAME -> NicknameContactFragment::class.java
                AddContactInfoType.FIRST_NAME -> FirstNameContactFragment::class.java
                AddContactInfoType.LAST_NAME -> LastNameContactFragment::class.java
                AddContactInfoType.PHONE -> PhoneContactFragment::class.java
                AddContactInfoType.DATE_OF_BIRTH -> BirthDateContactFragment::class.java
            }
            // Every field goes into the same container, in the order given by personalInfoType;
            // for example, [PHONE, FIRST_NAME] puts the phone field above the first name.
            transaction.add(
                R.id.contact_fragment,
                fragmentFactory.instantiate(classLoader, clazz.name),
                tag)
        }

        // commit runs later, not at once, so getContactFragments called right afterwards can
        // return an empty list. all() on an empty list is true, which would leave the add button
        // enabled.
        transaction.commit()
    }

    private fun bindScreenSettings() {
        // Uses openContactsButton and addButton, so it may only run after onReady has found them;
        // onNewIntentReady relies on that having already happened.
        with(paymentSettings.addContactScreenSettings) {
            UiUtils.setImageOrGone(findViewById<ImageView>(R.id.logo), imgResId)
            UiUtils.setText(findViewById<TextView>(R.id.title), titleResId)
            UiUtils.setText(findViewById<TextView>(R.id.message), messageResId)
            UiUtils.setText(openContactsButton, secondaryButtonResId)
            UiUtils.setText(addButton, primaryButtonResId)
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
