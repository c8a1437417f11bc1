/*
 * Decides whether the ride wallet purchase widget is shown and what it lists, by combining the app
 * configuration, the taxi providers manager and the user's payment account into one UI state. The
 * payment account lives in a local state flow. It is refetched when that flow gains a subscriber
 * and each time the broadcast receiver fires. The receiver is registered when the upstream starts
 * and unregistered when it completes. The combined state is shared while collected, starts as
 * Hidden and keeps its upstream running for five seconds after the last collector leaves.
 */
package com.cytadex.app.tod.wallet.widget

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import config.AppConfiguration
import config.ConfigKeys
import c10.PaymentAccountManager
import c10.PaymentAccountUtils
import com.cytadex.app.taxi.TaxiProviderChecks
import com.cytadex.app.taxi.providers.TaxiProvider
import com.cytadex.app.taxi.providers.TaxiProvidersManager
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.extension.ActivityExtensions
import com.cytadex.extension.observePart
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.model.PaymentAccountContextStatus
import com.cytadex.payment.registration.steps.profile.certificate.PaymentCertificateStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import okhttp3.internal.toImmutableList
import app.filelog.AppLogger
import appconfig.AppConfigKeys
import app.tasks3.TaskAwaiter

class TodRideWalletPurchaseWidgetViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds null until the first fetch finishes, and is set back to null whenever a fetch fails.
     */
    private val paymentAccountState = MutableStateFlow<PaymentAccount?>(null)
    private val paymentAccountUpdatesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each broadcast launches its own fetch, so overlapping fetches can finish in any
            // order and the last one to finish sets the account.
            viewModelScope.launch { fetchPaymentAccountInternal() }
        }
    }

    /**
     * Any new value from the three sources recomputes the state. A collector that returns within
     * five seconds reuses the running upstream, so the receiver stays registered and no new fetch
     * is started.
     */
    val uiState: StateFlow<UiState> = combine(
        observePart("CONFIGURATION").map { it.getOrNull() },
        observePart("TAXI_PROVIDERS_MANAGER").map { it.getOrNull() },
        paymentAccountState.onSubscription { viewModelScope.launch { fetchPaymentAccountInternal() } }
            .onStart { PaymentAccountManager.registerReceiver(getApplication<Application>(), paymentAccountUpdatesReceiver) }
            .onCompletion { PaymentAccountManager.unregisterReceiver(getApplication<Application>(), paymentAccountUpdatesReceiver) },
    ) { configuration, providersManager, paymentAccount ->
        calculateUiState(configuration, providersManager, paymentAccount)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), UiState.Hidden)

    private fun calculateUiState(
        configuration: AppConfiguration?,
        providersManager: TaxiProvidersManager?,
        paymentAccount: PaymentAccount?,
    ): UiState {
        // Comparing with true hides the widget when the flag is false and also when the
        // configuration or the flag value is null.
        if (configuration?.get(ConfigKeys.TOD_WALLET_WIDGET_ENABLED) != true) {
            return UiState.Hidden
        }
        if (providersManager == null) {
            return UiState.Hidden
        }

        // A profile counts only when its certificate status is at least PENDING. If the profile
        // flag is off, or the profile does not qualify, this stays null.
        val paymentRequirementStatus = if (configuration.get(AppConfigKeys.TOD_WALLET_PAYMENT_PROFILE_ENABLED)) {
            PaymentAccountUtils.getProfile(paymentAccount)?.takeIf { it.certificateStatus.isAtLeast(PaymentCertificateStatus.PENDING) }
        } else {
            null
        }

        val visibleTodProviders = getVisibleTodProviders(providersManager, paymentAccount)
        val visibleShuttles = getVisibleShuttles(paymentAccount)

        // Any one contribution is enough to show the widget. For example, with no qualifying
        // profile and no TOD provider but BusItalia connected, the result holds just one shuttle.
        if (paymentRequirementStatus == null && visibleTodProviders.isEmpty() && visibleShuttles.isEmpty()) {
            return UiState.Hidden
        }

        return WalletProviders(
            paymentRequirementStatus = paymentRequirementStatus,
            todProviders = visibleTodProviders,
            shuttles = visibleShuttles,
        )
    }

    private fun getVisibleTodProviders(providersManager: TaxiProvidersManager, paymentAccount: PaymentAccount?): List<TaxiProvider> {
        // The last location is read once per computation and shared by every provider's visibility
        // check.
        val app = ActivityExtensions.getLastLocation(getApplication<Application>())
        val latLonE6 = LatLonE6.of(app)
        return providersManager.getProviders().filter { provider ->
            val visibility = provider.dashboardConfig
            AppLogger.log(
                "TodRideWalletPurchaseWidgetViewModel",
                "getVisibleTodProviders: app id %s, deeplink %s,host %s, visibility %s, polygonsVisibilityAffect %s",
                provider.appInfo.appId, visibility?.deepLink, visibility?.host, visibility?.visibility?.name, provider.polygonsVisibilityAffect
            )
            // A provider is kept only if it has a dashboard config whose host equals "TOD" and the
            // visibility check passes. A null config drops the provider.
            visibility?.let {
                "TOD" == it.host && TaxiProviderChecks.isProviderVisible(
                    getApplication<Application>(), provider, it.visibility, paymentAccount, latLonE6
                )
            } ?: false
        }
    }

    private fun getVisibleShuttles(paymentAccount: PaymentAccount?): List<ShuttleUiItem> {
        // The list holds at most one entry and is returned read-only.
        return ArrayList<ShuttleUiItem>().apply {
            if (PaymentAccount.hasContextStatus(paymentAccount, "BusItalia", PaymentAccountContextStatus.CONNECTED)) {
                add(ShuttleUiItem.BUS_ITALIA)
            }
        }.toImmutableList()
    }

    private suspend fun fetchPaymentAccountInternal() {
        // A failed fetch yields null, which clears the stored account, so the widget drops the
        // profile and shuttle entries on the next computation.
        val paymentAccount = runCatching {
            val task = PaymentAccountManager.getInstance().getPaymentAccount(false)
            TaskAwaiter.await<PaymentAccount>(task)
        }.getOrNull()
        paymentAccountState.value = paymentAccount
    }
}
