package com.cytadex.core.aws.credentials

import androidx.datastore.core.DataStore
import com.amazonaws.AmazonClientException
import com.amazonaws.auth.AWSCredentials
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.services.securitytoken.AWSSecurityTokenServiceClient
import com.amazonaws.services.securitytoken.model.AssumeRoleWithWebIdentityRequest
import com.cytadex.core.aws.kinesis.KinesisConfigProvider
import com.cytadex.core.network.auth.AuthProvider
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The credentials that the Kinesis recorder signs with: the current config's role, assumed with the
 * user's access token as web identity, kept in the store until five minutes before they expire.
 * The SDK asks for them on its own threads, so the calls block.
 */
class CytadexAwsCredentialsProvider(
    private val httpClient: HttpClient,
    private val scope: CoroutineScope,
    private val authProvider: AuthProvider,
    private val kinesisConfigProvider: KinesisConfigProvider,
    private val credentialsStore: DataStore<AwsCredentialsData>,
    private val securityTokenService: AWSSecurityTokenServiceClient,
) : AWSCredentialsProvider {

    private val mutex = Mutex()

    override fun getCredentials(): AWSCredentials = runBlocking { credentials(forceRefresh = false) }

    override fun refresh() {
        runBlocking { credentials(forceRefresh = true) }
    }

    private suspend fun credentials(forceRefresh: Boolean): AWSCredentials = mutex.withLock {
        val roleArn = kinesisConfigProvider.observeConfig().first().roleArn
        // The store holds no value (null) until the first credentials are saved.
        val stored: AwsCredentialsData? = credentialsStore.data.first()
        val credentials = stored
            ?.takeIf { !forceRefresh && it.roleArn == roleArn && it.expirationTime - EXPIRY_MARGIN_MILLIS > System.currentTimeMillis() }
            ?: assumeRole(roleArn).also { fresh -> credentialsStore.updateData { fresh } }
        BasicSessionCredentials(credentials.accessKeyId, credentials.secretAccessKey, credentials.sessionToken)
    }

    private suspend fun assumeRole(roleArn: String): AwsCredentialsData {
        val token = authProvider.getAccessToken() ?: throw AmazonClientException("No access token to assume $roleArn with")
        val request = AssumeRoleWithWebIdentityRequest()
            .withRoleArn(roleArn)
            .withRoleSessionName(ROLE_SESSION_NAME)
            .withWebIdentityToken(token)
        val result = securityTokenService.assumeRoleWithWebIdentity(request).credentials
        return AwsCredentialsData(roleArn, result.accessKeyId, result.secretAccessKey, result.sessionToken, result.expiration.time)
    }

    private companion object {
        const val ROLE_SESSION_NAME = "cytadex-kinesis"
        const val EXPIRY_MARGIN_MILLIS = 5 * 60 * 1000L
    }
}
