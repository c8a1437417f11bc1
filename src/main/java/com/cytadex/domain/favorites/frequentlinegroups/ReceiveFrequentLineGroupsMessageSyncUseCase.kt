package com.cytadex.domain.favorites.frequentlinegroups

import dagger.hilt.EntryPoints as MixedAdapter
import android.content.Context
import app.favorites.mapping.FavoritesRepositories
import kotlinx.coroutines.runBlocking

/**
 * Passes received frequent line groups message data to the frequent line groups repository.
 */
object ReceiveFrequentLineGroupsMessageSyncUseCase {
    operator fun invoke(context: Context, data: Map<String, String>) {
        // Blocks the caller until the repository has handled the message, so it is processed
        // before this returns.
        runBlocking {
            MixedAdapter.get(context, FavoritesRepositories::class.java)
                .frequentLineGroups()
                .receiveMessage(data)
        }
    }
}
