/*
 * Supplies two composable bodies in one Function3 class. The constructor used fixes kind and the
 * captured target and callback, and invoke casts its arguments to a slot value, the Composer and
 * the changed bit mask. Kind 0 draws the language screen for a LanguageState inside the padding:
 * nothing while initializing, a remembered LazyColumn on success, or the error content. Kind 1
 * draws a trip plan section header action after logging a remembered impression event.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.language

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.braze.ui.inappmessage.d_2
import com.cytadex.app.home.dashboard.suggestions.station.SetupDialogDismissAction
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import app.ui.content.ClickableListItemScope
import tracking.TrackEvent

/**
 * Composable content lambdas sharing one class; [kind] selects the body that runs.
 */
internal class LanguageScreenLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * 0 selects the language screen body and 1 the section header body; invoke treats every value
     * other than 0 as 1.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the LanguageState for kind 0 or the SectionHeaderResultItem for kind 1; invoke casts
     * it without checks, so a mismatch with kind throws ClassCastException.
     */
    @JvmField
    val target: Any

    /**
     * Kind 0 hands this to the remembered list content and kind 1 to the remembered click action;
     * in both it is a remember key, so a new callback rebuilds that object.
     */
    @JvmField
    val callback: Function1<*, *>

    constructor(state: LanguageState, onItemClicked: Function1<*, *>) {
        kind = 0
        target = state
        callback = onItemClicked
    }

    constructor(onActionClicked: Function1<*, *>, item: TripPlanResultItem.SectionHeaderResultItem) {
        kind = 1
        callback = onActionClicked
        target = item
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val empty = Composer.Empty
        when (kind) {
            0 -> {
                val state = target as LanguageState
                val innerPadding = p1 as PaddingValues
                val composer = p2 as Composer
                var changed = p3 as Int
                // The low bits of changed tell whether innerPadding is known to be unchanged.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(innerPadding)) 4 else 2
                }
                // Skipping is allowed only when the masked bits equal 18: innerPadding unchanged
                // (2), bit 16 set and bit 0 clear. For example, changed 16 with unchanged padding
                // becomes 18 and may skip, while changed padding gives 20 and runs.
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    if (state == LanguageState.Initializing) {
                        // Each state branch opens its own replace group key, so switching state
                        // discards the previous branch's slots instead of reusing them.
                        composer.startReplaceGroup(828427191)
                        composer.endReplaceGroup()
                    } else if (state is LanguageState.Success) {
                        composer.startReplaceGroup(828515231)
                        val modifier = Modifier.padding(innerPadding)
                        // The list content is rebuilt only when the state instance or the callback
                        // changes; otherwise the remembered content lambda is passed to LazyColumn
                        // again.
                        val invalid = composer.changedInstance(state) or composer.changed(callback)
                        var content = composer.rememberedValue()
                        if (invalid || content === empty) {
                            content = d_2(2, state, callback)
                            composer.updateRememberedValue(content)
                        }
                        LazyColumn(
                            modifier, null, null, false, null, null, null, false, null,
                            content as Function1<LazyListScope, Unit>, composer, 0, 510
                        )
                        composer.endReplaceGroup()
                    } else {
                        if (state != LanguageState.Error) {
                            composer.startReplaceGroup(1412195475)
                            composer.endReplaceGroup()
                            // Reached only for a LanguageState that is none of Initializing,
                            // Success or Error, after an empty group is closed.
                            throw NoWhenBranchMatchedException()
                        }
                        composer.startReplaceGroup(829039131)
                        MetroLanguageErrorContent(Modifier.padding(innerPadding), composer, 0)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val item = target as TripPlanResultItem.SectionHeaderResultItem
                val scope = p1 as ClickableListItemScope
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    // Bit 8 picks how the scope is compared: by equality through changed when
                    // clear, by identity through changedInstance when set.
                    val scopeChanged = if ((changed and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)
                    changed = changed or if (scopeChanged) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val eventKey = AnalyticsEventKey.CONTENT_SHOWN
                    composer.startReplaceGroup(-1241224097)
                    val builder = AnalyticsEvent.Builder(eventKey)
                    builder.put(AnalyticsAttributeKey.TYPE, "compare_on_map_impression")
                    builder.put(AnalyticsAttributeKey.ID, item.id)
                    val built = builder.build()
                    var event: Any? = built
                    val key = built.key
                    val attributes = built.attributes
                    // The event is rebuilt on every pass, but the stored one is kept while the
                    // key's ordinal and the attributes compare unchanged, so TrackEvent keeps
                    // receiving the same instance; a change or an empty slot stores the new event.
                    val invalid = composer.changed(key.ordinal) or composer.changed(attributes)
                    val remembered = composer.rememberedValue()
                    if (!invalid && remembered !== empty) {
                        event = remembered
                    } else {
                        composer.updateRememberedValue(event)
                    }
                    val rememberedEvent = event as AnalyticsEvent
                    composer.endReplaceGroup()
                    TrackEvent(rememberedEvent, composer, 0)
                    val actionInvalid = composer.changed(callback) or composer.changed(item)
                    var onClick = composer.rememberedValue()
                    if (actionInvalid || onClick === empty) {
                        onClick = SetupDialogDismissAction(10, callback, item)
                        composer.updateRememberedValue(onClick)
                    }
                    // The flags move the scope's change bits into the callees' slots. With changed
                    // 4, defaultAccessory gets (4 shl 3 and 0x70) or 6 = 38, and Action gets
                    // 0x30000 or (4 shl 18 and 0x380000) = 0x130000.
                    scope.Action(
                        onClick as Function0<Unit>,
                        scope.defaultAccessory(composer, ((changed shl 3) and 0x70) or 6),
                        false, null, null, composer,
                        0x30000 or (0x380000 and (changed shl 18))
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
