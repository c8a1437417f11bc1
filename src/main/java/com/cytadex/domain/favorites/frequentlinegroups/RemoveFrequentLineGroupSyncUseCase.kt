package com.cytadex.domain.favorites.frequentlinegroups

import android.content.Context
import dagger.hilt.EntryPoints as MixedAdapter
import app.favorites.mapping.FavoritesRepositories
import kotlinx.coroutines.runBlocking

/**
 * Removes one line group from the frequent line groups of a metro.
 */
object RemoveFrequentLineGroupSyncUseCase {
    @JvmStatic
    fun run(context: Context, metroId: String, lineGroupId: String) {
        runBlocking {
            MixedAdapter.get(context, FavoritesRepositories::class.java)
                .frequentLineGroups()
                .removeFrequentLineGroup(metroId, lineGroupId)
        }
    }
}
