/*
 * Severity category of a service alert, with a serializer built over all five constants.
 */
package com.cytadex.data.dordenex.model

import serialization.EnumSerializer

enum class ServiceAlertCategory {
    CRITICAL,
    MODIFIED,
    INFO,
    REGULAR,
    UNKNOWN;

    companion object {
        internal val CODER: EnumSerializer<ServiceAlertCategory> = EnumSerializer(ServiceAlertCategory::class.java, CRITICAL, MODIFIED, INFO, REGULAR, UNKNOWN)
    }
}
