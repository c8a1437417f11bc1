package com.cytadex.feature.environment

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.o0_2
import androidx.compose.foundation.layout.p0_2
import androidx.compose.material3.OutlinedTextFieldKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.j1_2
import androidx.compose.runtime.saveable.RememberSaveableKt
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.node.ComposeUiNode
import buttons.PrimaryButton
import buttons.SecondaryButton
import collections.ComposeContent
import collections.ComposeContents
import com.cytadex.app.time.InitialStateProvider
import composeutils.ComposeHelpers
import functiontypes.TriFunction
import androidx.compose.ui.Modifier

/**
 * The environment form: user type and server dropdowns, a URL field shown only for CUSTOM, an
 * optional secondary button, and a primary button that is always shown.
 */
class EnvironmentScreenContent(
    val showButton: Boolean,
    val onButtonClick: Function1<Any?, Unit>
) : TriFunction<PaddingValues, Composer, Int, Unit> {
    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        var changed = changed
        // When bits 0x2 and 0x4 of changed are both clear, one of them is filled in from
        // composer.K(padding): 4 if it returns true, 2 otherwise.
        if (changed and 6 == 0) {
            changed = changed or if (composer.changed(padding)) 4 else 2
        }

        // The second argument is false only when (changed and 0x13) equals 0x12, for example
        // changed = 0x12. When composer.o returns false, the body is skipped and composer.D()
        // runs.
        if (composer.shouldExecute(changed and 1, changed and 0x13 != 0x12)) {
            val modifier = PaddingKt.f(
                PaddingKt.e(
                    o0_2.c,
                    padding
                ), 16f
            )
            val columnMeasurePolicy = androidx.compose.foundation.layout.f_2.a(
                androidx.compose.foundation.layout.b_2.g(16f),
                androidx.compose.ui.Alignment.Start,
                composer,
                6
            )
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val modifier2 = ComposedModifierKt.c(composer, modifier)
            val constructor = ComposeUiNode.Companion.b

            if (composer.applier == null) {
                androidx.compose.runtime.g_2.r()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }

            j1_2.b(composer, columnMeasurePolicy, ComposeUiNode.Companion.f)
            j1_2.b(composer, localMap, ComposeUiNode.Companion.e)
            val block = ComposeUiNode.Companion.g
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                ComposeHelpers.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, block)
            }

            j1_2.b(composer, modifier2, ComposeUiNode.Companion.d)

            // Each value read with composer.w() is replaced and stored with composer.p() only when
            // it is identical to Composer.Empty, so the factory is built once for this slot.
            var value = composer.rememberedValue()
            if (value === Composer.Empty) {
                value = com.braze.ui.inappmessage.listeners.a_2(6)
                composer.updateRememberedValue(value)
            }

            // The cast of the factory is unchecked. A factory that yields another type fails only
            // when the state's value is used.
            val type: MutableState<UserTypeOption> = RememberSaveableKt.c(
                *arrayOf<Any>(),
                null,
                null,
                value as Function0<MutableState<UserTypeOption>>,
                composer,
                0,
                6
            )

            value = composer.rememberedValue()
            if (value === Composer.Empty) {
                // The options are built from all enum entries once and then reused, so a new entry
                // appears in the dropdown with no edit here.
                val entries = UserTypeOption.entries
                value = ComposeContents.toComposeContent(entries)
                composer.updateRememberedValue(value)
            }

            ExposedDropdownField(
                type,
                value as ComposeContent,
                "User type",
                "Choose user type.",
                composer,
                28038
            )

            value = composer.rememberedValue()
            if (value === Composer.Empty) {
                value = com.braze.ui.inappmessage.listeners.b_2(1)
                composer.updateRememberedValue(value)
            }

            val serverType: MutableState<EnvironmentOption> = RememberSaveableKt.c(
                *arrayOf<Any>(),
                null,
                null,
                value as Function0<MutableState<EnvironmentOption>>,
                composer,
                0,
                6
            )

            value = composer.rememberedValue()
            if (value === Composer.Empty) {
                val entries = EnvironmentOption.entries
                value = ComposeContents.toComposeContent(entries)
                composer.updateRememberedValue(value)
            }

            ExposedDropdownField(
                serverType,
                value as ComposeContent,
                "Server environment",
                "Choose server environment.",
                composer,
                28038
            )

            value = composer.rememberedValue()
            if (value === Composer.Empty) {
                value = InitialStateProvider(1)
                composer.updateRememberedValue(value)
            }

            val customUrl: MutableState<String> = RememberSaveableKt.c(
                *arrayOf<Any>(),
                null,
                null,
                value as Function0<MutableState<String>>,
                composer,
                0,
                6
            )

            // Identity comparison is enough because enum constants are single instances. Both
            // branches pass a key to composer.L, and the composer.F() after the if closes either
            // one.
            if (serverType.value === EnvironmentOption.CUSTOM) {
                composer.startReplaceGroup(-1608125347)

                val modifier3 = o0_2.c(Modifier, 1.0f)
                val value_ = customUrl.value

                // The handler is rebuilt whenever composer.K(customUrl) is true, not only on
                // Composer.Empty, so it does not keep writing to an earlier customUrl.
                val urlChanged = composer.changed(customUrl)
                value = composer.rememberedValue()
                if (urlChanged || value === Composer.Empty) {
                    value = StateUpdateLambda(customUrl, 0)
                    composer.updateRememberedValue(value)
                }

                val attr = value as Function1<String, Unit>

                OutlinedTextFieldKt.a(
                    value_,
                    attr,
                    modifier3,
                    false,
                    false,
                    null,
                    EnvironmentComposables.CustomUrlLabelLambda,
                    null,
                    null,
                    null,
                    null,
                    null,
                    EnvironmentComposables.CustomUrlTrailingLambda,
                    false,
                    null,
                    null,
                    null,
                    false,
                    0,
                    0,
                    null,
                    null,
                    null,
                    composer,
                    1573248,
                    384,
                    0,
                    8384440
                )
            } else {
                // This key is also used by the else branch of showButton below.
                composer.startReplaceGroup(-1611395072)
            }

            composer.endReplaceGroup()
            // The secondary button is created only when showButton is true. Its click goes through
            // EnvironmentNavigationAction with mode 0.
            if (showButton) {
                composer.startReplaceGroup(-1607808868)

                val clickChanged = composer.changed(onButtonClick)
                value = composer.rememberedValue()

                if (clickChanged || value === Composer.Empty) {
                    value = EnvironmentNavigationAction(0, onButtonClick)
                    composer.updateRememberedValue(value)
                }

                val _attr = value as Function0<Unit>

                SecondaryButton(
                    _attr,
                    o0_2.c(Modifier, 1.0f),
                    false,
                    null,
                    null,
                    EnvironmentComposables.DropdownIconLambda,
                    composer,
                    196656,
                    28
                )
            } else {
                composer.startReplaceGroup(-1611395072)
            }

            composer.endReplaceGroup()

            p0_2.a(composer, androidx.compose.foundation.layout.h_2.a(Modifier, 1.0f
            ))

            // Non-short-circuit: every state must be checked so the composer stays in step.
            val inputsChanged = composer.changed(onButtonClick) or composer.changed(serverType) or composer.changed(type) or composer.changed(
                customUrl
            )
            value = composer.rememberedValue()

            if (inputsChanged || value === Composer.Empty
            ) {
                // The primary action captures onButtonClick and all three states, so it is rebuilt
                // when any one of them changes.
                value = EnvironmentBrazeEventAction(
                    onButtonClick,
                    serverType,
                    type,
                    customUrl,
                    0
                )
                composer.updateRememberedValue(value)
            }

            val value_ = serverType.value
            // The button is disabled only for CUSTOM with an empty URL. For example, CUSTOM with
            // "" gives false, CUSTOM with " " gives true (length 1), and any other option gives
            // true.
            val enabled = value_ !== EnvironmentOption.CUSTOM || customUrl.value.length > 0

            // changed is reused here as the flag argument for PrimaryButton; the caller's flags
            // are not needed after this point.
            changed = 196656

            val onClick = value as Function0<Unit>

            val content = EnvironmentComposables.DropdownContentLambda

            PrimaryButton(
                onClick,
                o0_2.c(
                    Modifier,
                    1.0f
                ), enabled, null, null, content, composer, changed, 24
            )
            composer.endNode()
            return
        }
        composer.skipToGroupEnd()
    }
}
