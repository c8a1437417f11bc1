/*
 * Picks one of three bodies by variant and reads the two captured values and the three call
 * arguments with that variant's casts. A captured value of the wrong type makes the call throw.
 * Variants 0 and 1 do the same work. Each settles whether the RowScope changed, then either runs
 * the stored ComposableLambda with that scope and a ButtonStyle or skips the group. Any other
 * variant draws an SmsActionButton button with horizontal padding and a click handler kept across
 * recompositions.
 */
package app.ui.button

import alerts.AlertDimensions
import tags.SmsActionButton
import android.content.Context
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import com.cytadex.feature.ticketing.sms.SmsTicketsUiState
import lambdas.ActionLambda

class ButtonContentLambda(
    @JvmField val variant: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : sa0.n_2<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (variant) {
            0 -> {
                val content = first as ComposableLambda
                val style = second as ButtonStyle
                val scope = p1 as RowScope
                val composer = p2 as Composer
                var changed = p3 as Int
                // Bits 1 and 2 of changed hold the scope's state, and zero there means unknown. In
                // that case the composer is asked, and the result is recorded as 4 if the scope
                // changed or 2 if it did not.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                // The first argument is false only when changed and 0x13 is exactly 18 (0x10 and
                // 0x2 set, 0x1 clear). For example, 0x12 gives false and 0x14 gives true.
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // Only bits 1 to 3 are passed on (mask 0xe), so the force bit and any higher
                    // bits are dropped. For example, changed 0x15 reaches the lambda as 0x4.
                    content.invoke(scope, style, composer, changed and 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val content = first as ComposableLambda
                val style = second as ButtonStyle
                val scope = p1 as RowScope
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    // This repeats variant 0 step for step, so any change made to one branch has
                    // to be copied to the other.
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    content.invoke(scope, style, composer, changed and 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val context = first as Context
                val uiState = second as SmsTicketsUiState
                val alertScope = p1 as SmsActionButton
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    // The scope's state is resolved here. If bit 8 of changed is clear, the
                    // comparison uses changed; if it is set, it uses changedInstance.
                    val scopeChanged = if ((changed and 8) == 0) composer.changed(alertScope) else composer.changedInstance(alertScope)
                    changed = changed or if (scopeChanged) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val horizontalPadding = AlertDimensions.horizontalPadding
                    val modifier = PaddingKt.h(Modifier, horizontalPadding, 0.0f, 2)
                    val inputsChanged = composer.changedInstance(context) or composer.changedInstance(uiState)
                    // The click handler lives in the composer's remembered slot. It is rebuilt
                    // only when context or uiState is a different instance, or when nothing has
                    // been stored yet (Composer.Empty). Otherwise later recompositions get back
                    // the same object.
                    var onClick = composer.rememberedValue()
                    if (inputsChanged || onClick == Composer.Empty) {
                        onClick = ActionLambda(2, context, uiState)
                        composer.updateRememberedValue(onClick)
                    }
                    // The flag argument keeps 0xc00 and moves the scope's bits 1 to 3 up by 12
                    // into bits 13 to 15. For example, changed 4 gives 0x4c00.
                    alertScope.Button(
                        onClick as Function0<Unit>,
                        modifier,
                        null,
                        composer,
                        0xc00 or ((changed shl 12) and 0xe000),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
