package com.zalririx.sdk.api

import android.content.Context
import com.zalririx.sdk.api.domains.tracking.NotReadyResolution
import com.zalririx.sdk.api.http.OpenIdConnectAuthorizationStyle
import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.api.services.authentication.AuthListener
import com.zalririx.sdk.api.services.beout.BeOutService
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.internal.NotReadyJourneyState
import com.zalririx.sdk.internal.SdkComponent
import com.zalririx.sdk.internal.SdkComponentImpl
import com.zalririx.sdk.internal.SdkComponentsFactory
import com.zalririx.sdk.internal.domains.AppDomain
import com.zalririx.sdk.internal.domains.AppName
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters

/** Starts setting up the check-in SDK for the app's [context]; [block] names its OIDC client and its server. */
fun zalririxSdkBuilder(context: Context, block: ZalririxSdkBuilder.() -> Unit): ZalririxSdkBuilder =
    ZalririxSdkBuilder(context).apply(block)

/**
 * The SDK's set-up: the app's OpenID Connect client (`config { clientId(...) }`) and the SDK server's
 * address (`environment`). The app is known to the server by its package and label.
 */
class ZalririxSdkBuilder internal constructor(private val context: Context) {
    private var clientId: String? = null
    private var serverUrl: String? = null

    inner class Config {
        fun clientId(value: String) {
            clientId = value
        }
    }

    fun config(block: Config.() -> Unit) = Config().block()

    fun environment(serverUrl: String) {
        this.serverUrl = serverUrl
    }

    /**
     * Builds the SDK and stores its parameters on the device, where the SDK's background work (the
     * flushing worker) reads them when the app has not built the SDK in its process; where it has, the
     * worker takes the SDK's own parts.
     */
    fun build(): ZalririxSdk {
        val parameters = ZalririxSdkParameters(
            AppDomain.of(context.packageName),
            AppName.of(context.applicationInfo.loadLabel(context.packageManager).toString()),
            checkNotNull(serverUrl) { "no environment" },
            emptyMap(),
            OpenIdConnectAuthorizationStyle(ClientId(checkNotNull(clientId) { "no client id" })),
            false
        )
        val component = SdkComponentImpl(context.applicationContext, parameters)
        component.parametersStorage().save(parameters)
        SdkComponentsFactory.register(context.applicationContext, component)
        return ZalririxSdk(component)
    }
}

/** The check-in SDK as the app uses it: its sign-in state, journey tracking and be-out service. */
class ZalririxSdk internal constructor(internal val component: SdkComponent) {
    fun registerAuthListener(listener: AuthListener) = component.eventBus().registerAuthListener(listener)

    fun journeyTracking(): JourneyTracking = component.journeyTracking()

    fun beOutService(): BeOutService = component.beOutService()

    /** What the app can do about the journey's not being ready: empty unless it is not ready. */
    fun notReadyResolutions(): List<NotReadyResolution> {
        val state = component.journeyTracking().trackingController.state() as? NotReadyJourneyState ?: return emptyList()
        return component.sessionManager().resolveNotReadyReasons(state.reasons)
    }
}
