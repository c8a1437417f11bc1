/*
 * One function class acts as two filters, chosen by `function-kind`. Kind 0 tests a map item's
 * distance from a stored point. Any other kind takes the stored ids for the given entity type and
 * passes them, with a MetroEntityIdFilter built from that type and radius, to a sequence helper.
 */
package com.cytadex.app.home.dashboard.suggestions

import com.cytadex.commons.geo.LatLonE6
import com.cytadex.map.items.MapItem
import com.cytadex.metroentities.MetroEntityIdFilter
import com.cytadex.metroentities.MetroEntityIds
import com.cytadex.metroentities.MetroEntityType
import com.cytadex.network.model.ServerId

class SuggestionsFilter(
    val radius: Int,
    val `function-kind`: Int,
    val `function-source`: Any
    ) : Function1<Any?, Any?> {

    override fun invoke(param1: Any?): Any? {
        return when (`function-kind`) {
            // The test is inclusive, so an item exactly radius away passes.
            0 -> {
                (`function-source` as LatLonE6).distanceTo(param1 as MapItem) <= radius
            }
            else -> {
                // In this branch `function-source` must be MetroEntityIds and the argument a
                // MetroEntityType, or the casts throw ClassCastException.
                val metroEntityIds = `function-source` as MetroEntityIds
                val metroEntityType = param1 as MetroEntityType
                val ids: Set<ServerId> = metroEntityIds.getItemIds(metroEntityType)
                kotlin.sequences.a_2.u(ids.asSequence(), MetroEntityIdFilter(metroEntityType, radius))
            }
        }
    }
}
