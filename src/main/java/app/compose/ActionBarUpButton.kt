/*
 * Draws a compact icon button that runs the caller's click handler or, when there is none, goes
 * back through the activity or the back-press dispatcher, and gives it a semantics block built
 * from a resource string. Flags in detachedId record how each argument has changed, and flags in
 * detachedId2 mark arguments left at their defaults. Together they decide whether the body runs or
 * is skipped. Remembered values keep the back action and the semantics lambda across
 * recompositions and are rebuilt only when their inputs change.
 */
package app.compose

import com.sanjuan.redtulum.R
import android.app.Activity
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalActivityKt
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.p_2
import app.ui.button.ButtonColors
import app.ui.button.CompactButtonDefaults
import app.ui.button.IconButton
import com.cytadex.feature.tripplan.ui.content.misc.ContentSemanticsLambda
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import navigation.BackActionLambda

fun ActionBarUpButton(
    colors: ButtonColors,
    modifier: Modifier?,
    onClick: Function0<Unit>?,
    composer: Composer,
    detachedId: Int,
    detachedId2: Int,
) {
    val changed = composer.startRestartGroup(-445951029)
    // Each argument owns a flag slot: colors in mask 14, modifier in mask 112 and onClick in mask
    // 896; within a slot the lowest step means unchanged and the next one means changed.
    var item3 = detachedId or (if (changed.changed(colors)) 4 else 2)
    val i4 = detachedId2 and 2
    // Bit 2 of detachedId2 means the modifier argument is ignored and Modifier is used instead.
    if (i4 != 0) {
        item3 = item3 or 48
    } else if (detachedId and 48 == 0) {
        // The modifier is compared only when the caller's flags left its slot empty.
        item3 = item3 or (if (changed.changed(modifier)) 32 else 16)
    }
    val i5 = detachedId2 and 4
    val i6 = if (i5 != 0) {
        item3 or 384
    } else {
        item3 or (if (changed.changedInstance(onClick)) 256 else 128)
    }
    val item4: Modifier?
    val function1: Function0<Unit>?
    if (changed.shouldExecute(i6 and 147 != 146, i6 and 1)) {
        item4 = if (i4 != 0) Modifier else modifier
        var dispatcher: OnBackPressedDispatcher? = null
        // A defaulted onClick becomes null, which selects the back navigation below.
        function1 = if (i5 != 0) null else onClick
        val activity = changed.consume(LocalActivityKt.a) as Activity?
        val dispatcherOwner = LocalOnBackPressedDispatcherOwner.a(changed)
        if (dispatcherOwner != null) {
            dispatcher = dispatcherOwner.onBackPressedDispatcher
        }
        val empty = Composer.Empty
        val function2: Function0<Unit>
        if (function1 == null) {
            // Without a click handler, navigate back through the activity or dispatcher
            changed.startReplaceGroup(-992957089)
            val instanceChanged = changed.changedInstance(activity) or changed.changedInstance(dispatcher)
            var cache = changed.rememberedValue()
            // The back lambda is rebuilt when the activity or dispatcher is a different instance,
            // or on first composition, when the slot still holds Composer.Empty.
            if (instanceChanged || cache === empty) {
                cache = BackActionLambda(6, activity, dispatcher)
                changed.updateRememberedValue(cache)
            }
            function2 = cache as Function0<Unit>
            changed.endReplaceGroup()
        } else {
            changed.startReplaceGroup(937800110)
            changed.endReplaceGroup()
            function2 = function1
        }
        val description = b2.e_2.b(changed, R.string.abc_action_bar_up_description)
        val descriptionChanged = changed.changed(description)
        var cache = changed.rememberedValue()
        if (descriptionChanged || cache === empty) {
            cache = ContentSemanticsLambda(description, 3)
            changed.updateRememberedValue(cache)
        }
        // Shifting left by 12 moves the colors flags from mask 14 into mask 57344, which is the
        // fifth argument's slot.
        IconButton.render(function2, p_2.b(item4, false, cache as Function1<SemanticsPropertyReceiver, Unit>), false,
            CompactButtonDefaults.style(changed), colors, MetroSettingsComposables.metroSettingsContent, changed,
            i6 shl 12 and 57344 or 196608, 4)
    } else {
        changed.skipToGroupEnd()
        // When skipped, the given modifier and onClick are passed on unchanged to the restart
        // call.
        item4 = modifier
        function1 = onClick
    }
    val temp = changed.endRestartGroup()
    if (temp != null) {
        // Restarts this function on recomposition
        temp.d = ActionBarUpButtonWrapper(colors, item4, function1, detachedId, detachedId2)
    }
}
