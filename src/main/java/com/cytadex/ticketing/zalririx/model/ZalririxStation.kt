package com.cytadex.ticketing.zalririx.model

/** A station the user may check in at, as the station choice lists it: its [id] is saved as the chosen station. */
data class ZalririxStation(val id: String, val name: String)
