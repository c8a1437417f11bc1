package com.cytadex.data.user.local

import kotlinx.coroutines.flow.Flow

/**
 * The user kept on the device.
 */
interface UserLocalDataSource {

    val user: Flow<LocalUserEntity?>

    /**
     * Stores what [transform] returns for the stored user, and returns it.
     */
    suspend fun updateUser(transform: suspend (LocalUserEntity?) -> LocalUserEntity?): LocalUserEntity?

    suspend fun saveUser(user: LocalUserEntity)
}
