/*
 * Builds the Kinesis client configuration as a flow from the current environment and the signed-in
 * user. Each emission picks an IAM role per environment, a partition key from the user or
 * installation, and marks the config anonymous when no user is present.
 */
package com.cytadex.kinesis

import app.data.environment.EnvironmentHolder
import com.cytadex.core.aws.kinesis.KinesisConfig
import com.cytadex.core.aws.kinesis.KinesisConfigProvider
import com.cytadex.data.core.environment.Environment
import com.cytadex.data.core.installation.InstallationDataRepository
import com.cytadex.data.user.UserRepository
import config2.AppConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import model.LocationInfo

class BaseAppKinesisConfigProvider(
	private val installationRepository: InstallationDataRepository,
	appProperties: AppConfig,
	environmentConfigRepository: EnvironmentHolder,
	userRepository: UserRepository,
) : KinesisConfigProvider {

	/**
	 * Combine emits only after both flows have emitted, then re-emits on either change, so signing
	 * out yields a new anonymous config.
	 */
	private val config: Flow<KinesisConfig> = environmentConfigRepository.measure
		.combine(userRepository.user) { envConfig, user ->
			val environment = envConfig.environment

			// The when has no else branch, so it compiles only while these cases cover every
			// Environment value.
			val dynamicRoleArn: String = when (environment) {
				Environment.PROD -> "arn:aws:iam::123456789012:role/oidc_kinesis_put_record_prod"
				Environment.STAGE -> "arn:aws:iam::123456789012:role/oidc_kinesis_put_record_stage"
				Environment.QA -> "arn:aws:iam::123456789012:role/oidc_kinesis_put_record"
			}

			// The transform is suspending, so the installation lookup can run here on each
			// emission.
			val partitionKey = mapPartitionKey(user)

			KinesisConfig(
				versionName = appProperties.version.toString(),
				roleArn = dynamicRoleArn,
				streamEnvironment = if (environment == Environment.QA) "QA" else null,
				userToken = user?.userToken,
				partitionKey = partitionKey,
				isAnonymous = user == null
			)
		}

	override fun observeConfig(): Flow<KinesisConfig> {
		return config
	}

	// Without a user id, the partition key is derived from the installation.
	private suspend fun mapPartitionKey(user: LocationInfo?) =
		user?.userKey ?: "no_user:${installationRepository.getInstallationId()}"
}
