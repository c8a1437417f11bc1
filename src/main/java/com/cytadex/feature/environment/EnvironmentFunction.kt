/*
 * Dispatches on mode to one of several unrelated actions, casting content, value and attr to the
 * types that branch needs. Modes 0, 2 and the default branch take a Composer as value and draw
 * content. Mode 3 handles one header name with its list of values. Mode 4 checks a name against a
 * map of allowed suffixes and is the only branch that returns a Boolean. If content does not match
 * the mode, the first cast throws a ClassCastException.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.environment

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import com.cytadex.feature.settings.metro.progress.ChangeMetroProgressScreen
import com.cytadex.feature.settings.metro.progress.ChangeMetroProgressViewModel
import com.cytadex.feature.tripplan.model.TripPlanItem
import com.cytadex.feature.tripplan.ui.content.misc.SimpleText
import tripplan.renderItem

class EnvironmentFunction(
    val content: Any?,
    val mode: Int
) : Function2<Any?, Any?, Any?> {

	constructor(ignored: Int, mode: Int, content: Any?) : this(content, mode)

	override fun invoke(value: Any?, attr: Any?): Any? {
		when (mode) {
			0 -> {
				val composer = value as Composer
				val changed = attr as Int

				// With changed = 2 the first argument is false, so the composer may skip the body.
				// With changed = 0, 1 or 3 it is true and the body runs. Mode 2 uses the same
				// check.
				if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
					val text = content.toString()
					TextKt.b(
						text,
						null,
						0,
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
						null,
						composer,
						0,
						0,
						131070
					)
				} else {
					composer.skipToGroupEnd()
				}

				return Unit
			}

			1 -> {
				val text = content as ChangeMetroProgressViewModel
				val composer = value as Composer
				ChangeMetroProgressScreen(
					text,
					composer,
					updateChangedFlags(1)
				)
				return Unit
			}

			2 -> {
				val text = content as String
				val composer = value as Composer
				val changed = attr as Int

				if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
					SimpleText(text, composer, 0)
				} else {
					composer.skipToGroupEnd()
				}

				return Unit
			}

			3 -> {
				val client = content as io.ktor.client.engine.okhttp.e_2
				val key = value as String
				val values = attr as List<String>

				// Content-Length and Content-Type return at once and are never passed to client.
				if ("Content-Length" == key) {
					return Unit
				} else if ("Content-Type" == key) {
					return Unit
				} else {
					// Each key in that set gets one client call per value. Any other key gets a
					// single call with its values joined: for example ["a", "b"] becomes "a,b",
					// and for Cookie it becomes "a; b".
					if (io.ktor.client.engine.h_2.a.contains(key)) {
						values.forEach { client.invoke(key, it) }
					} else {
						client.invoke(
							key,
							values.joinToString(if ("Cookie" == key) "; " else ",")
						)
					}
				}

				return Unit
			}

			4 -> {
				val dimensions = content as Map<String, Set<String>>
				val name = value as String

				var rejected = false
				// Only the first underscore splits the name, so "paid_pro_x" gives flavor "paid"
				// and suffix "pro_x".
				val existingFlavor = name.indexOf('_')
				if (existingFlavor != -1) {
					val flavor = name.substring(0, existingFlavor)
					val suffix = name.substring(existingFlavor + 1, name.length)
					val key = dimensions[flavor]

					// A flavor missing from dimensions is accepted. With {"paid": {"pro"}},
					// "paid_free" is rejected, "paid_pro" and "demo_x" are accepted, and "release"
					// is rejected because it has no underscore.
					if (key != null && !key.contains(suffix)) {
						rejected = true
					}
				} else {
					rejected = true
				}

				return rejected
			}

			else -> {
				val item = content as TripPlanItem
				val composer = value as Composer

				renderItem(item, composer, updateChangedFlags(1))
				return Unit
			}
		}
	}
}
