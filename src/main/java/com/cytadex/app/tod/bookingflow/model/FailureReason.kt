package com.cytadex.app.tod.bookingflow.model

/** Why a picked booking location can't be used; NONE when it can. */
enum class FailureReason {
    NONE,
    OUT_OF_AREA
}
