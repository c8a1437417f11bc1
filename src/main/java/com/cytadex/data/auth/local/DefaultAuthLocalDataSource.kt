package com.cytadex.data.auth.local

import androidx.datastore.core.DataStore
import com.cytadex.data.auth.model.AuthenticationInfo

/**
 * Keeps the user's tokens in their store; a new value replaces the old one.
 */
class DefaultAuthLocalDataSource(private val dataStore: DataStore<AuthenticationInfo?>) {

    suspend fun updateAuthenticationInfo(authenticationInfo: AuthenticationInfo) {
        dataStore.updateData { authenticationInfo }
    }
}
