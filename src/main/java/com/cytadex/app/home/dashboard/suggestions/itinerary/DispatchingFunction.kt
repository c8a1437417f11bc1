/*
 * Maps one argument to a derived value, with the integer given at construction choosing which of
 * twenty numbered cases runs, so an instance repeats the same case on every call. Each case casts
 * the argument to the type it expects and returns a field, a flag, a string key, a copy or a
 * constant. Side-effect cases return Unit. Numbers with no case of their own fall through to the
 * default and yield null.
 */
package com.cytadex.app.home.dashboard.suggestions.itinerary

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.braze.models.cards.Card
import com.cytadex.app.home.dashboard.suggestions.StopSuggestion
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation
import com.cytadex.braze.contentcards.getPriority
import com.cytadex.data.accessibility.preferences.AccessibilityPreferencesState
import com.cytadex.data.favorites.stop.local.FavoriteStopEntity
import com.cytadex.data.gtfs.metroareas.MetroArea2
import com.cytadex.network.model.ServerId
import com.cytadex.transit.TransitStop
import com.tranzmate.cytadex.protocol.sync.MVSyncEntityResponse
import app.favorites.FavoritesProvider
import holders.ValueHolder
import io.ktor.client.plugins.a
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.b0_2
import kotlinx.coroutines.c1_2
import tripplan.legs.WaitToTransitLineLeg2

/** Single-argument function whose behaviour is selected by [type]. */
class DispatchingFunction(val type: Int) : (Any?) -> Any? {
    /**
     * Plain `as` casts throw when the argument has another type, or is null for a non-null type,
     * so callers must pass the type that their case expects.
     */
    override fun invoke(obj: Any?): Any? {
        return when (type) {
            // A location without coordinates gives false.
            0 -> (obj as FavoriteLocation).location.getCoordinates() != null
            1 -> obj as ServerId
            2 -> (obj as StopSuggestion).stop
            3 -> getPriority(obj as Card).toString()
            // The prefix check is case-sensitive: "job_id_7" gives true, "JOB_ID_7" gives false.
            4 -> (obj as String).startsWith("job_id_", false)
            5 -> org.apache.thrift.protocol.e_2(obj as org.apache.thrift.transport.b_2)
            6 -> (obj as FavoriteStopEntity).stopId
            7 -> (obj as MVSyncEntityResponse).entity
            // Only pendingChange is cleared and every other field keeps its value.
            8 -> (obj as AccessibilityPreferencesState).copy(pendingChange = null)
            // The key is "search_" followed by the area id, so an area whose id prints as 12 gives
            // "search_12".
            9 -> "search_" + ((obj as Pair<*, *>).e() as MetroArea2).id
            10 -> "metro_area_search_result"
            // The safe calls return null when the leg has no service alert or the alert has no
            // inner alert.
            11 -> (obj as WaitToTransitLineLeg2).serviceAlert?.alert?.id
            12 -> Unit
            13 -> {
                val semanticsPropertyReceiver = obj as SemanticsPropertyReceiver
                semanticsPropertyReceiver[SemanticsProperties.h] = Unit
                Unit
            }
            14 -> {
                val builder = obj as ClientPluginBuilder<*>
                builder.b as b0_2
                a().c("The SaveBodyPlugin plugin is deprecated and can be safely removed. Request bodies are now saved in memory by default for all non-streaming responses.")
                Unit
            }
            15 -> (obj as TransitStop).serverId
            // Only 'T' and 't' give true and every other character gives false.
            16 -> {
                val c = obj as Char
                c == 'T' || c == 't'
            }
            // The safe cast yields null instead of throwing when the argument is of another type
            // or is null.
            17 -> obj as? c1_2
            18 -> (obj as ValueHolder).value.getId()
            19 -> null
            else -> {
                FavoritesProvider.VALID_SOURCES
                null
            }
        }
    }
}
