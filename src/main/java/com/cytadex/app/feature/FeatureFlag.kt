package com.cytadex.app.feature

import com.cytadex.data.configuration.ConfigurationKey
import config.AppConfiguration
import app.base.UserContext

/**
 * A feature flag with a disabled option and 2 enabled options - enabled, or accessible only for users who have the subscription
 */
enum class FeatureFlag {
    OFF,
    ON,
    SUBSCRIPTION;
    companion object {
        @JvmStatic
        fun limitSubscriptionFeatureFlagToVersion(
            userContext: UserContext,
            conf: AppConfiguration,
            key: ConfigurationKey<FeatureFlag>,
            version: Int?
        ): FeatureFlag? {
            val flag = conf.get(key) as FeatureFlag?
            val userVersion = userContext.data.version
            // Only a SUBSCRIPTION flag is changed; if either version is null, the configured flag
            // is returned as is. Example: version 5, user version 3 gives ON.
            return if (userVersion != null && version != null && flag == SUBSCRIPTION && userVersion.value < version) {
                ON // users below the given version get the feature without a subscription
            } else {
                flag
            }
        }
    }
}
