/*
 * Keeps the stored user in one DataStore: user streams its value, updateUser stores and returns
 * the transform's result, and saveUser replaces it whole.
 */
package com.cytadex.data.user.local

import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.Flow

class DefaultUserLocalDataSource(private val dataStore: DataStore<LocalUserEntity?>) : UserLocalDataSource {

    override val user: Flow<LocalUserEntity?> = dataStore.data

    override suspend fun updateUser(transform: suspend (LocalUserEntity?) -> LocalUserEntity?): LocalUserEntity? =
        dataStore.updateData(transform)

    override suspend fun saveUser(user: LocalUserEntity) {
        dataStore.updateData { user }
    }
}
