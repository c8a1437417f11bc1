/*
 * Turns an ad SDK paid-event callback into one "ad_revenue" analytics event. The handler maps the
 * SDK precision code to a string and adds the value to the current interaction record, if there is
 * one. It then builds the event from the ad identifiers captured at construction and from session
 * and A/B data read from the AdLoader singleton at callback time. The event goes out on the ADS
 * flow through the application's analytics recorder.
 */
package app.ads

import analytics.AnalyticsEvent
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.cytadex.CytadexApplication
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.app.CytadexAppContext
import com.cytadex.app.cmp.CmpManager
import logging.Logger

/**
 * One listener per loaded ad: the constructor values are fixed for that ad, while session, A/B and
 * CMP values are read again on every paid event.
 */
class AdPaidEventListener(
        val application: CytadexApplication<*, *, *>,
        val testDevice: Boolean,
        val adUnitIdKey: String,
        val adUnitId: String,
        val adId: String,
        val provider: String?) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        val loader = AdLoader.get()
        val sessionId = loader.sessionId
        val abTestVar = loader.abTestingVariable
        // Any precision code outside the four known constants falls back to "unknown", so the
        // ACCURACY attribute always holds one of the companion strings.
        val precision = when (adValue.precisionType) {
            AdValue.PrecisionType.UNKNOWN -> ANALYTIC_PRECISION_UNKNOWN
            AdValue.PrecisionType.ESTIMATED -> ANALYTIC_PRECISION_ESTIMATED
            AdValue.PrecisionType.PUBLISHER_PROVIDED -> ANALYTIC_PRECISION_PUBLISHER_PROVIDED
            AdValue.PrecisionType.PRECISE -> ANALYTIC_PRECISION_PRECISE
            else -> ANALYTIC_PRECISION_UNKNOWN
        }
        val valueMicros = adValue.valueMicros
        val currencyCode = adValue.currencyCode

        // Values add up across paid events for the same interaction record, converted from micros
        // to currency units: 1,500,000 micros adds 1.5. The currency code is overwritten by the
        // latest event. Nothing is recorded when there is no current record.
        AdInteractionData.current?.apply {
            this.adValue += adValue.valueMicros.toDouble() / 1000000
            this.adValueCurrencyCode = adValue.currencyCode
        }

        Logger.d("PaidEventListener", "onPaidEvent: adUnitIdKey=%s, valueMicros=%s, currencyCode=%s, currencyCode=%s", adUnitIdKey, valueMicros, currencyCode, precision)
        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.AD)
        builder.putString(AnalyticsAttributeKey.TYPE, "ad_revenue")
        builder.putBoolean(AnalyticsAttributeKey.IS_TEST_DEVICE, testDevice)
        builder.putString(AnalyticsAttributeKey.ID, adId)
        builder.putString(AnalyticsAttributeKey.AD_ID, adUnitId)
        builder.putString(AnalyticsAttributeKey.AD_ID_KEY, adUnitIdKey)
        // BALANCE carries the raw micros as a long, not the converted amount added above.
        builder.putLong(AnalyticsAttributeKey.BALANCE, valueMicros)
        builder.putString(AnalyticsAttributeKey.CURRENCY_CODE, currencyCode)
        builder.putString(AnalyticsAttributeKey.ACCURACY, precision)
        // The CMP provider is read fresh for each event by creating a launcher and taking its
        // provider type's analytic name.
        builder.putString(AnalyticsAttributeKey.CMP_PROVIDER, CmpManager.getInstance().createLauncher().providerType.analyticType)
        builder.putNullableString(AnalyticsAttributeKey.PROVIDER, provider)
        builder.putNullableString(AnalyticsAttributeKey.SESSION_ID, sessionId)
        // Both halves of the A/B pair are cast to String?, so each must be a string or null, or
        // the cast throws.
        builder.putNullableString(AnalyticsAttributeKey.AB_TESTING_VARIABLE_NAME, abTestVar.first as String?)
        builder.putNullableString(AnalyticsAttributeKey.AB_TESTING_VARIABLE_VALUE, abTestVar.second as String?)
        (application.cytadexAppContext as CytadexAppContext).analyticsRecorder
            .sendEvents(application, AnalyticsFlowKey.ADS, false, builder.build())
    }

    companion object {
        /**
         * These are the only values the ACCURACY attribute can take.
         */
        private const val ANALYTIC_PRECISION_UNKNOWN = "unknown"
        private const val ANALYTIC_PRECISION_ESTIMATED = "estimated"
        private const val ANALYTIC_PRECISION_PUBLISHER_PROVIDED = "publisher_provided"
        private const val ANALYTIC_PRECISION_PRECISE = "precise"
    }
}
