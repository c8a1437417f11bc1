/*
 * The base quick-action fragment. It puts a subclass's loader, action key and enabled flag into a
 * TripOnMapEntryPointHelper, which handles availability, button setup and opening. USER_CONTEXT
 * and CONFIGURATION are read from app data. onCreate must run before the other overrides, since
 * each one uses the lateinit helper. Each subclass picks the genie for each subscription package
 * type.
 */
package com.cytadex.app.actions.tom

import android.os.Bundle
import android.view.View
import android.widget.Button
import buttonstyle.ButtonStyles
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.commons.appdata.AppDataParts
import com.cytadex.genies.Genie
import com.sanjuan.redtulum.R
import config.ConfigKeys
import config.AppConfiguration
import genies.GenieTracker
import quickactions.QuickActionFragment
import app.base.UserContext

abstract class TripOnMapQuickAction : QuickActionFragment() {
    /**
     * Reading this before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var helper: TripOnMapEntryPointHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // loader(), actionKey and isEnabled are each read once here, so the helper keeps the
        // values they have at creation.
        helper = TripOnMapEntryPointHelper(
            this,
            loader(),
            actionKey,
            isEnabled
        )
    }

    abstract fun loader(): SnapshotLoader<*>

    abstract fun resolveGenie(subscriptionType: SubscriptionPackageType?): Genie?

    abstract val isEnabled: Boolean

    abstract val actionKey: String

    /**
     * These keys match the names used in every appData and appDataParts lookup below.
     */
    override fun getSupportedKeys(): Set<String> = setOf("USER_CONTEXT", "CONFIGURATION")

    override fun configTertiaryAction(button: Button) {
        ButtonStyles.applyStyle(
            button,
            0,
            R.attr.roundedButtonMediumStyle,
            R.style.Widget_Cytadex_RoundedButton_Medium
        )
        // The configuration may be null; the helper receives it as is.
        val configuration = appData.getOrNull<AppConfiguration>("CONFIGURATION")
        helper.setupButton(button, configuration)
    }

    override fun showTertiaryActionGenie(button: Button) {
        val configuration = appData.getOrNull<AppConfiguration>("CONFIGURATION")
        // The helper has to be set up (onCreate) before the genie is shown.
        with(helper) {
            // Nothing is shown when no genie matches the package type or when cytadexActivity is
            // null.
            resolveGenie(configuration?.get(ConfigKeys.SUBSCRIPTION_PACKAGE_TYPE))
                ?.let {
                    cytadexActivity?.let { notNullActivity ->
                        GenieTracker.instance.show(
                            it,
                            button,
                            notNullActivity,
                            0,
                            0
                        )
                    }
                }
        }
    }

    override fun onTertiaryActionClick(view: View) {
        val userContext = appData.getOrNull<UserContext>("USER_CONTEXT")
        val configuration = appData.getOrNull<AppConfiguration>("CONFIGURATION")
        // Both values come from getOrNull, so either may be null when passed to open.
        helper.open(userContext, configuration)
    }

    /**
     * Availability is worked out synchronously: the result of evaluate goes to isAvailable, and
     * the Boolean is wrapped in a Task that is already complete.
     */
    override fun onDataSecondaryReady(appDataParts: AppDataParts): Task<Boolean> =
        appDataParts.get<UserContext>("USER_CONTEXT").let { userContext ->
            val configuration = appDataParts.get<AppConfiguration>("CONFIGURATION")
            helper.evaluate(userContext, configuration)
                .let {
                    helper
                        .isAvailable(configuration, it)
                        .let { Tasks.forResult(it) }
                }
        }
}
