/*
 * Builds the environment form with five parts: a user-type dropdown, a server-environment
 * dropdown, a text field shown only for CUSTOM, an optional secondary button, and a save button at
 * the bottom. The three choices live in rememberSaveable state, so they survive configuration
 * changes. Both buttons report clicks only through onButtonClick, as ChangeDeveloperOptionsUiEvent
 * or SaveUiEvent.
 */
package com.cytadex.feature.environment

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonDefaults
import app.ui.button.StyledButton
import androidx.compose.material3.MaterialTheme
import app.ui.button.ButtonColors
import app.ui.button.outlinedButtonColors
import kotlinx.collections.immutable.toImmutableList

@Composable
internal fun EnvironmentScreenContent(
    showButton: Boolean,
    onButtonClick: (EnvironmentUiEvent) -> Unit,
    padding: PaddingValues,
) {
    // fillMaxSize gives the column the full height, which the weighted Spacer below needs to push
    // the save button down. The given padding is applied first, then a further 16 dp.
    Column(
        modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Each form starts at the first entry of its enum and an empty custom name.
        val type = rememberSaveable { mutableStateOf(UserTypeOption.entries.first()) }
        // The option lists are built once with remember and never change. Only the selected value
        // needs saving.
        val typeOptions = remember { UserTypeOption.entries.toImmutableList() }
        ExposedDropdownField(type, typeOptions, "User type", "Choose user type.")

        val serverType = rememberSaveable { mutableStateOf(EnvironmentOption.entries.first()) }
        val serverOptions = remember { EnvironmentOption.entries.toImmutableList() }
        ExposedDropdownField(serverType, serverOptions, "Server environment", "Choose server environment.")

        // The custom name is kept when another environment is picked, and it is still sent with
        // SaveUiEvent.
        val customUrl = rememberSaveable { mutableStateOf("") }

        // Identity comparison is enough because enum constants are single instances.
        if (serverType.value === EnvironmentOption.CUSTOM) {
            OutlinedTextField(
                value = customUrl.value,
                onValueChange = { customUrl.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = EnvironmentComposables.CustomUrlLabelLambda,
                supportingText = EnvironmentComposables.CustomUrlTrailingLambda,
            )
        }

        // The secondary button is created only when showButton is true. Its click sends
        // ChangeDeveloperOptionsUiEvent.
        if (showButton) {
            val colors = outlinedButtonColors()
            // The border width comes from ButtonDefaults.borderWidth and its colour from the same
            // outlined colours given to the button.
            StyledButton(
                onClick = { onButtonClick(ChangeDeveloperOptionsUiEvent) },
                modifier = Modifier.fillMaxWidth(),
                style = ButtonDefaults.buttonStyle(
                    BorderStroke(ButtonDefaults.borderWidth.dp, Color(colors.borderStrokeColor.toULong())),
                    null, 0f, 0f, 0f, 0f, null, 0x17c
                ),
                colors = colors,
                content = EnvironmentComposables.DropdownIconLambda,
            )
        }

        // Weight 1 takes all the remaining height in the column, which moves the save button to
        // the bottom.
        Spacer(Modifier.weight(1.0f))

        // Save is enabled for any environment other than CUSTOM. For CUSTOM it needs a non-empty
        // name: "" disables it and "dev" enables it.
        val enabled = serverType.value !== EnvironmentOption.CUSTOM || customUrl.value.length > 0
        // The same style object goes both to the button and to its content lambda, so the content
        // is drawn in the button's own style.
        val style = ButtonDefaults.buttonStyle(null, null, 0f, 0f, 0f, 0f, null, 0x17e)
        StyledButton(
            // Sends the chosen environment, user type and custom file name.
            onClick = { onButtonClick(SaveUiEvent(serverType.value, type.value, customUrl.value)) },
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            style = style,
            colors = filledColors(),
            content = { EnvironmentComposables.DropdownContentLambda(this, style) },
        )
    }
}

/**
 * The filled button's colours: the theme's primary and onPrimary, and onSurface at 0.1 and
 * 0.3 when disabled, as app.ui.button's filled colours build them.
 */
@Composable
private fun filledColors(): ButtonColors {
    // Each colour's packed value is converted to Long, the form this ButtonColors constructor
    // takes. The last two slots are Unspecified.
    val scheme = MaterialTheme.colorScheme
    return ButtonColors(
        scheme.primary.value.toLong(), scheme.onPrimary.value.toLong(),
        scheme.onSurface.copy(alpha = 0.1f).value.toLong(), scheme.onSurface.copy(alpha = 0.3f).value.toLong(),
        Color.Unspecified.value.toLong(), Color.Unspecified.value.toLong(),
    )
}
