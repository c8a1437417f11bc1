/*
 * Maps one argument to one result, with the conversion chosen by the opcode fixed at construction.
 * Each branch casts the argument to one expected type and throws ClassCastException for anything
 * else. Opcodes outside 0 to 20, negatives included, fall to the last branch and read a
 * WaitToTransitLineLeg's lineRef.
 */
package com.cytadex.app.home.dashboard.suggestions.line

import android.location.Address
import android.view.View

import androidx.datastore.core.CorruptionException
import androidx.room.util.getColumnIndexOrThrow

import com.braze.models.cards.Card
import com.cytadex.braze.contentcards.getSubscriptionTag
import com.cytadex.data.gtfs.metroareas.MetroAreaRecord
import com.cytadex.data.gtfs.metroareas.MetroAreaInfo
import com.cytadex.data.gtfs.migration.GtfsMigrationInfo
import com.cytadex.data.tripplan.full.FullTripPlanHolder
import com.cytadex.data.tripplan.model.ItineraryMetadata
import com.cytadex.database.DbEntityRef
import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg

import io.ktor.client.plugins.r_2

import metro.MetroRevisionInfoEntity

import sqlite.SqliteConnection

import kotlin.Pair
import kotlin.Unit
import kotlin.collections.t_2
import kotlin.text.StringsKt

/**
 * Single-argument function whose behaviour is selected by [opcode].
 */
class LineSuggestionsConverter(val opcode: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = when (opcode) {
        // Yields the reference's serverId; LineSuggestionsMapper uses opcode 0 to map each of a
        // stop's lineRefs this way.
        0 -> (it as DbEntityRef<*>).serverId
        1 -> {
            val map = it as Map<*, *>
            t_2.q(map.values)
        }
        2 -> {
            val it = it as Card
            // The template turns any tag into text, so a null tag becomes the text null instead of
            // a null result.
            val tag = it.getSubscriptionTag()
            "$tag"
        }
        3 -> {
            // Destructures the entry into key and value, so an entry a to 1 becomes [a, 1].
            val (key, value) = it as Map.Entry<*, *>
            "[$key, $value]"
        }
        4 -> {
            val it = it as String
            StringsKt.d0(it, "job_id_", it)
        }
        5 -> {
            val it = it as r_2
            it.a = false
            Unit
        }
        6 -> androidx.compose.foundation.text.d_2.k(it as Address)
        7 -> {
            // Cases 7 and 8 only check the argument's type and always return null.
            it as GtfsMigrationInfo
            null
        }
        8 -> {
            it as CorruptionException
            null
        }
        9 -> {
            val it = it as MetroAreaRecord
            "metro_${it.metroId}"
        }
        10 -> {
            val it = it as MetroAreaInfo
            it.id
        }
        11 -> {
            val it = it as FullTripPlanHolder
            // True only for NO_GROUPING; every other group type gives false.
            it.itinerary.metadata.groupType == ItineraryMetadata.GroupType.NO_GROUPING
        }
        12 -> {
            val pair = it as Pair<*, *>
            // A string made of a single double quote passes both checks, since that one character
            // is both first and last.
            if ((pair.e() as String).startsWith("\"", false) && (pair.e() as String).endsWith("\"", false)) {
                Pair.c(pair, StringsKt.U(pair.e() as String))
            } else {
                pair
            }
        }
        13 -> {
            val it = it as CharSequence
            it.length
        }
        14 -> {
            val it = it as io.ktor.client.plugins.contentnegotiation.a_2.a_3
            it.a.toString()
        }
        15 -> {
            val it = it as Map.Entry<*, *>
            io.ktor.util.o_2((it.key as io.ktor.util.e_2).a, it.value)
        }
        // A non-Char argument throws instead of returning false.
        16 -> (it as Char) == ':'
        // The nullable cast lets null through as false; other non-Strings throw.
        17 -> (it as String?) != null
        18 -> {
            val it = it as StringBuilder
            it.setLength(0)
        }
        19 -> {
            it as View
            Unit
        }
        20 -> {
            val results = mutableListOf<MetroRevisionInfoEntity>()
            val stmt = it as SqliteConnection
            val sql = "SELECT * FROM metro_revisions"
            // The finally block closes this statement even when a column lookup or a step throws.
            val _stmt = stmt.prepare(sql)
            try {
                // Indexes are resolved by name once, before the loop; a missing column throws
                // before any row is read.
                val _columnIndexOfMetroId = getColumnIndexOrThrow(_stmt, "metro_id")
                val _columnIndexOfMetroRevision = getColumnIndexOrThrow(_stmt, "metro_revision")
                val _columnIndexOfPrevMetroRevision = getColumnIndexOrThrow(_stmt, "prev_metro_revision")
                // step returns false after the last row, so an empty table yields an empty list.
                while (_stmt.step()) {
                    val _item: MetroRevisionInfoEntity
                    val _tmpMetroId: String
                    _tmpMetroId = _stmt.getText(_columnIndexOfMetroId)
                    val _tmpMetroRevision: String
                    _tmpMetroRevision = _stmt.getText(_columnIndexOfMetroRevision)
                    val _tmpPrevMetroRevision: String?
                    if (_stmt.isNull(_columnIndexOfPrevMetroRevision)) {
                        _tmpPrevMetroRevision = null
                    } else {
                        _tmpPrevMetroRevision = _stmt.getText(_columnIndexOfPrevMetroRevision)
                    }
                    _item = MetroRevisionInfoEntity(_tmpMetroId, _tmpMetroRevision, _tmpPrevMetroRevision)
                    results.add(_item)
                }
            } finally {
                _stmt.close()
            }
            results
        }
        else -> {
            val it = it as WaitToTransitLineLeg
            it.lineRef
        }
    }
}
