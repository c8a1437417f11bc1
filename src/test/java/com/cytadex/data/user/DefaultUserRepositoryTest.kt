/*
 * Runs DefaultUserRepository against real DataStore files in a temporary directory and a recording
 * server object. It covers creating a user, changing its metro, a create that returns no tokens,
 * and moving a user kept in older preferences into the store. The server records each call as a
 * string so tests can check which requests reached it and in what order. Its authenticated flag
 * decides whether a created user comes with tokens. tearDown cancels the shared scope and deletes
 * the directory after each test.
 */
package com.cytadex.data.user

import android.content.Context
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.data.environment.DefaultEnvironmentHolder
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.common.storage.datastore.serializer.createSerializer
import com.cytadex.data.auth.DefaultAuthRepository
import com.cytadex.data.auth.local.DefaultAuthLocalDataSource
import com.cytadex.data.auth.model.AuthenticationInfo
import com.cytadex.data.auth.model.AuthenticationToken
import com.cytadex.data.auth.remote.DefaultAuthRemoteDataSource
import com.cytadex.data.core.environment.UserType
import com.cytadex.data.core.installation.DefaultInstallationDataRepository
import com.cytadex.data.core.installation.local.DefaultInstallationDataLocalDataSource
import com.cytadex.data.user.local.DefaultUserLocalDataSource
import com.cytadex.data.user.local.LocalUserEntity
import com.cytadex.data.user.migrations.UserDataMigration
import com.cytadex.data.user.remote.UserRemoteDataSource
import com.tranzmate.cytadex.protocol.commonauth.MVAuthenticationInfo
import com.tranzmate.cytadex.protocol.commonauth.MVCreateUser
import com.tranzmate.cytadex.protocol.commonauth.MVValidationToken
import com.tranzmate.cytadex.protocol.commonauth.MVValidationTokens
import config2.AppConfig
import java.io.File
import java.io.IOException
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import serialization.ObjectSerializer

@RunWith(AndroidJUnit4::class)
class DefaultUserRepositoryTest {

    /** The server's side, which the app reaches over the network. */
    private class Server : UserRemoteDataSource {
        /**
         * When false, createUser returns no authentication info, which the second test uses to
         * make creation fail.
         */
        var authenticated = true
        /**
         * Entries read "change <metro>" or "create <installation> <type> <metro or location>", and
         * the first test splits them on spaces.
         */
        val requests = mutableListOf<String>()

        override suspend fun changeMetro(metroId: String) {
            requests += "change $metroId"
        }

        override suspend fun createUser(
            appId: String, installationId: String, userTypeId: Int, installationSessionId: String?,
            metroId: String?, geoJson: LatLonE6?,
        ): MVCreateUser {
            // The metro id is logged when given, otherwise the location.
            requests += "create $installationId $userTypeId ${metroId ?: geoJson}"
            // One token, issued 1, expiring 2, text "jwt", serves as both refresh and access
            // token, matching the AuthenticationToken the first test expects.
            val token = MVValidationToken().setIssueTime(1L).setExpirationTime(2L).setToken("jwt")
            // The created user always starts in metro 5, whatever was asked for.
            return MVCreateUser().setUserKey("key").setUserToken("token").setUserBucket(42).setCurrentMetroAreaId(5)
                .apply { if (authenticated) setAuthenticationInfo(MVAuthenticationInfo().setValidationTokens(MVValidationTokens().setRefreshToken(token).setAccessToken(token))) }
        }
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new instance for each test, so each test gets its own directory, scope and
     * stores.
     */
    private val directory = Files.createTempDirectory("user").toFile()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val server = Server()

    /**
     * Kept in a field so tests can read the stored tokens directly.
     */
    @Suppress("UNCHECKED_CAST")
    private val authStore = DataStoreFactory.create(
        (AuthenticationInfo.CODER as ObjectSerializer<AuthenticationInfo?>).createSerializer(), scope = scope,
    ) { File(directory, "auth.pb") }

