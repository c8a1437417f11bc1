package com.cytadex.feature.environment

import androidx.compose.foundation.layout.h_2
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.a1_2
import androidx.compose.runtime.i_2
import androidx.work.impl.utils.w_2
import collections.ComposeContent
import functiontypes.TriFunction

/**
 * Builds one menu item per option. Each label is EnvironmentFunction mode 0, which shows
 * option.toString().
 */
class OptionsMenuContent(
	val options: ComposeContent,
	val selectedOption: a1_2<*>,
	val onOptionChange: a1_2<*>
) : TriFunction<h_2, i_2, Int, Unit> {
	
	override fun invoke(
		composable: h_2,
		composer: i_2,
		changed: Int
	) {
		// The second argument is false only when (changed and 0x11) equals 0x10.
		if (composer.o(changed and 1, changed and 0x11 != 0x10)) {
			for (option in options) {
				val label = androidx.compose.runtime.internal.a_2.b(
					-811743466,
					EnvironmentFunction(option, 0),
					composer
				)
				
				// Both checks always run ('or', not '||'), and the click handler is rebuilt when
				// selectedOption or this option changes.
				val optionChanged = composer.K(selectedOption) or composer.y(option)
				var value = composer.w()
				
				if (optionChanged || value === i_2.a_2.a) {
					value = w_2(
						selectedOption,
						option,
						onOptionChange, 1
					)
					composer.p(value)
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
			composer.D()
		}
	}

}
