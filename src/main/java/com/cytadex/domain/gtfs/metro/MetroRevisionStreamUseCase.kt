package com.cytadex.domain.gtfs.metro

import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfoRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/** Each metro of the stream with its current GTFS revision, as (metro id, revision id); a new metro drops the old one's revisions. */
class MetroRevisionStreamUseCase(private val metroRevisionInfoRepository: MetroRevisionInfoRepository) {
    operator fun invoke(metroIdStream: Flow<String>): Flow<Pair<String, String>> =
        metroIdStream.flatMapLatest { metroId ->
            metroRevisionInfoRepository.getMetroRevisionInfo(metroId).map { it.metroId to it.revisionId }
        }.distinctUntilChanged()
}
