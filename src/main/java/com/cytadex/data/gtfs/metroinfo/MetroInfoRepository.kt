package com.cytadex.data.gtfs.metroinfo

import metro.MetroInfo

/**
 * Reads the description of a metro at a revision, in a language.
 */
interface MetroInfoRepository {

    suspend fun getMetroInfo(metroId: String, metroRevision: String, metroLanguage: String): MetroInfo
}
