package app.clicks

import app.clicks3.LineStopsAdapter
import collections.Filter
import com.cytadex.util.time.Time

/** A filter that [kind] picks, over [target]: 6 keeps a stop list's times from its reference time on. */
class TaggedCallback(@JvmField val target: Any, @JvmField val kind: Int) : Filter<Time> {
    override fun invoke(value: Time): Boolean = when (kind) {
        6 -> value.timeMillis >= (target as LineStopsAdapter).scheduleProvider.getReferenceTime().timeMillis
        else -> throw IllegalArgumentException("kind $kind")
    }
}
