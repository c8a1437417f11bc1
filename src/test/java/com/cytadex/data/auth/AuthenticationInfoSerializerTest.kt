/*
 * Checks that the encrypted auth DataStore takes its first value from a legacy encrypted file
 * through AuthenticationInfoSerializer, which it runs as a migration. writeLegacyFile lays out the
 * file, and authStore then opens the store, whose first read runs the migration. Each test builds
 * its own store, and the shared scope is cancelled after each test.
 */
package com.cytadex.data.auth

import android.content.Context
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.core.common.storage.datastore.serializer.EncryptionDataStoreSerializer
import com.cytadex.core.common.storage.datastore.serializer.createSerializer
import com.cytadex.data.auth.model.AuthenticationInfo
import com.cytadex.data.auth.model.AuthenticationToken
import encryption.AssociatedDataProvider
import encryption.EncryptionProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import serialization.DataOutput
import serialization.ObjectSerializer
import storage.AppStorage

@RunWith(AndroidJUnit4::class)
class AuthenticationInfoSerializerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The stores run in this scope. tearDown cancels it so no store outlives its test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun tearDown() {
        scope.cancel()
    }

    /** The auth store as the app component builds it: encrypted, in the "auth" area, with the legacy migration. */
    @Suppress("UNCHECKED_CAST")
    private fun authStore() = DataStoreFactory.create(
        EncryptionDataStoreSerializer(context, (AuthenticationInfo.CODER as ObjectSerializer<AuthenticationInfo?>).createSerializer()),
        null,
        listOf(AuthenticationInfoSerializer(context)),
        scope,
    ) { AppStorage(context, "auth")["authentication_info"] }

    /**
     * Writes through the encrypting stream in this order: an int 0, the access token, a boolean
     * saying whether a refresh token follows, then the refresh token only when that boolean is
     * true.
     */
    private fun writeLegacyFile(access: AuthenticationToken, refresh: AuthenticationToken?) {
        // The file is private to the app and uses the name the migration is expected to read.
        context.openFileOutput("device_auth_info_v2.dat", Context.MODE_PRIVATE).use { file ->
            EncryptionProvider.get(context).encryptingStream(file, AssociatedDataProvider.associatedData).use { stream ->
                val output = DataOutput(stream)
                output.writeInt(0)
                AuthenticationToken.CODER.write(access, output)
                output.writeBoolean(refresh != null)
                if (refresh != null) AuthenticationToken.CODER.write(refresh, output)
            }
        }
    }

    @Test
    fun theStoreTakesTheTokensOfTheLegacyFileOnFirstRead() = runBlocking {
        val access = AuthenticationToken(1_000L, 2_000L, "access-jwt")
        val refresh = AuthenticationToken(1_000L, 9_000L, "refresh-jwt")
        writeLegacyFile(access, refresh)

        // Reading data.first() runs the migration, so the store's value holds both tokens exactly
        // as they were written.
        assertEquals(AuthenticationInfo(access, refresh), authStore().data.first())
    }

    @Test
    fun aLegacyFileWithoutRefreshTokenGivesAnEmptyOne() = runBlocking {
        val access = AuthenticationToken(1_000L, 2_000L, "access-jwt")
        writeLegacyFile(access, null)

        // With the boolean false, the refresh token comes back as an empty token with zero times,
        // not as null.
        assertEquals(AuthenticationInfo(access, AuthenticationToken(0L, 0L, "")), authStore().data.first())
    }
}
