/*
 * Wires the given button in one of two ways for each configuration Result it receives. When the
 * value is a success and ENABLE_DSM_SUBSCRIPTIONS equals true, it observes the web-shop status
 * LiveData, scoped to the activity's view model, and passes each status to an ActionHandler built
 * with the activity and the button. Otherwise, including on failure, it sets a ClickDispatcher as
 * the button's click listener, carrying an intent for PaymentAccountActionActivity with a
 * SubscriptionIntent.
 */
package com.cytadex.payment.account.subscription

import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.clicks3.ClickDispatcher
import com.cytadex.payment.account.actions.PaymentAccountActionActivity
import com.cytadex.payment.account.actions.model.SubscriptionIntent
import com.cytadex.payment.webshop.observeWebShopStatus
import config.ConfigKeys
import config.AppConfiguration
import transit.cache.ActionHandler
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionStatusCollector(private val activity: AccountMySubscriptionActivity, private val button: Button) :
    FlowCollector<Result<AppConfiguration>> {

    override suspend fun emit(value: Result<AppConfiguration>) {
        // A failed Result or a missing key gives null, which is not equal to true, so both take
        // the else path.
        val isWebshopActive = value.getOrNull()?.get(ConfigKeys.ENABLE_DSM_SUBSCRIPTIONS) == true
        if (isWebshopActive) {
            val viewModel = activity.viewModel.value
            val statusLiveData = observeWebShopStatus(viewModel.getApplication(), viewModel.viewModelScope)
            val handler = ActionHandler(4, activity, button)
            // Observed with the activity as lifecycle owner, so it receives updates only while the
            // activity is active.
            statusLiveData.observe(activity, Observer { handler(it) })
        } else {
            val intent = PaymentAccountActionActivity
                .createIntent(activity, SubscriptionIntent())
            button.setOnClickListener(
                ClickDispatcher(
                    4,
                    activity,
                    intent
                )
            )
        }
    }
}
