package com.cytadex.data.gtfs.bicycleprovider

import metro.BicycleProviderEntity

/**
 * Reads the bicycle providers of a metro at a revision, in a language.
 */
interface BicycleProviderRepository {

    suspend fun getBicycleProviderInfo(metroId: String, metroRevision: String, metroLanguage: String, providerId: String): BicycleProviderEntity
}
