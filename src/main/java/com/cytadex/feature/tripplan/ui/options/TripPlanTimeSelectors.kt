package com.cytadex.feature.tripplan.ui.options

import analytics.AnalyticsReporter
import analyticsui.AnalyticsLocals
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.j1_2
import androidx.compose.runtime.k2_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.node.ComposeUiNode
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode
import com.cytadex.feature.tripplan.model.TripPlanTimeQuickAction
import com.cytadex.feature.tripplan.preferences.walking.ComposableRestartLambda
import designsystem.DesignSystemSurfaceKt
import events.TripPlanUiEvent

object WalkingTimeSelectorRow {

    /** Button showing the selected time; its indicator rotates while the quick actions menu is open. */
    @JvmStatic
    fun TimeSelectorButton(
        time: TripPlanTime,
        pickerType: MutableState<Boolean>,
        walkingProfileOption: TripPlanContentUiMode,
        composer: Composer,
        changed: Int,
    ) {
        // Each parameter has a 3-bit slot in changed. Slots the caller left at 0 are filled by
        // comparing with the stored value: 4 means changed and 2 means unchanged.
        val restartComposer = composer.startRestartGroup(2061199924)
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (restartComposer.changed(time)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (restartComposer.changed(pickerType)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (restartComposer.changed(walkingProfileOption.ordinal)) 256 else 128)
        }
        // The body is skipped only when all three slots read unchanged (0x92) and bit 0 does not
        // force a recomposition.
        if (restartComposer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            val reporter = restartComposer.consume(AnalyticsLocals.LocalAnalyticsReporter) as AnalyticsReporter
            // The indicator animates to 180 degrees while the menu is open and back to 0 when it
            // closes.
            val rotation = androidx.compose.animation.core.b_2.b(
                if (pickerType.value) 180.0f else 0.0f,
                "timeSelectorRotation", restartComposer
            )
            DesignSystemSurfaceKt.DesignSystemSurface(
                null, true, false,
                androidx.compose.runtime.internal.a_2.b(
                    547431963,
                    TimeSelectorButtonContentLambda(reporter, walkingProfileOption, pickerType, time, rotation),
                    restartComposer
                ),
                restartComposer,
                3120, 5
            )
        } else {
            restartComposer.skipToGroupEnd()
        }
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
            // The restart lambda gets the caller's changed, not dirty, so recomposing this scope
            // alone compares the arguments again.
            scope.d = ComposableRestartLambda(time, pickerType, walkingProfileOption, changed, 1)
        }
    }

    /** Drop-down menu with the time quick actions, plus the time picker once a picker type is chosen. */
    @JvmStatic
    fun TimeQuickActionsMenu(
        time: TripPlanTime,
        timePickerMode: Int,
        quickActions: ld0.b_2<out TripPlanTimeQuickAction>,
        onUiEvent: (TripPlanUiEvent) -> Unit,
        menuExpanded: MutableState<Boolean>,
        composer: Composer,
        changed: Int,
    ) {
        val restartComposer = composer.startRestartGroup(1941861520)
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (restartComposer.changed(time)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (restartComposer.changed(timePickerMode)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (restartComposer.changed(quickActions)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (restartComposer.changedInstance(onUiEvent)) 2048 else 1024)
        }
        val allDirty = if ((changed and 0x6000) == 0) dirty or (if (restartComposer.changed(menuExpanded)) 16384 else 8192) else dirty
        // 0x2493 selects the low bit of each of the five slots plus the force bit. 0x2492 means
        // every slot is unchanged.
        if (restartComposer.shouldExecute(allDirty and 1, (allDirty and 0x2493) != 9362)) {
            val reporter = restartComposer.consume(AnalyticsLocals.LocalAnalyticsReporter) as AnalyticsReporter
            // The picker type is remembered with no keys. It starts as null, so no picker shows
            // until an action sets a type.
            var cachedPickerType = restartComposer.rememberedValue()
            val empty = Composer.Empty
            if (cachedPickerType === empty) {
                cachedPickerType = k2_2.e(null)
                restartComposer.updateRememberedValue(cachedPickerType)
            }
            @Suppress("UNCHECKED_CAST")
            val pickerType = cachedPickerType as MutableState<TripPlanTime.Type?>
            val expanded = menuExpanded.value
            // This is true only when menuExpanded's slot reads changed (0x4000). A caller that
            // marks it static keeps the first dismiss lambda.
            val menuStateChanged = (0xe000 and allDirty) == 16384
            var cachedOnDismiss = restartComposer.rememberedValue()
            if (menuStateChanged || cachedOnDismiss === empty) {
                cachedOnDismiss = MenuStateLambda(menuExpanded, 0)
                restartComposer.updateRememberedValue(cachedOnDismiss)
            }
            @Suppress("UNCHECKED_CAST")
            val onDismiss = cachedOnDismiss as Function0<Unit>
            val menuContent = androidx.compose.runtime.internal.a_2.b(
                -1614550027,
                TimeQuickActionsMenuLambda(quickActions, reporter, onUiEvent, menuExpanded, pickerType), restartComposer
            )
            AndroidMenu_androidKt.a(
                expanded, onDismiss, null, 0L, null, null, null, 0L, 0.0F, 0.0F, null, menuContent, restartComposer,
                0, 48, 2044
            )
            // The picker shows only while a type is chosen, and selecting a time clears that type
            // again.
            if (pickerType.value != null) {
                restartComposer.startReplaceGroup(1083497310)
                val initialTime: UtcTime?
                if (!time.isNow && !time.isUnset) {
                    val timeMillis = time.timeMillis
                    initialTime = UtcTime(timeMillis)
                } else {
                    initialTime = null
                }
                // Only onUiEvent is a key, since pickerType is the same remembered state on every
                // pass.
                val onUiEventChanged = (allDirty and 0x1c00) == 2048
                var cachedOnTimeSelected = restartComposer.rememberedValue()
                if (onUiEventChanged || cachedOnTimeSelected === empty) {
                    cachedOnTimeSelected = TimeSelectorMenuLambda(0, pickerType, onUiEvent)
                    restartComposer.updateRememberedValue(cachedOnTimeSelected)
                }
                @Suppress("UNCHECKED_CAST")
                val onTimeSelected = cachedOnTimeSelected as Function1<Any?, Unit>
                var cachedOnPickerDismiss = restartComposer.rememberedValue()
                // This lambda is cached without keys because it captures only pickerType, which
                // never changes identity.
                if (cachedOnPickerDismiss === empty) {
                    cachedOnPickerDismiss = a7.h0_2(pickerType, 14)
                    restartComposer.updateRememberedValue(cachedOnPickerDismiss)
                }
                // timePickerMode's slot passes through unchanged from bits 4–6. The 0xc00 marks
                // the remembered dismiss lambda as static.
                @Suppress("UNCHECKED_CAST")
                TripPlanTimePickerKt.TripPlanTimePicker(
                    initialTime, timePickerMode, onTimeSelected, cachedOnPickerDismiss as Function0<Unit>, restartComposer,
                    (allDirty and 0x70) or 0xc00
                )
            } else {
                restartComposer.startReplaceGroup(1077825426)
            }
            // This closes whichever group L opened for the picker branch above.
            restartComposer.endReplaceGroup()
        } else {
            restartComposer.skipToGroupEnd()
        }
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
            scope.d = TimeQuickActionsMenuRestartLambda(time, timePickerMode, quickActions, onUiEvent, menuExpanded, changed)
        }
    }

    /** Time selector button together with its quick actions menu, sharing the menu's open state. */
    @JvmStatic
    fun TripPlanTimeSelector(
        modifier: androidx.compose.ui.Modifier,
        time: TripPlanTime,
        timePickerMode: Int,
        timeQuickActions: ld0.b_2<out TripPlanTimeQuickAction>,
        contentUiMode: TripPlanContentUiMode,
        onUiEvent: (TripPlanUiEvent) -> Unit,
        composer: Composer,
        changed: Int,
    ) {
        val restartComposer = composer.startRestartGroup(1891370287)
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (restartComposer.changed(modifier)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (restartComposer.changed(time)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (restartComposer.changed(timePickerMode)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (restartComposer.changed(timeQuickActions)) 2048 else 1024)
        }
        if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (restartComposer.changed(contentUiMode.ordinal)) 16384 else 8192)
        }
        if ((0x30000 and changed) == 0) {
            dirty = dirty or (if (restartComposer.changedInstance(onUiEvent)) 131072 else 65536)
        }
        if (restartComposer.shouldExecute(dirty and 1, (0x12493 and dirty) != 74898)) {
            // The open state lives here so the button's rotation and the menu's expanded flag read
            // the same value. It starts closed.
            var cachedMenuExpanded = restartComposer.rememberedValue()
            if (cachedMenuExpanded === Composer.Empty) {
                cachedMenuExpanded = k2_2.e(false)
                restartComposer.updateRememberedValue(cachedMenuExpanded)
            }
            @Suppress("UNCHECKED_CAST")
            val menuExpanded = cachedMenuExpanded as MutableState<Boolean>
            val measurePolicy = BoxKt.d(androidx.compose.ui.Alignment.TopStart, false)
            val keyHash = restartComposer.P
            val localMap = restartComposer.currentCompositionLocalMap
            val materializedModifier = ComposedModifierKt.c(restartComposer, modifier)
            val factory = ComposeUiNode.Companion.b
            restartComposer.startReusableNode()
            if (restartComposer.O) {
                restartComposer.createNode(factory)
            } else {
                restartComposer.useNode()
            }
            j1_2.b(restartComposer, measurePolicy, ComposeUiNode.Companion.f)
            j1_2.b(restartComposer, localMap, ComposeUiNode.Companion.e)
            val setKeyHash = ComposeUiNode.Companion.g
            // The key hash is written only on insert or when it differs from the stored one.
            if (restartComposer.O || restartComposer.rememberedValue() != keyHash) {
                ae.g_2.q(keyHash, restartComposer, keyHash, setKeyHash)
            }
            j1_2.b(restartComposer, materializedModifier, ComposeUiNode.Companion.d)
            // Slots are moved to the callee's positions. For example, time changed in slot 1 is
            // 0x20, and shifting right by 3 gives 0x4, which is slot 0 changed for the button.
            val shiftedBy3 = dirty shr 3
            val timeFlags = shiftedBy3 and 0xe
            val shiftedBy6 = dirty shr 6
            // The 0x30 marks menuExpanded as static. contentUiMode's slot-4 bits shift right by 6
            // into slot 2.
            TimeSelectorButton(time, menuExpanded, contentUiMode, restartComposer, timeFlags or 0x30 or (shiftedBy6 and 0x380))
            // Slots shift as follows: timePickerMode from 2 to 1, quick actions from 3 to 2, and
            // onUiEvent from 5 to 3. The 0x6000 marks menuExpanded as static.
            TimeQuickActionsMenu(
                time, timePickerMode, timeQuickActions, onUiEvent, menuExpanded, restartComposer,
                (shiftedBy6 and 0x1c00) or ((shiftedBy3 and 0x380) or (timeFlags or 0x6000 or (shiftedBy3 and 0x70)))
            )
            restartComposer.endNode()
        } else {
            restartComposer.skipToGroupEnd()
        }
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
            scope.d = TripPlanTimeSelectorRestartLambda(modifier, time, timePickerMode, timeQuickActions, contentUiMode, onUiEvent, changed)
        }
    }
}