    /**
     * AppConfig maps the regular user type to 7, which appears as the type id in the server's
     * create request.
     */
    @Suppress("UNCHECKED_CAST")
    private val repository = DefaultUserRepository(
        context, scope, DefaultEnvironmentHolder(),
        DefaultInstallationDataRepository(scope, DefaultInstallationDataLocalDataSource(
            PreferenceDataStoreFactory.create(scope = scope) { File(directory, "installation.preferences_pb") })),
        DefaultAuthRepository(DefaultAuthLocalDataSource(authStore), DefaultAuthRemoteDataSource()),
        AppConfig(1, mapOf(UserType.REGULAR to 7)),
        DefaultUserLocalDataSource(DataStoreFactory.create(
            (LocalUserEntity.CODER as ObjectSerializer<LocalUserEntity?>).createSerializer(), scope = scope,
        ) { File(directory, "user.pb") }),
        server,
    )

    @After
    fun tearDown() {
        // Cancelling the scope ends every store built on it before their files are deleted.
        scope.cancel()
        directory.deleteRecursively()
    }

    @Test
    fun aCreatedUserIsStoredWithItsTokensAndMovesToAnotherMetro() = runBlocking {
        val created = repository.createAppUser("5")!!
        assertEquals("5", created.currentMetroAreaId)
        // The user flow may first emit null, so the test waits for the first non-null user.
        assertEquals(created, repository.user.first { it != null })
        val token = AuthenticationToken(1L, 2L, "jwt")
        // The server's token pair reaches the auth store unchanged.
        assertEquals(AuthenticationInfo(token, token), authStore.data.first())

        // Changing metro moves the current metro to 9 but keeps 5 as home.
        val moved = repository.changeMetro("9")
        assertEquals("9", moved.currentMetroAreaId)
        assertEquals("5", moved.homeMetroAreaId)
        assertEquals(moved, repository.user.first { it?.currentMetroAreaId == "9" })

        // A second create, by location, must reuse the installation id of the first.
        repository.createAppUser(LatLonE6(1, 2))
        // The installation id is the second space-separated word of each create request.
        val installationIds = server.requests.filter { it.startsWith("create") }.map { it.split(" ")[1] }
        assertEquals(1, installationIds.toSet().size)
        // The first create carried type 7 and metro 5, and the change to 9 followed it.
        assertEquals(listOf("create ${installationIds[0]} 7 5", "change 9"), server.requests.take(2))
    }

    @Test
    fun noUserIsStoredWithoutTokensAndNoneCanChangeMetro() = runBlocking {
        server.authenticated = false
        // Without tokens the create fails with IOException.
        assertThrows(IOException::class.java) { runBlocking { repository.createAppUser("5") } }
        // Neither the user nor any tokens are stored after the failed create.
        assertNull(repository.user.first())
        assertNull(authStore.data.first())

        // With no stored user, changeMetro fails with this exact message.
        val failure = assertThrows(IllegalStateException::class.java) { runBlocking { repository.changeMetro("9") } }
        assertEquals("User does not exist!", failure.message)
    }

    @Test
    fun theUserThatAnOlderVersionKeptInItsPreferencesMovesIntoTheStore() = runBlocking {
        // commit writes the older keys synchronously, so they are in place before the migrating
        // store first reads.
        context.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().putString("user_key", "key").putString("user_token", "token")
            .putInt("user_bucket", 42).putString("current_metro_area_id", "5").commit()
        // A separate store with the migration runs it on its first read, apart from the
        // repository's own file.
        @Suppress("UNCHECKED_CAST")
        val store = DataStoreFactory.create((LocalUserEntity.CODER as ObjectSerializer<LocalUserEntity?>).createSerializer(),
            migrations = listOf(UserDataMigration(context)), scope = scope) { File(directory, "migrated.pb") }
        val user = DefaultUserLocalDataSource(store).user.first()!!
        // The home metro is expected to be 5 too, since the old preferences held only the current
        // metro.
        assertEquals(listOf("key", "token", 42, "5", "5"),
            listOf(user.userKey, user.userToken, user.userBucket, user.currentMetroAreaId, user.homeMetroAreaId))
    }
}
