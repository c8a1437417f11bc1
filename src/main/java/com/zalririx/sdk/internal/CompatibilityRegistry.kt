package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.adapters.json.CompatibilityRest

/**
 * Single shared instance: an object, so the serialization plugin can use it as the enum's serializer.
 */
object CompatibilityRegistry : EnumNameSerializer<CompatibilityRest>(CompatibilityRest.values(), CompatibilityRest.UNKNOWN)
