package com.cytadex.feature.environment

import androidx.compose.foundation.layout.h_2
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.work.impl.utils.w_2
import collections.ComposeContent
import functiontypes.TriFunction

/**
 * Builds one menu item per option. Each label is EnvironmentFunction mode 0, which shows
 * option.toString().
 */
class OptionsMenuContent(
	val options: ComposeContent,
	val selectedOption: MutableState<*>,
	val onOptionChange: MutableState<*>
) : TriFunction<h_2, Composer, Int, Unit> {
	
	override fun invoke(
		composable: h_2,
		composer: Composer,
		changed: Int
	) {
		// The second argument is false only when (changed and 0x11) equals 0x10.
		if (composer.shouldExecute(changed and 1, changed and 0x11 != 0x10)) {
			for (option in options) {
				val label = androidx.compose.runtime.internal.a_2.b(
					-811743466,
					EnvironmentFunction(option, 0),
					composer
				)
				
				// Both checks always run ('or', not '||'), and the click handler is rebuilt when
				// selectedOption or this option changes.
				val optionChanged = composer.changed(selectedOption) or composer.changedInstance(option)
				var value = composer.rememberedValue()
				
				if (optionChanged || value === Composer.Empty) {
					value = w_2(
						selectedOption,
						option,
						onOptionChange, 1
					)
					composer.updateRememberedValue(value)
				}
				
				AndroidMenu_androidKt.b(
					label,
					value as Function0<Unit>,
					null,
					null,
					null,
					false,
					null,
					ExposedDropdownMenuDefaults.b,
					null,
					composer,
					6,
					380
				)
			}
		} else {
			composer.skipToGroupEnd()
		}
	}

}
