package com.cytadex.data.gtfs.metrorevision

/**
 * A metro's current GTFS revision.
 */
data class MetroRevisionInfo(val metroId: String, val revisionId: String)
