/*
 * Tests that CytadexAwsCredentialsProvider assumes an AWS role with the user's access token and
 * stores the credentials in a DataStore. It reuses them until the config's role changes or they
 * near expiry. TokenService stands in for the security token client: it records each request and
 * answers with keys numbered by request count. The config comes from a MutableStateFlow that the
 * test changes between calls. A second provider sharing the same store shows that credentials
 * close to expiry are assumed again.
 */
package com.cytadex.core.aws.credentials

import androidx.datastore.core.DataStoreFactory
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.services.securitytoken.AWSSecurityTokenServiceClient
import com.amazonaws.services.securitytoken.model.AssumeRoleWithWebIdentityRequest
import com.amazonaws.services.securitytoken.model.AssumeRoleWithWebIdentityResult
import com.amazonaws.services.securitytoken.model.Credentials
import com.cytadex.core.aws.kinesis.KinesisConfig
import com.cytadex.core.aws.kinesis.KinesisConfigProvider
import com.cytadex.core.common.storage.datastore.serializer.createSerializer
import com.cytadex.core.network.auth.AuthProvider
import io.ktor.client.HttpClient
import java.io.File
import java.nio.file.Files
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CytadexAwsCredentialsProviderTest {

    /** Answers each role assumption with keys numbered in order, valid for the given time. */
    private class TokenService(private val validMillis: Long) : AWSSecurityTokenServiceClient(AnonymousAWSCredentials()) {
        /**
         * Request n is answered with key n, so awsAccessKeyId tells which request produced the
         * credentials.
         */
        val requests = mutableListOf<AssumeRoleWithWebIdentityRequest>()

        override fun assumeRoleWithWebIdentity(request: AssumeRoleWithWebIdentityRequest): AssumeRoleWithWebIdentityResult {
            requests += request
            val n = requests.size
            return AssumeRoleWithWebIdentityResult().withCredentials(
                Credentials("key$n", "secret$n", "session$n", Date(System.currentTimeMillis() + validMillis)))
        }
    }

    /**
     * Only the role differs between the built configs.
     */
    private fun config(roleArn: String) = KinesisConfig("1", roleArn, null, null, "no_user:1", isAnonymous = true)

    @Test
    fun credentialsAreAssumedWithTheUsersTokenAndReusedUntilTheRoleChangesOrTheyNearExpiry() {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val file = File(Files.createTempDirectory("aws").toFile(), "credentials")
        // The file sits in a new temporary directory, so each run starts from an empty store.
        val store = DataStoreFactory.create(AwsCredentialsData.createSerializer(), scope = scope) { file }
        val configs = MutableStateFlow(config("role-a"))
        val configProvider = object : KinesisConfigProvider {
            override fun observeConfig() = configs
        }
        val auth = object : AuthProvider {
            override suspend fun getAccessToken() = "token-1"
        }
        val longLived = TokenService(validMillis = 60 * 60 * 1000L)
        // One hour of validity keeps these credentials out of the renewal window, so only a role
        // change causes a new request.
        val provider = CytadexAwsCredentialsProvider(HttpClient(), scope, auth, configProvider, store, longLived)

        val first = provider.credentials as BasicSessionCredentials
        val second = provider.credentials as BasicSessionCredentials
        configs.value = config("role-b")
        // role-b differs from the stored role-a, so this is the second request and gives key2.
        val third = provider.credentials as BasicSessionCredentials

        assertEquals(listOf("key1", "key1", "key2"), listOf(first, second, third).map { it.awsAccessKeyId })
        assertEquals(listOf("role-a", "role-b"), longLived.requests.map { it.roleArn })
        assertEquals("token-1", longLived.requests.first().webIdentityToken)
        // The store holds the credentials of the latest role.
        assertEquals("role-b", runBlocking { store.data.first() }.roleArn)

        // Credentials within five minutes of their expiry are assumed again.
        configs.value = config("role-c")
        val shortLived = TokenService(validMillis = 60 * 1000L)
        // This provider shares the store, which holds role-b, while the config now says role-c, so
        // its first call assumes the role. Those credentials last one minute, inside the renewal
        // window, so the second call assumes it again: two requests.
        val renewing = CytadexAwsCredentialsProvider(HttpClient(), scope, auth, configProvider, store, shortLived)
        renewing.credentials
        renewing.credentials
        assertEquals(2, shortLived.requests.size)
        // Cancelling the scope stops the DataStore's coroutines.
        scope.cancel()
    }
}
