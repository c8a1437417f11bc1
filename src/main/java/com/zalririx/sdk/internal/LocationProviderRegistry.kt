package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.LocationProvider

/**
 * Single shared instance: an object, so the serialization plugin can use it as the enum's serializer.
 */
object LocationProviderRegistry :
    // Serializer over every LocationProvider constant, with UNKNOWN passed as the second
    // argument.
    EnumNameSerializer<LocationProvider>(LocationProvider.values(), LocationProvider.UNKNOWN)
