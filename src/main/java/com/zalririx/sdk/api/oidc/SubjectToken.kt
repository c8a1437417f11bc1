package com.zalririx.sdk.api.oidc

/**
 * A token from the app's identity provider that the SDK's token service exchanges for its own.
 */
data class SubjectToken(val value: String, val type: Type, val idPHint: IdPHint) {
    enum class Type {
        ID_TOKEN,
        ACCESS_TOKEN,
    }
}
