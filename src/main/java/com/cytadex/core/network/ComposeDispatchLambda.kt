/*
 * Routes one Function2 call to one of several behaviours, chosen by an integer kind that is fixed
 * when the object is built. invoke switches on kind, casts the stored target and both arguments to
 * the types that branch expects, and always returns Unit. Kinds 1, 2, 5, 6 and the else branch
 * call a composable on target with the composer and updateChangedFlags(1). Kinds 3 and 4 ask the
 * composer whether to run and otherwise skip the group. A target or argument of the wrong type for
 * its kind fails with ClassCastException.
 */
package com.cytadex.core.network

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.material3.b_2
import androidx.compose.material3.u0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.a_2
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementComposableLambda
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementViewModel
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementsRoute
import com.cytadex.feature.settings.language.ChangeMetroLanguageRoute
import com.cytadex.feature.settings.language.ChangeMetroLanguageViewModel
import com.cytadex.feature.tripplan.itineraries.ItinerariesComposables
import com.cytadex.feature.tripplan.itineraries.ItinerariesUiState
import com.cytadex.feature.tripplan.model.LegPreviewItem
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.feature.tripplan.model.TripPlanState2
import http.UrlBuilder
import routes.FindRoutesLoading
import app.theme.CytadexColors as AppColors
import app.theme.LocalCytadexColors as LocalAppColors
import tripplan.SectionBrandingHeader
import tripplan.renderLeg

/**
 * The two-argument constructor uses function as the kind; the three-argument constructor uses kind
 * and does not store function.
 */
class ComposeDispatchLambda : Function2<Any?, Any?, Any?> { private val kind: Int; private val target: Any; constructor(target: Any, function: Int) { this.target = target
	this.kind = function} constructor(function: Int, kind: Int, target: Any) { this.target = target
	this.kind = kind} override fun invoke(p1: Any?, p2: Any?): Any {
		// Any kind outside 0 to 6 reaches the else branch, so it is handled as a section branding
		// header.
		when (this.kind) {
		    0 -> {
				// Kind 0 passes the first UrlBuilder's parameters to target, which must be a
				// one-argument function.
				val p1Cast = p1 as UrlBuilder
				val p2Cast = p2 as UrlBuilder
				(this.target as Function1<Any?, Unit>).invoke(p1Cast.parameters)
                return Unit
			}
			1 -> {
				(this.target as AcknowledgementViewModel).AcknowledgementsRoute(
				p1 as Composer,
				updateChangedFlags(1))
                return Unit
			}
			2 -> {
				(this.target as ChangeMetroLanguageViewModel).ChangeMetroLanguageRoute(
				p1 as Composer,
				updateChangedFlags(1))
                return Unit
			}
			3 -> {
				val obj = this.target as ItinerariesUiState
				val composer = p1 as Composer
				val changed = (p2 as Int)
			    // The low two bits of changed decide the first argument: changed = 2 gives false
			    // with bit 0 = 0, while changed = 3 gives true with bit 0 = 1.
			    if (composer.shouldExecute(
		        changed and 3 != 2, changed and 1)) {
					// The lambda built here wraps obj in an AcknowledgementComposableLambda with
					// kind 3 and becomes the first argument of the b_2.b call below.
					val composableLambdaImpl = a_2.b(
					-1108053377, AcknowledgementComposableLambda(
					obj, 3), composer)
					val materialTheme = composer.consume(LocalAppColors) as AppColors
					// Bar colors are cached on the shared AppColors object, so only the first
					// composition that finds it null computes them, and every later reader of the
					// same object reuses that value.
					var barColors = materialTheme.cachedBarColors
					if (barColors == null) {
						// Each branch opens a replace group under its own key, so the computing
						// path and the cached path keep separate group structures in the composer.
						composer.startReplaceGroup(-2103521291)
						val defaultSize = u0_2.a
					    val backgroundColor = materialTheme.backgroundColor
						val contentColor = materialTheme.contentColor
						// The background color is passed once and the content color three times.
						val createdColors = u0_2.c(backgroundColor, contentColor, contentColor, contentColor, composer, 2)
						barColors = createdColors
					    // Writing the result back to the theme object makes the else branch the
					    // path taken on later compositions.
					    materialTheme.cachedBarColors = barColors
						composer.endReplaceGroup()
					} else {
						composer.startReplaceGroup(-2103529041)
					    composer.endReplaceGroup()
					}
					b_2.b(
				    composableLambdaImpl, null,
					ItinerariesComposables.leadingContent,
			        null, 0.0f, null, barColors, composer, 390, 186)
				} else {
					// Runs when shouldExecute says the group can be skipped, leaving the previous
					// output in place.
					composer.skipToGroupEnd()
				}
				return Unit
			}
			4 -> {
				val p1Cast = p1 as Composer
				val p2Cast = p2 as Int
				// Same check as kind 3, but it invokes the wrapped ComposableLambda with 0.
				if (p1Cast.shouldExecute(p2Cast and 3 != 2, p2Cast and 1)) {
				    (this.target as ComposableLambda).invoke(p1Cast, 0)
				} else {
				    p1Cast.skipToGroupEnd()
				}
			    return Unit
			}
			// Kinds 5 and 6 each call their composable on a target of a different type.
			5 -> {
				(this.target as TripPlanState2.Loading).FindRoutesLoading(
			    p1 as Composer, updateChangedFlags(1))
                return Unit
			}
			6 -> {
				(this.target as LegPreviewItem).renderLeg(
			    p1 as Composer, updateChangedFlags(1))
                return Unit
			}
			else -> {
				(this.target as TripPlanResultItem.SectionBrandingHeaderResultItem).SectionBrandingHeader(
				p1 as Composer, updateChangedFlags(1))
                return Unit
			}
		}
	}
}
