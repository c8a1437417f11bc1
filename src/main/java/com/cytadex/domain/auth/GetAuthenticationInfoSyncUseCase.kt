/*
 * Reads the stored authentication info from the Hilt-provided token source, blocking the calling
 * thread in runBlocking until the read completes; JvmStatic lets Java call it statically.
 */
package com.cytadex.domain.auth

import android.content.Context
import com.cytadex.data.auth.AuthenticationSourceProvider
import com.cytadex.data.auth.model.AuthenticationInfo
import dagger.hilt.EntryPoints
import kotlinx.coroutines.runBlocking

public object GetAuthenticationInfoSyncUseCase {

    @JvmStatic
    @Throws(InterruptedException::class)
    public operator fun invoke(context: Context): AuthenticationInfo? =
        runBlocking {
            EntryPoints.get(context, AuthenticationSourceProvider::class.java).getTokenSource().getAuthenticationInfo()
        }
}
