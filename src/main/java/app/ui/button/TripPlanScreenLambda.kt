/*
 * Holds five composable bodies chosen by variant, each reading its captured pair and the call
 * arguments through its own casts. Variant 0 forwards a RowScope and a ButtonStyle to stored
 * content, and variant 1 runs stored content under an optional TextStyle. Variants 2 and 3 fill a
 * screen's inner padding with trip-plan or walking preferences, and any other value shows
 * pulsingHint. Variants 0 to 3 settle the first argument's change state and may skip their group,
 * while the last one runs on every call.
 */
package app.ui.button

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import com.cytadex.feature.tripplan.preferences.PreferencesColumn
import com.cytadex.feature.tripplan.preferences.TripPlanPreferencesUiState
import com.cytadex.feature.tripplan.preferences.walking.WalkingPreferencesContent
import com.cytadex.feature.tripplan.preferences.walking.WalkingPreferencesUiState
import com.cytadex.feature.tripplan.ui.options.pulsingHint

class TripPlanScreenLambda(
    @JvmField val variant: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : sa0.n_2<Any?, Any?, Any?, Any?> {

    /**
     * Stores content as first and textStyle as second, the reverse of the parameter order, and
     * selects variant 1.
     */
    constructor(textStyle: TextStyle?, content: ComposableLambda?) : this(1, content, textStyle)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (variant) {
            0 -> {
                val content = first as ComposableLambda
                val style = second as ButtonStyle
                val scope = p1 as RowScope
                val composer = p2 as Composer
                var changed = p3 as Int
                // When bits 1 and 2 are zero the scope's state is unknown, so the composer is
                // asked. The result is 4 if the scope changed and 2 if it did not.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // Only bits 1 to 3 of changed are passed to the content.
                    content.invoke(scope, style, composer, changed and 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val textStyle = second as TextStyle?
                val content = first as ComposableLambda
                val scope = p1 as RowScope
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // With a TextStyle, the content is wrapped in ContentLambda(0, content, scope)
                    // and handed to TextKt.a through ComposableLambdaKt.b under the fixed key
                    // 822533945. Without one, the content is called directly with the scope and
                    // bits 1 to 3 of changed. Distinct replace-group keys keep the two paths
                    // apart.
                    if (textStyle != null) {
                        composer.startReplaceGroup(-110661476)
                        TextKt.a(
                            textStyle,
                            ComposableLambdaKt.b(822533945, ContentLambda(0, content, scope), composer),
                            composer,
                            48,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-110592501)
                        content.invoke(scope, composer, changed and 0xe)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val uiState = first as TripPlanPreferencesUiState
                val onAction = second as Function1<Any?, Unit>
                val innerPadding = p1 as PaddingValues
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    // The inner padding takes the place of a scope here. Unknown bits 1 and 2
                    // become 4 if composer.changed reports a difference and 2 if it does not.
                    changed = changed or if (composer.changed(innerPadding)) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // Only the four sections are taken from uiState, not the whole state. The
                    // inner padding goes through PaddingKt.e into the modifier argument.
                    PreferencesColumn(
                        uiState.sortTypeSection,
                        uiState.routeTypeSection,
                        uiState.transportTypeSection,
                        uiState.personalTypeSection,
                        onAction,
                        PaddingKt.e(Modifier, innerPadding),
                        null,
                        composer,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val uiState = first as WalkingPreferencesUiState
                val onAction = second as Function1<Any?, Unit>
                val innerPadding = p1 as PaddingValues
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(innerPadding)) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // The padding's bits 1 to 3 are shifted left by 6 into bits 7 to 9, the slot
                    // of the third argument. For example, changed 4 gives 0x100.
                    WalkingPreferencesContent(uiState, onAction, innerPadding, composer, (changed shl 6) and 0x380)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // This branch has no change check. pulsingHint runs on every call with flag 0, and
                // p1 and p3 are never read.
                val onDismiss = first as Function0<Unit>
                val onAction = second as Function1<Any?, Unit>
                val composer = p2 as Composer
                pulsingHint(onDismiss, onAction, composer, 0)
                return Unit
            }
        }
    }
}
