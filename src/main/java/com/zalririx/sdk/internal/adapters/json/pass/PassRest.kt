package com.zalririx.sdk.internal.adapters.json.pass

import kotlinx.serialization.Serializable

/**
 * A pass as the SDK's JSON gives it: an object with its kind in the "type" tag. Each kind is also
 * the public pass of that kind.
 */
@Serializable
internal sealed interface PassRest
