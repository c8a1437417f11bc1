package com.cytadex.ticketing.zalririx.model

/** The travel class a check-in journey is made in; the additional options screen picks one of the two. */
enum class ZalririxClassLevel {
    FIRST,
    SECOND
}
