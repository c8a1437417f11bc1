/*
 * Packs five behaviours behind one Function2. The constructor captures one value and an integer
 * kind, and invoke casts the captured value and both arguments to what that kind needs. Kinds 0
 * and 2 and the fallback are composable bodies that take a Composer and change flags, and they
 * skip themselves when nothing changed. Kind 1 always composes the attribute list, and kind 3 is a
 * plain call. invoke always returns Unit.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.ticketing.sms

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.x_2
import button.tonalButtonColors
import com.cytadex.feature.tripplan.ui.content.misc.AttributesList
import com.cytadex.feature.tripplan.ui.options.LocationText
import app.compose.ActionBarUpButton
import content.ComposeContent
import functiontypes.Function3
import io.ktor.util.u_2
import lambdas.DelegatingLambda
import tags.SmsActionButton
import app.theme.LocalCytadexColors
import app.theme.primaryColor

/**
 * Several two-argument lambdas sharing one class; [kind] selects which one runs.
 */
class SmsComposeLambda(
    private val capture: Any?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {

    // Always builds the attribute list variant, whatever kind is passed.
    constructor(rows: ComposeContent, kind: Int) : this(rows as Any?, 1)

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        // A capture whose type does not match its kind fails with ClassCastException. Any kind
        // outside 0 to 3, negatives included, falls to the else branch.
        when (kind) {
            0 -> {
                val captured = capture as () -> Unit
                val composer = p1 as Composer
                val changed = p2 as Int
                // The body is skipped only when the low two flag bits equal 2 and the composer
                // allows it. For example, changed = 2 gives 2 and 3 = 2, so the body may be
                // skipped, while changed = 3 gives 3 and the body runs.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val colors = tonalButtonColors(
                        backgroundColor = composer.consume(LocalCytadexColors).onSurfaceDark,
                        contentColor = x_2.b(composer.consume(LocalCytadexColors).onSurfaceDark, 0.3f),
                        composer = composer,
                        changed = 1
                    )
                    // Remembered click handler, recreated only when the callback changes
                    val invalid = composer.changed(captured)
                    var onClick = composer.rememberedValue()
                    // Composer.Empty marks the first composition, when nothing has been remembered
                    // yet.
                    if (invalid || onClick == Composer.Empty) {
                        onClick = DelegatingLambda(captured, 9)
                        composer.updateRememberedValue(onClick)
                    }
                    ActionBarUpButton(
                        colors = colors,
                        modifier = null,
                        onClick = onClick as () -> Unit,
                        composer = composer,
                        changed = 0,
                        defaults = 2
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val captured = capture as ComposeContent
                val composer = p1 as Composer
                p2 as Int
                // There is no skip check here, so the list is composed on every invocation, with
                // change flag 1 passed through updateChangedFlags.
                AttributesList(
                    rows = captured,
                    composer = composer,
                    changed = updateChangedFlags(1)
                )
            }
            2 -> {
                val captured = capture as String
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    LocationText(
                        stationName = captured,
                        iconColor = composer.consume(LocalCytadexColors).primaryColor(composer),
                        modifier = null,
                        composer = composer,
                        changed = 0,
                        defaults = 4
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val captured = capture as u_2
                // This kind is not composable: p1 and p2 are passed on unchanged as a String and a
                // list of strings.
                captured.b(p1 as String, p2 as List<String>)
            }
            else -> {
                val captured = capture as Function3<Any?, Any?, Any?, Any?>
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The captured three-argument lambda receives SmsActionButton.Instance, the
                    // composer and change flag 6.
                    captured.invoke(
                        SmsActionButton.Instance,
                        composer,
                        6,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
