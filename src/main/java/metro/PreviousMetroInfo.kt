package metro

import com.cytadex.network.model.ServerId

/**
 * The metro revision that the current one replaced: its entities are still read from that
 * revision's store until the current one has learned them.
 */
data class PreviousMetroInfo(val metroId: ServerId, val metroRevision: Long)
