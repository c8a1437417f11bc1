package com.cytadex.feature.tripplan.ui.content

import events.TripPlanUiEvent as EventFactory
import alert.AlertMessage
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementRowContent
import com.cytadex.feature.settings.language.SettingsItemLambda
import com.cytadex.feature.tripplan.history.HistoryAlertLambda
import com.cytadex.feature.tripplan.model.TripPlanState2
import marketing.MarketingEvent
import tracking.MarketingEventEffect
import tracking.TrackEvent

object TripPlanResultsScreen {
    /**
     * Error screen for a trip plan. It reports analytics, then renders an alert whose icon, title,
     * subtitle and button are each optional.
     */
    @JvmStatic
    fun TripPlanContent(uiState: TripPlanState2.Error, onUiEvent: (EventFactory) -> Unit, composer: Composer, changed: Int) {
        val composerImpl = composer.startRestartGroup(-580714849)
        val dirty = (if (composerImpl.changed(uiState)) 4 else 2) or changed or (if (composerImpl.changedInstance(onUiEvent)) 32 else 16)
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
            val isUserRequestError = uiState.isUserRequestError
            val errorCode = uiState.errorCode
            val empty = Composer.Empty
            // Only user-request errors send the RESPONSE analytics event, with type
            // trip_plan_error and the error code.
            if (isUserRequestError) {
                composerImpl.startReplaceGroup(52395698)
                val eventKey = AnalyticsEventKey.RESPONSE
                composerImpl.startReplaceGroup(-1241224097)
                val builder = AnalyticsEvent.AnalyticsEventBuilder(eventKey)
                builder.putString(AnalyticsAttributeKey.TYPE, "trip_plan_error")
                builder.putInt(AnalyticsAttributeKey.ERROR_CODE, errorCode)
                val event = builder.build()
                // The event is rebuilt on every composition. The stored instance is kept unless
                // its key ordinal or attributes are flagged, so TrackEvent gets the same object
                // across recompositions.
                var rememberedEvent: Any? = event
                val invalid = composerImpl.changed(event.eventKey.ordinal) or composerImpl.changed(event.attributes)
                val cached = composerImpl.rememberedValue()
                if (!invalid && cached !== empty) {
                    rememberedEvent = cached
                } else {
                    composerImpl.updateRememberedValue(rememberedEvent)
                }
                composerImpl.endReplaceGroup()
                TrackEvent(rememberedEvent as AnalyticsEvent, composerImpl, 0)
            } else {
                composerImpl.startReplaceGroup(50617507)
            }
            composerImpl.endReplaceGroup()
            composerImpl.startReplaceGroup(-1064416751)
            // Unlike the analytics event, this marketing event is built for every error, with the
            // error code and a 30-day max user age.
            val marketingBuilder = MarketingEvent.MarketingEventBuilder("suggested_routes_view")
            marketingBuilder.putAttribute(errorCode, "error_code")
            marketingBuilder.setMaxUserAgeDays(30L)
            val marketingEvent = marketingBuilder.build()
            var rememberedMarketingEvent: Any? = marketingEvent
            val marketingInvalid = composerImpl.changed(marketingEvent.eventName) or composerImpl.changed(marketingEvent.attribute) or
                composerImpl.changed(marketingEvent.attributes)
            val cachedMarketing = composerImpl.rememberedValue()
            if (!marketingInvalid && cachedMarketing !== empty) {
                rememberedMarketingEvent = cachedMarketing
            } else {
                composerImpl.updateRememberedValue(rememberedMarketingEvent)
            }
            composerImpl.endReplaceGroup()
            var buttons: ComposableLambda? = null
            MarketingEventEffect(rememberedMarketingEvent as MarketingEvent, null, composerImpl, 0)
            val modifier = PaddingKt.j(Modifier, 0.0f, 48f, 0.0f, 0.0f, 13)
            val icon = uiState.icon
            val iconContent: ComposableLambda?
            if (icon == null) {
                composerImpl.startReplaceGroup(52983581)
                composerImpl.endReplaceGroup()
                iconContent = null
            } else {
                composerImpl.startReplaceGroup(52983582)
                iconContent = androidx.compose.runtime.internal.a_2.b(-999579606, HistoryAlertLambda(icon, 2), composerImpl)
                composerImpl.endReplaceGroup()
            }
            val title = uiState.title
            val titleContent: ComposableLambda?
            if (title == null) {
                composerImpl.startReplaceGroup(53085509)
                composerImpl.endReplaceGroup()
                titleContent = null
            } else {
                composerImpl.startReplaceGroup(53085510)
                titleContent = androidx.compose.runtime.internal.a_2.b(-1531452965, SettingsItemLambda(title, 1), composerImpl)
                composerImpl.endReplaceGroup()
            }
            val subtitle = uiState.subtitle
            val subtitleContent: ComposableLambda?
            if (subtitle == null) {
                composerImpl.startReplaceGroup(53184895)
                composerImpl.endReplaceGroup()
                subtitleContent = null
            } else {
                composerImpl.startReplaceGroup(53184896)
                subtitleContent = androidx.compose.runtime.internal.a_2.b(-1496629028, AcknowledgementRowContent(subtitle, 2), composerImpl)
                composerImpl.endReplaceGroup()
            }
            // The button needs both actionText and actionData. If either is missing, buttons stays
            // null.
            if (uiState.actionText != null && uiState.actionData != null) {
                composerImpl.startReplaceGroup(53355706)
                buttons = androidx.compose.runtime.internal.a_2.b(1237272978, AlertMessageContent(onUiEvent, uiState), composerImpl)
                composerImpl.endReplaceGroup()
            } else {
                composerImpl.startReplaceGroup(53800958)
                composerImpl.endReplaceGroup()
            }
            AlertMessage(modifier, null, iconContent, titleContent, subtitleContent, buttons, null, composerImpl, 6, 66)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.d = com.google.maps.android.compose.o_2(uiState, onUiEvent, changed, 3)
        }
    }
}
