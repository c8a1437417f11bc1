/*
 * Round-trips ZalririxSdkParameters through SharedPreferencesZalririxSdkParametersStorage on a
 * real Robolectric preferences file. Each authorization style must come back as its own subtype,
 * with its fields. The second test corrupts the stored style entry directly. It then expects load
 * to throw and leave the preferences empty.
 */
package com.zalririx.sdk.internal.domains

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.zalririx.sdk.api.http.AuthorizationStyle
import com.zalririx.sdk.api.http.OpenIdConnectAuthorizationStyle
import com.zalririx.sdk.api.http.PlainAuthorizationStyle
import com.zalririx.sdk.api.http.RotatingAuthorizationStyle
import com.zalririx.sdk.api.http.TokenAndHeaders
import com.zalririx.sdk.api.oidc.ClientId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdkParametersStorageTest {

    /**
     * The same preferences object the storage writes to, so the test can read or overwrite its raw
     * entries.
     */
    private val preferences = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("sdk", Context.MODE_PRIVATE)
    private val storage = SharedPreferencesZalririxSdkParametersStorage(preferences)

    /**
     * Everything but the style is fixed, so each save differs from the last only in its
     * authorization style.
     */
    private fun parameters(style: AuthorizationStyle) = ZalririxSdkParameters(
        AppDomain.of("transit"), AppName.of("app"), "https://sdk.test/", mapOf("a" to "b"), style, false
    )

    @Test
    fun savedParametersLoadWithTheirAuthorizationStyle() {
        storage.save(parameters(OpenIdConnectAuthorizationStyle(ClientId("client"))))
        val oidc = storage.load()
        assertEquals(ClientId("client"), (oidc.authorizationStyle as OpenIdConnectAuthorizationStyle).clientId)
        assertEquals(listOf("transit", "app", "https://sdk.test/"), listOf(oidc.appDomain.value, oidc.appName.value, oidc.zalririxServerUrl))
        assertEquals(mapOf("a" to "b"), oidc.customHeaders)

        // A rotating style stores its initial headers as the custom headers.
        storage.save(parameters(RotatingAuthorizationStyle(TokenAndHeaders("token"))))
        val loaded = storage.load()
        assertEquals(TokenAndHeaders("token"), (loaded.authorizationStyle as RotatingAuthorizationStyle).initialTokenAndHeaders)
        // The a→b map saved with the parameters is not what comes back. TokenAndHeaders built from
        // a token alone gives an empty map, and that replaces the saved custom headers.
        assertEquals(emptyMap<String, String>(), loaded.customHeaders)
    }

    @Test
    fun anUnreadableStyleWipesTheStoredParameters() {
        storage.save(parameters(PlainAuthorizationStyle()))
        // Overwrites only the style entry with a type tag no style uses, leaving the other saved
        // entries in place. commit writes synchronously, so the load below sees the change.
        preferences.edit().putString(SharedPreferencesZalririxSdkParametersStorage.ZALRIRIX_SDK_AUTHENTICATION_STYLE, "{\"type\":\"x\"}").commit()
        try {
            storage.load()
            fail("loaded an unknown authorization style")
        } catch (expected: Exception) {
            // Load must clear every entry, not just the unreadable one, before it throws.
            assertTrue(preferences.all.isEmpty())
        }
    }
}
