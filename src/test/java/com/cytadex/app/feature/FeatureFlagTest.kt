/*
 * Checks how a configured SUBSCRIPTION value is narrowed by the version a user started on. With a
 * limit of 5, a user on version 3 gets ON, while one on version 5, or with no version, keeps
 * SUBSCRIPTION. A key whose value is MAYBE reads as OFF.
 */
package com.cytadex.app.feature

import app.base.UserContext
import com.cytadex.network.model.ServerId
import config.AppConfiguration
import config.ConfigKeys
import org.junit.Assert.assertEquals
import org.junit.Test
import profile.UserProfile

class FeatureFlagTest {

    /**
     * A user whose profile carries the given version, or none when passed null.
     */
    private fun user(version: Int?) =
        UserContext(UserProfile("user", 1, ServerId(5), version?.let { UserProfile.Version(it) }))

    @Test
    fun aSubscriptionFeatureIsOnForUsersWhoStartedBelowTheVersion() {
        val conf = AppConfiguration(mapOf("IS_TOM_FEATURE_SUPPORTED" to "SUBSCRIPTION", "SAFE_RIDE_FEATURE_FLAG" to "MAYBE"))
        val key = ConfigKeys.IS_TOM_FEATURE_SUPPORTED

        assertEquals(FeatureFlag.ON, FeatureFlag.limitSubscriptionFeatureFlagToVersion(user(3), conf, key, 5))
        assertEquals(FeatureFlag.SUBSCRIPTION, FeatureFlag.limitSubscriptionFeatureFlagToVersion(user(5), conf, key, 5))
        assertEquals(FeatureFlag.SUBSCRIPTION, FeatureFlag.limitSubscriptionFeatureFlagToVersion(user(null), conf, key, 5))
        assertEquals(FeatureFlag.OFF, FeatureFlag.limitSubscriptionFeatureFlagToVersion(user(3), conf, ConfigKeys.SAFE_RIDE_FEATURE_FLAG, 5))
    }
}
