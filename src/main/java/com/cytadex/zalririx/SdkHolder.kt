package com.cytadex.zalririx

import com.zalririx.sdk.api.ZalririxSdk

/** The SDK that [ZalririxManager] built, with the identity provider its users sign in with (the connection info's user service). */
class SdkHolder(val sdk: ZalririxSdk, val userService: String)
