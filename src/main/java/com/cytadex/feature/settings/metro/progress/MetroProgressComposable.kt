/*
 * Holds several unrelated function bodies behind one Function2 type, chosen by the integer kind
 * fixed at construction. first and second carry the captured values, and invoke's two arguments
 * carry each call's inputs. Kind 0 turns the metro-change progress state into an analytics event,
 * tracks it and passes MetroProgressScaffoldContent to ScaffoldKt.a. Kind 1 filters one name's
 * string values. Kinds 2 to 4 forward to label, show-more and trip-plan item composables. Any
 * other kind builds title and navigation-icon lambdas plus bar colors cached on the shared
 * CytadexColors. Every kind casts first, second and the arguments unchecked, so a mismatched kind
 * fails with ClassCastException.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.metro.progress

import app.analytics.compose.AnalyticsEventTracking
import android.app.Activity
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.material3.ScaffoldKt
import androidx.compose.material3.t0_2
import androidx.compose.material3.u0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.feature.settings.about.AboutComposeLambda
import com.cytadex.feature.tripplan.history.TripPlanTextComposableLambda
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import io.ktor.util.u_2
import labels.LabelComposable
import app.theme.CytadexColors
import app.theme.CytadexColorsKt
import app.tripplan.ui.ShowMoreItemKt
import app.tripplan.ui.TripPlanItemsKt
import uistate.HistoryTripPlanUiState

// Shared lambda class; kind selects which body runs.
class MetroProgressComposable(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Function2<Any?, Any?, Any?> {

    /**
     * Reorders its arguments into the primary constructor; ignoredTag plays no part in which body
     * runs.
     */
    constructor(first: Any?, ignoredTag: Int, kind: Int, second: Any?) : this(kind, first, second)

    /**
     * Each kind reads its own types from first, second, p1 and p2; whenever a branch finishes
     * normally the result is Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val state = first as ChangeMetroProgressState
                val viewModel = second as ChangeMetroProgressViewModel
                val composer = p1 as Composer
                val changed = p2 as Int
                // The body runs unless the low two bits of changed equal 2 and the composer allows
                // skipping; when it skips, skipToGroupEnd keeps the earlier output.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val stateChanged = composer.changed(state)
                    var event = composer.rememberedValue()
                    // The event is rebuilt only on first composition (Composer.Empty) or when
                    // state differs from what the composer last saw, so recompositions with the
                    // same state hand TrackEvent the same event object.
                    if (stateChanged || event === Composer.Empty) {
                        var built: Any? = null
                        // Initializing and Confirmation produce no event and leave built null.
                        if (state !is ChangeMetroProgressState.Initializing && state !is ChangeMetroProgressState.Confirmation) {
                            if (state is ChangeMetroProgressState.InProgress) {
                                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.START_METRO_SWITCH)
                                val fromMetroArea = state.fromMetroArea
                                // fromMetroArea may be null, so its name goes through putOptional,
                                // while TO_METRO is always put.
                                builder.putOptional(AnalyticsAttributeKey.FROM_METRO, fromMetroArea?.name)
                                builder.put(AnalyticsAttributeKey.TO_METRO, state.toMetroArea)
                                built = builder.build()
                            } else if (state is ChangeMetroProgressState.Completed) {
                                // Completed and Failure share the CHANGE_METRO key and differ only
                                // in the SUCCESS flag.
                                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CHANGE_METRO)
                                builder.putBoolean(AnalyticsAttributeKey.SUCCESS, true)
                                built = builder.build()
                            } else if (state is ChangeMetroProgressState.Failure) {
                                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CHANGE_METRO)
                                builder.putBoolean(AnalyticsAttributeKey.SUCCESS, false)
                                built = builder.build()
                            } else if (state !is ChangeMetroProgressState.Finished) {
                                throw NoWhenBranchMatchedException()
                            }
                        }
                        // A null result is remembered too, so a state without an event is not
                        // re-examined on every recomposition until state changes.
                        event = built
                        composer.updateRememberedValue(event)
                    }
                    val trackedEvent = event as AnalyticsEvent?
                    if (trackedEvent != null) {
                        // Both branches open a replace group with its own key, so the group
                        // structure stays consistent whether or not TrackEvent runs.
                        composer.startReplaceGroup(2097385882)
                        AnalyticsEventTracking.TrackEvent(trackedEvent, composer, 0)
                    } else {
                        composer.startReplaceGroup(591075392)
                    }
                    composer.endReplaceGroup()
                    // The content lambda receives the same state and viewModel captured here.
                    ScaffoldKt.a(
                        null, null, null, null, null, 0, 0L, 0L, null,
                        androidx.compose.runtime.internal.a_2.b(-145768175, MetroProgressScaffoldContent(state, viewModel), composer),
                        composer, 805306368, 511
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val builder: u_2 = first as u_2
                @Suppress("UNCHECKED_CAST")
                val filter = second as Function2<Any?, Any?, Any?>
                // Keeps only the values for which filter returns true for this name; each value
                // must be a String or the cast throws.
                val name = p1 as String
                val values = p2 as List<*>
                val kept = ArrayList<Any?>(values.size)
                val iterator = values.iterator()
                while (iterator.hasNext()) {
                    val value = iterator.next()
                    if (filter.invoke(name, value as String) as Boolean) {
                        kept.add(value)
                    }
                }
                // If nothing survives, builder.b is not called, so a name whose values are all
                // rejected is dropped; with values [x, y] and only y accepted, builder.b gets the
                // name and [y].
                if (!kept.isEmpty()) {
                    builder.b(name, kept)
                }
            }
            2 -> {
                val modifier = first as Modifier
                val text = second as String
                val composer = p1 as Composer
                p2 as Int
                // Forwards the captured modifier and text to LabelComposable.Label; p1 supplies
                // the composer.
                LabelComposable.Label(updateChangedFlags(1), composer, modifier, text)
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val onClick = first as Function0<Any?>
                val showMore = second as TripPlanResultItem.Section.ShowMore
                val composer = p1 as Composer
                p2 as Int
                // The click callback and the ShowMore section come from the captured fields.
                ShowMoreItemKt.ShowMoreItem(onClick, showMore, composer, updateChangedFlags(7))
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val onItemClick = first as Function1<Any?, Any?>
                val items = second as TripPlanResultItem.Items
                val composer = p1 as Composer
                p2 as Int
                // Forwards the item click callback and the Items section to TripPlanItems.
                TripPlanItemsKt.TripPlanItems(onItemClick, items, composer, updateChangedFlags(1))
            }
            else -> {
                val title = first as String
                val activity = second as Activity
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val titleContent: ComposableLambda = androidx.compose.runtime.internal.a_2.b(
                        -2063922159, TripPlanTextComposableLambda(title, 2), composer
                    )
                    val navigationIcon: ComposableLambda = androidx.compose.runtime.internal.a_2.b(
                        -1396540269, AboutComposeLambda(activity, 6), composer
                    )
                    // The CytadexColors instance consumed here is also where the computed bar
                    // colors are stored.
                    val appColors = composer.consume(CytadexColorsKt.LocalCytadexColors) as CytadexColors
                    var appBarColors: t0_2? = appColors.topAppBarColors
                    // The colors are built once from the container and content colors and cached
                    // on the shared CytadexColors object. Later changes to those colors are not
                    // picked up while topAppBarColors stays set.
                    if (appBarColors == null) {
                        composer.startReplaceGroup(-2103521291)
                        u0_2.a
                        val containerColor = appColors.topAppBarContainerColor
                        val contentColor = appColors.topAppBarContentColor
                        // The container color comes first, and the content color fills the three
                        // following color arguments.
                        appBarColors = u0_2.c(containerColor, contentColor, contentColor, contentColor, composer, 2)
                        appColors.topAppBarColors = appBarColors
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-2103529041)
                        composer.endReplaceGroup()
                    }
                    // The title and navigation-icon lambdas are passed with the resolved colors to
                    // b_2.b.
                    androidx.compose.material3.b_2.b(titleContent, null, navigationIcon, null, 0.0f, null, appBarColors, composer, 390, 186)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
