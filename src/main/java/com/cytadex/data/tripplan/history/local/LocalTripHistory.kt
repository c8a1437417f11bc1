package com.cytadex.data.tripplan.history.local

import com.cytadex.data.tripplan.history.HistoryTripPlan
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/** The stored trip plan history, newest first. */
data class LocalTripHistory(val tripPlans: List<HistoryTripPlan>) {
    /** The stored form (version 0) that the history DataStore reads and writes. */
    companion object : ObjectSerializer<LocalTripHistory>(LocalTripHistory::class.java) {
        override fun isVersionSupported(version: Int) = version == 0

        override fun writeData(obj: LocalTripHistory, target: DataOutput) {
            target.writeCollection(obj.tripPlans, HistoryTripPlan)
        }

        override fun read(source: DataInput, version: Int) =
            LocalTripHistory(source.readNonNullCollectionNonNull(HistoryTripPlan))
    }
}
