package com.cytadex.data.gtfs.metrolanguage

import metro.MetroLanguage

/**
 * Lists the languages a metro revision's data is offered in.
 */
interface MetroLanguageRepository {

    suspend fun getMetroLanguages(metroId: String, metroRevision: String): List<MetroLanguage>
}
