package com.zalririx.sdk.api.http

/**
 * How the SDK authorizes its calls; [type] tells the kinds apart in the stored form.
 */
interface AuthorizationStyle {
    val type: String
}
