/*
 * Bundles small unrelated single-argument functions behind one function type, chosen by the index
 * given at construction. Each branch casts the argument to the type it expects, so a mismatched
 * index and argument throws ClassCastException. Any index not listed, including a negative one,
 * falls to the final branch. Some branches return a value, while others mutate the argument and
 * return Unit.
 */
package app.arrivals.mapping

import android.os.ConditionVariable
import chars.CharHelper
import com.cytadex.app.tod.bookingflow.model.TodBookingPickupInformation
import com.cytadex.data.favorites.routes.local.FavoriteRouteStopEntity
import com.cytadex.data.gtfs.migration.GtfsMigrationInfo
import com.cytadex.map.items.MapItem
import com.tranzmate.cytadex.protocol.linearrivals.MVStopCongestionStatus
import injection.FragmentInjector
import java.io.File
import java.util.concurrent.locks.ReentrantLock
import kotlin.text.MatchResult
import okhttp3.OkHttpClient

// Groups several small single-argument functions; the index picks which one runs.
class SelectorFunction(val index: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        return when (index) {
            // Returns true only when the congestion status carries a platform name.
            0 -> (o as MVStopCongestionStatus).platformName != null
            1 -> (o as MapItem).id
            2 -> (o as FavoriteRouteStopEntity).stopId
            3 -> (o as GtfsMigrationInfo).previousValue
            4 -> (o as GtfsMigrationInfo).currentValue
            // The cast only checks the argument's type, and the argument is otherwise ignored.
            // Each call returns a new lock paired with an Android ConditionVariable created in the
            // open state.
            5 -> {
                o as Pair<*, *>
                val reentrantLock = ReentrantLock()
                Pair(reentrantLock, ConditionVariable(true))
            }
            6 -> CharHelper.acceptsChar(o as Char)
            // Returns the last character of the match as a string, or an empty string for an empty
            // match.
            7 -> (o as MatchResult).value.takeLast(1)
            // Mutates the builder in place and returns Unit, so the caller gets no builder back.
            8 -> {
                val builder = o as OkHttpClient.Builder
                builder.h = false
                builder.i = false
                builder.f = true
                Unit
            }
            9 -> {
                o as io.ktor.serialization.a_2
                Unit
            }
            10 -> com.braze.triggers.managers.a_2.a(o as File)
            else -> {
                // A null injector, an injector that is not ready, or a missing payload gives
                // false. A payload of any type other than TodBookingPickupInformation throws when
                // cast.
                val fragmentInjector = o as FragmentInjector?
                val payload = fragmentInjector?.payload
                fragmentInjector != null && fragmentInjector.isReady && payload != null && (payload as TodBookingPickupInformation).isAvailable
            }
        }
    }
}
