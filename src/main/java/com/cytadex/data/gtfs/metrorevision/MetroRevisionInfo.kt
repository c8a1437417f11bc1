package com.cytadex.data.gtfs.metrorevision

/**
 * A metro's current GTFS revision, and the one it replaced (null when none is recorded).
 */
data class MetroRevisionInfo(val metroId: String, val revisionId: String, val prevRevisionId: String? = null)
