/*
 * Ids are made only through create, since the implementing class is private to this file.
 */
package com.zalririx.sdk.api.services.tracking.domain

interface TrackerId {
    fun value(): String

    companion object {
        @JvmStatic
        fun create(value: String): TrackerId = TrackerIdValue(value)
    }
}

/**
 * A data class, so two ids created from the same string are equal.
 */
private data class TrackerIdValue(private val value: String) : TrackerId {
    override fun value(): String = value
}
