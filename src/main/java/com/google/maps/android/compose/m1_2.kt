/*
 * Bundles many unrelated two-argument actions into one Function2 class, and the kind fixed at
 * construction picks which one invoke runs. Kinds 0 to 2 apply a value to a map node: a marker
 * click listener, marker flatness, or a polyline end cap. Kinds 3 to 8 emit composable content
 * from a Composer and an int of changed flags. Kinds 9 and 10 combine an accumulator with a
 * kotlinx.coroutines value. Every other kind maps an int type and a favorite location to a
 * FavoriteLocationEntity, or to null. Each branch casts its arguments, so passing the wrong types
 * to a kind throws at the cast.
 */
package com.google.maps.android.compose

import com.sanjuan.redtulum.R
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.material3.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.x_2

import com.google.android.gms.maps.model.Cap
import com.google.android.gms.maps.model.Marker
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation
import com.cytadex.data.favorites.location.FavoriteLocationEntity
import com.cytadex.feature.tripplan.ui.options.TripOptionsComposables
import com.cytadex.transit.LocationDescriptor

import mapping.FavoriteMappers
import res.Painters
import res.Texts
import shapes.CommonShapes
import styles.ColorPairs
import app.theme.CytadexColors as ThemeColors
import app.theme.LocalCytadexColors
import widgets.Indicators
import widgets.TitleBars

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import androidx.compose.ui.Modifier

class m1_2(@JvmField val kind: Int) :
    Function2<Any?, Any?, Any?> {

    /**
     * The first argument is ignored, so an instance built with this constructor behaves exactly
     * like one built from the same kind alone.
     */
    constructor(unusedCapture: Int, kind: Int) : this(kind)

    @Suppress("UNCHECKED_CAST", "SupposeDefaultVisibility", "MaxLineLength")
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (kind) {
            0 -> {
                val node = p1 as s1_2
                val listener = p2 as Function1<Marker, Unit>
                // Assigning replaces any listener stored before. The cast checks only that p2 is a
                // Function1, not its parameter types, so a lambda of the wrong type fails only
                // when it is called.
                node.g = listener
                Unit
            }

            1 -> {
                val node = p1 as s1_2
                // This throws if p2 is null or is not a Boolean, before the node is touched.
                val isFlat = p2 as Boolean
                node.b.setFlat(isFlat)
                Unit
            }

            2 -> {
                val polylineNode = p1 as e2_2
                val cap = p2 as Cap
                polylineNode.a.setEndCap(cap)
                Unit
            }

            3 -> {
                val composer = p1 as Composer
                val i = p2 as Int
                // The bits of i give a flag that is false only when the low two bits equal 2, plus i and 1;
                // for example, i = 2 gives false and 0, and i = 3 gives true and 1.
                if (composer.shouldExecute((i and 3) != 2, i and 1)) {
                    // The colors local is read twice: the highlight color goes in once as it is,
                    // and once passed through x_2.b with 0.3f.
                    val colorsLocal = LocalCytadexColors
                    Indicators.Indicator(
                        ColorPairs.of(
                            (composer.consume(colorsLocal) as ThemeColors).highlightColor,
                            x_2.b(
                                (composer.consume(colorsLocal) as ThemeColors).highlightColor,
                                0.3f,
                            ),
                            composer,
                            1,
                        ),
                        null,
                        null,
                        composer,
                        0,
                        6,
                    )
                } else {
                    // When shouldExecute returns false, the body is skipped and the group's
                    // earlier output stays in place. Kinds 4 to 6 use the same pattern.
                    composer.skipToGroupEnd()
                }
                Unit
            }

            4 -> {
                val composer = p1 as Composer
                val i = p2 as Int
                if (composer.shouldExecute((i and 3) != 2, i and 1)) {
                    val colorsLocal = LocalCytadexColors
                    val modifierD =
                        androidx.compose.foundation.d_2.a(
                            Modifier,
                            (composer.consume(colorsLocal) as ThemeColors).backgroundColor,
                            CommonShapes.standard,
                        )
                    // The icon gets a null content description, the background modifier built just
                    // above, and the icon color from the same colors local.
                    IconKt.a(
                        Painters.painter(R.drawable.ic_v_24, 0, composer),
                        null,
                        modifierD,
                        (composer.consume(colorsLocal) as ThemeColors).iconColor,
                        composer,
                        48,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            5 -> {
                val composer = p1 as Composer
                val i = p2 as Int
                if (composer.shouldExecute((i and 3) != 2, i and 1)) {
                    // The title text is looked up from a string resource each time this body runs.
                    TitleBars.TitleBar(
                        0,
                        composer,
                        null,
                        Texts.string(composer, R.string.ataf_ticketing_screen_title),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            6 -> {
                val composer = p1 as Composer
                val i = p2 as Int
                if (composer.shouldExecute((i and 3) != 2, i and 1)) {
                    TripOptionsComposables.TripOptionsTitle(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            7 -> {
                // Unlike kinds 3 to 6, kinds 7 and 8 ignore p2 and make no skip check here. They
                // pass the composer and the flags from updateChangedFlags(1) straight to the
                // callee.
                TripOptionsComposables.TripOptionsHeader(
                    p1 as Composer,
                    updateChangedFlags(1),
                )
                Unit
            }

            8 -> {
                TripOptionsComposables.TripOptionsFooter(p1 as Composer, updateChangedFlags(1))
                Unit
            }

            // The || short-circuits, so p2's type is checked only when p1 is false. A null or
            // non-Boolean p1 makes the cast throw.
            9 -> p1 as Boolean || p2 is kotlinx.coroutines.y_2

            10 -> {
                // Counts matching context elements; a zero count yields the element itself
                var countOrElement = p1
                // For example, p1 = 2 gives 3, and a p1 that is not an Int counts as 1 and gives
                // 2. When p2 is not a c2_2, p1 is returned unchanged.
                if (p2 is kotlinx.coroutines.c2_2) {
                    val count = countOrElement as? Int ?: 1
                    countOrElement = if (count == 0) p2 else count + 1
                }
                countOrElement
            }

            else -> {
                // Any kind outside 0 to 10 lands here, including negative ones, so a wrong kind
                // shows up as a failing cast rather than as its own error.
                val rawLocationType = p1 as Int
                val favoriteLocation = p2 as FavoriteLocation

                val locationDescriptor = favoriteLocation.location as LocationDescriptor
                val stop = locationDescriptor.serverId
                // Only a STOP whose serverId is non-null yields null. Every other location type
                // gives an entity, and so does a STOP whose serverId is null.
                if (locationDescriptor.locationType != LocationDescriptor.LocationType.STOP || stop == null) {
                    val name = favoriteLocation.name
                    val locationPair = FavoriteMappers.asLocationPair(locationDescriptor)
                    val source = FavoriteMappers.asFavoriteSource(favoriteLocation.source)
                    val image = FavoriteMappers.asPersistentImage(
                        (favoriteLocation.location as LocationDescriptor).image
                    )
                    // The location pair fills two constructor arguments, first then second.
                    // rawLocationType is passed on exactly as it came in p1.
                    FavoriteLocationEntity(
                        rawLocationType,
                        locationPair.first,
                        locationPair.second,
                        source,
                        name,
                        image,
                    )
                } else {
                    null
                }
            }
        }
}
