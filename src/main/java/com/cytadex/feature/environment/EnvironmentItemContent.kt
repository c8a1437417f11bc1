package com.cytadex.feature.environment

import androidx.activity.a0_2
import androidx.compose.foundation.layout.k0_2
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.a1_2
import androidx.compose.runtime.i_2
import androidx.compose.runtime.j1_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.node.ComposeUiNode
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementUiState
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementsScreen
import com.cytadex.feature.tripplan.TripPlanIcons
import composeutils.ComposeHelpers
import resources.IconResources
import theme.LocalMoovitColors
import theme.LocalMoovitTypography
import app.theme.CytadexColors
import app.theme.CytadexTypography
import theme.highEmphasisColor
import theme.surfaceColor

/**
 * mode 0 shows the dropdown trailing icon from an a1_2<Boolean>, and mode 1 shows the
 * acknowledgements screen. Any other mode shows the ic_cardiology_12 icon followed by the text.
 */
class EnvironmentItemContent(
    val content: Any?,
    val mode: Int,
) : Function2<Any?, Any?, Unit> {

    // Always uses mode 1, whatever is passed.
    constructor(state: AcknowledgementUiState, ignored: Int) : this(state as Any?, 1)

    /**
     * Both arguments arrive untyped and each branch casts them. A content that does not match its
     * mode fails with ClassCastException on the first call.
     */
    override fun invoke(value: Any?, initialValue: Any?) {
        when (mode) {
            0 -> {
                // The generic part of this cast is unchecked. A state holding another type fails
                // only when enabled.value is used as a Boolean.
                val enabled = content as a1_2<Boolean>
                val composer = value as i_2
                val changed = initialValue as Int

                // With changed = 2 the second argument is false. In that case, when composer.o
                // returns false, composer.D() runs instead.
                if (composer.o(changed and 1, changed and 3 != 2)) {
                    ExposedDropdownMenuDefaults.a.a(
                        enabled.value,
                        null,
                        composer,
                        0,
                        2
                    )
                } else {
                    composer.D()
                }
            }
            1 -> {
                val state = content as AcknowledgementUiState
                val composer = value as i_2
                // This branch ignores initialValue and always passes a0_2.B(1) as the flags.
                AcknowledgementsScreen(
                    state,
                    composer,
                    a0_2.B(1)
                )
            }
            else -> {
                val text = content as String
                val composer = value as i_2
                val changed = initialValue as Int

                if (composer.o(changed and 1, changed and 3 != 2)) {
                    val columnMeasurePolicy = k0_2.a(
                        androidx.compose.foundation.layout.b_2.g(2.0f),
                        androidx.compose.ui.c_2.a_2.k,
                        composer,
                        54
                    )
                    val compositeKeyHash = composer.G()
                    val localMap = composer.m()
                    val modifier = ComposedModifierKt.c(composer, androidx.compose.ui.g_2.a_2.a)
                    val constructor = ComposeUiNode.Companion.b

                    if (composer.i() == null) {
                        androidx.compose.runtime.g_2.r()
                    }
                    composer.B()
                    if (composer.e()) {
                        composer.C(constructor)
                    } else {
                        composer.n()
                    }

                    j1_2.b(composer, columnMeasurePolicy, ComposeUiNode.Companion.f)
                    j1_2.b(composer, localMap, ComposeUiNode.Companion.e)
                    val block = ComposeUiNode.Companion.g
                    if (composer.e() || composer.w() != compositeKeyHash) {
                        ComposeHelpers.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, block)
                    }

                    j1_2.b(composer, modifier, ComposeUiNode.Companion.d)

                    IconKt.b(
                        IconResources.loadVector(
                            composer,
                            TripPlanIcons.ic_cardiology_12
                        ),
                        null,
                        null,
                        (composer.M(LocalMoovitColors) as CytadexColors).good,
                        composer,
                        48,
                        4
                    )

                    // The style comes from LocalMoovitTypography. The color is the surface color
                    // of LocalMoovitColors passed through highEmphasisColor.
                    val textStyle = (composer.M(LocalMoovitTypography) as CytadexTypography).supportiveStrong
                    TextKt.b(
                        text,
                        null,
                        highEmphasisColor(
                            surfaceColor(
                                composer.M(LocalMoovitColors) as CytadexColors,
                                composer
                            ), composer
                        ),
                        0,
                        null,
                        null,
                        null,
                        0,
                        null,
                        null,
                        0,
                        0,
                        false,
                        0,
                        0,
                        null,
                        textStyle,
                        composer,
                        0,
                        0,
                        65530
                    )
                    composer.q()
                    return
                }

                composer.D()
            }
        }
    }
}
